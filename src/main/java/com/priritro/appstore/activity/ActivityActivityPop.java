/*
 * Shows a promotional popup built from intent extras: a background picture, an order button
 * picture and a looping video. onCreate reads the extras and the stored apk and channel types,
 * then sizes the video view. It then calls showButton and playAdVideo. Clicking the button, or
 * pressing the centre or enter key, calls gotoPayment. gotoPayment reports the entry on a
 * background thread and picks a payment activity from screen size, channel type, apk type and
 * package name. It then starts that activity with the order details and closes this popup.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.view.CustomVideoView;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.utils.AppMemoryListener;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.payment.util.DisplayUtil;
import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.activity.PaymentEnglishActivity;
import com.priritro.payment.activity.PaymentFamousDoctorActivity;
import com.priritro.payment.activity.PaymentGjb_V2_Activity;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.payment.activity.PaymentOneQR_V2_Activity;
import com.priritro.payment.activity.PaymentPolymerizeActivity;
import com.priritro.payment.activity.PaymentQyktActivity;
import com.priritro.payment.activity.PhonePaymentActivity;

/**
 * Activity页面弹窗
 * 
 */
public class ActivityActivityPop extends BaseActivity {

    /**
     * Takes the ad video from adVideoUrl. It is sized and placed in onCreate before any video is
     * loaded.
     */
    private CustomVideoView videoView;

    private ImageView adPicView, buttonView;

    /**
     * Both are read once in onCreate, with an empty-string default, and are used again by
     * reportAdEntry and gotoPayment.
     */
    private String apkType, channelType;

    /**
     * Filled from intent extras, so any of them is null when the sender leaves that extra out. The
     * empty checks below treat null and "" alike.
     */
    private String adPicUrl, buttonPicUrl, adVideoUrl, uCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_popup);

        // 获取传递进来的广告内容
        adPicUrl = getIntent().getStringExtra("adPic");
        buttonPicUrl = getIntent().getStringExtra("btnPic");
        // The extra key is exactly "adVieo", so the sender must use the same spelling or no video
        // plays.
        adVideoUrl = getIntent().getStringExtra("adVieo");
        // uCode is not used here except to be forwarded unchanged to the payment screen.
        uCode = getIntent().getStringExtra("uCode");
        // 初始化sp
        if (this.getPackageName().contains("sekp") || this.getPackageName().contains("gsc") || this.getPackageName().contains("mszz") || this.getPackageName().contains("tbdc")) {
            apkType = (String) PreferenceUtils.get(this, "apk_type_all", "");
        }else {
            apkType = (String) PreferenceUtils.get(this, "apk_type", "");
        }
        channelType = (String) PreferenceUtils.get(this, "channel_type", "");
        adPicView = (ImageView) findViewById(R.id.view_activity_activity_pop);
        buttonView = (ImageView) findViewById(R.id.tv_activity_pop_order_iv);
        videoView = (CustomVideoView) findViewById(R.id.fragment_days21_right_home_video_vv);

        RelativeLayout.LayoutParams params;
        // Only the 3jidi_BBK channel on model A6 gets the smaller w_600 by h_360 video box. Every
        // other device gets w_620 by h_420. Both use the same w_92 and h_152 top-left margins.
        if (channelType.contains("3jidi_BBK") && "A6".equals(DeviceInfoUtils.getModel())) {
            params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_600), (int) getResources().getDimension(R.dimen.h_360));
        }else {
            params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_620), (int) getResources().getDimension(R.dimen.h_420));
        }
        params.addRule(RelativeLayout.BELOW);
        params.setMargins((int)getResources().getDimension(R.dimen.w_92),(int) getResources().getDimension(R.dimen.h_152), 0, 0);
        videoView.setLayoutParams(params);

        if (!TextUtils.isEmpty(adPicUrl)) {
            // The picture is decoded at screen size passed through scaleByMemory. It skips both
            // disk and memory cache, so each popup fetches it again, and a black placeholder shows
            // until it arrives.
            int picWidth = AppMemoryListener.scaleByMemory(DisplayUtil.getScreenWidth(this));
            int picHeight = AppMemoryListener.scaleByMemory(DisplayUtil.getScreenHeight(this));
            Glide.with(this).load(adPicUrl).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.color.black).skipMemoryCache(true).override(picWidth, picHeight).into(this.adPicView);
        }
        // Called before playAdVideo so the button already holds focus while the video prepares.
        // The prepared listener then gives focus back to it again.
        showButton();
        playAdVideo();
    }

    /**
     * With no button picture the button is hidden, but onKeyDown still sends centre and enter
     * presses to gotoPayment.
     */
    private void showButton() {
        if (!TextUtils.isEmpty(buttonPicUrl)) {
            Glide.with(this).load(buttonPicUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(this.buttonView);
            // Focus goes to the button so the remote's centre key lands on it. Clicks then reach
            // the listener below.
            buttonView.requestFocus();
            buttonView.setFocusable(true);
            this.buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoPayment();
                }
            });
        }else {
            this.buttonView.setVisibility(View.GONE);
        }
    }

    private void playAdVideo() {
        if (!TextUtils.isEmpty(adVideoUrl)) {
            final Uri videoUri = Uri.parse(adVideoUrl);
            MediaController mediaController =  new MediaController(this);
            mediaController.setVisibility(View.INVISIBLE);
            videoView.setVideoURI(videoUri);
            // Focus is taken off the video view so it does not steal focus from the order button.
            videoView.clearFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Preparing the video can move focus. Focus is restored here so the remote
                    // still targets the button.
                    buttonView.requestFocus();
                    buttonView.setFocusable(true);
                }
            });
            // On completion the same URI is set and started again, so the video loops until the
            // popup closes.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (!videoView.isPlaying()) {
                        videoView.setVideoURI(videoUri);
                        videoView.start();
                    }
                }
            });

            // Start is requested at once. VideoView begins playback when preparation finishes.
            if (!videoView.isPlaying()) {
                videoView.start();
            }

            appManager.logElapsed("-->广告视频开始");
        }
    }

    /**
     * 处理确定按键点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Centre and enter are consumed by returning true after going to payment. Every other key,
        // back included, falls through to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // 响应确定按键
                buttonView.setVisibility(View.GONE);
                gotoPayment();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 上报广告入口
     */
    private void reportAdEntry() {
        // The report runs on its own thread so the network call does not block the UI thread. Its
        // result is ignored and it is not ordered with the screen switch below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 上报广告入口
                OttApi.reportEventTotal(apkType, channelType, "1", "广告页进入订购页", "", appManager.getAuthority());
            }
        }).start();
    }

    /**
     * 进入支付页面
     */
    private void gotoPayment() {
        // 上报广告入口
        reportAdEntry();

        // Every branch of the choice below assigns c, so the intent always has a target class.
        Class c = null;

        // 按设备、渠道与包名选择支付页面
        if (DeviceUtils.isLargeScreen(this)) {
            if (!getPackageName().endsWith("xxtbkt") && !getPackageName().contains("xxyw001") && !getPackageName().contains("xxtbkt.oppo") && !getPackageName().contains("sekp") && !getPackageName().contains("gsc") && !getPackageName().contains("tbdc")) {
                // The check order matters: an xxyw002 package wins over any apkType. For example,
                // apkType "v4_a" with channel "CM" and no xxyw002 gives PaymentOneQR_V2_Activity.
                if (getPackageName().contains("xxyw002")) {
                    if ("LT".equals(channelType)) {
                        c = PaymentOneQRActivity.class;
                    }else {
                        c = PaymentPolymerizeActivity.class;
                    }
                } else if (apkType.startsWith("v4")) {
                    if ("LT".equals(channelType)) {
                        c = PaymentOneQRActivity.class;
                    }else {
                        c = PaymentOneQR_V2_Activity.class;
                    }
                }else if ("mszz".equals(apkType)) {
                    c = PaymentEnglishActivity.class;
                } else if ("jkmy".equals(apkType)) {
                    c = PaymentFamousDoctorActivity.class;
                }else if (channelType.contains("_by")) {
                    c = PaymentQyktActivity.class;
                } else if ("v1_ott_gjb".equals(apkType)) {
                    c = PaymentGjb_V2_Activity.class;
                }else {
                    c = PaymentOneQRActivity.class;
                }
            }else {
                if ("LT".equals(channelType)) {
                    c = PaymentOneQRActivity.class;
                }else {
                    c = PaymentPolymerizeActivity.class;
                }
            }
        }else {
            // Other screens test the channel prefixes mm_10086_ and 3jidi_phone_ first, ahead of
            // every package rule. Then they use the same chain as large screens.
            if (channelType.startsWith("mm_10086_")) {
                c = MobileMActivity.class;
            }else if (channelType.startsWith("3jidi_phone_")) {
                c = PhonePaymentActivity.class;
            }else if (!getPackageName().endsWith("xxtbkt") && !getPackageName().contains("xxyw001") && !getPackageName().contains("xxtbkt.oppo") && !getPackageName().contains("sekp") && !getPackageName().contains("gsc") && !getPackageName().contains("tbdc")) {
                if (getPackageName().contains("xxyw002")) {
                    if ("LT".equals(channelType)) {
                        c = PaymentOneQRActivity.class;
                    }else {
                        c = PaymentPolymerizeActivity.class;
                    }
                } else if (apkType.startsWith("v4")) {
                    if ("LT".equals(channelType)) {
                        c = PaymentOneQRActivity.class;
                    }else {
                        c = PaymentOneQR_V2_Activity.class;
                    }
                }else if ("mszz".equals(apkType)) {
                    c = PaymentEnglishActivity.class;
                } else if ("jkmy".equals(apkType)) {
                    c = PaymentFamousDoctorActivity.class;
                } else if (channelType.contains("_by")) {
                    c = PaymentQyktActivity.class;
                } else if ("v1_ott_gjb".equals(apkType)) {
                    c = PaymentGjb_V2_Activity.class;
                } else {
                    c = PaymentOneQRActivity.class;
                }
            }else {
                if ("LT".equals(channelType)) {
                    c = PaymentOneQRActivity.class;
                }else {
                    c = PaymentPolymerizeActivity.class;
                }
            }
        }

        Intent intent = new Intent(this, c);
        intent.putExtra("apkType", apkType);
        intent.putExtra("channelType", channelType);
        intent.putExtra("JSESSIONID", appManager.getAuthority());
        // The package name comes from the application's preferences, not from getPackageName.
        intent.putExtra("packageName", (String) PreferenceUtils.get(getApplication(), "packageName",""));
        intent.putExtra("uCode", uCode);
        // The stored fromType gets "dialogAD" added to it. For example, "home" becomes
        // "homedialogAD", and an empty fromType gives "dialogAD".
        intent.putExtra("orderFrom", (String)PreferenceUtils.get(this, "fromType", "") + "dialogAD");
        intent.putExtra("entityId", "dialogADID");
        // The stored int is sent as text. For example, a stored 0, or no stored value, gives "0".
        intent.putExtra("days", ""+PreferenceUtils.get(getApplication(), "days", 0));
        intent.putExtra("isOpenPayment", true);

        // finish runs right after the launch, so leaving the payment screen does not return to
        // this popup.
        startActivityForResult(intent, AppConstants.limitDefault.intValue());
        finish();
    }
}
