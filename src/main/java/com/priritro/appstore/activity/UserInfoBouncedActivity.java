/*
 * Shows a discount pop-up with a focus highlight and sends the buy action to a payment screen.
 * initViews reads the apk and channel types from preferences, and market_type, privilege, bg_pic
 * and uCode from the launching intent. It writes the discount into both reminder texts, then
 * loadDiscountBackground shows one of them and loads bg_pic as the panel background. onFocusChange
 * and a delayed first focus move the MainUpView highlight, keeping the previous view in
 * lastFocusedView. Clicks either close the screen or call startPaymentActivity, which picks a
 * payment activity, passes it the session and order extras and finishes; onDestroy stores the
 * creation date.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.priritro.constants.AppConstants;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.activity.PaymentFamousDoctorActivity;
import com.priritro.payment.activity.PaymentGjb_V2_Activity;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.payment.activity.PaymentOneQR_V2_Activity;
import com.priritro.payment.activity.PaymentPolymerizeActivity;
import com.priritro.payment.activity.PaymentQyktActivity;
import com.priritro.payment.activity.PhonePaymentActivity;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.MainUpView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class UserInfoBouncedActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private MainUpView mainUpView;
    /**
     * Previous target of the highlight; setFocusView animates from it to the newly focused view,
     * and both places that move the highlight overwrite it afterwards.
     */
    private View lastFocusedView;
    private EffectNoDrawBridge effectBridge;
    private String apkType;
    private String channelType;
    private String uCode;
    /**
     * Set once in initViews from apkType and passed unchanged to the payment screen as gradeId.
     */
    private String gradeId;

    private ImageView giveUpButton; //放弃优惠
    private ImageView robPlacesButton;//立即抢购
    private ImageView finishButton;//结束
    private TextView dueReminderText;//到期提醒
    private TextView promotionalReminderText; //促销提醒
    private RelativeLayout discountBackground;

    private String bg_pic;
    private String privilege;
    private String market_type;
    /**
     * Date this screen was created, formatted yyyy-MM-dd; onDestroy stores this value, not the
     * date the screen closed.
     */
    private String currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bounced_info_user);
        initViews();
    }

    private void initViews() {
        apkType = (String) PreferenceUtils.get(this, "apk_type", "");
        channelType = (String) PreferenceUtils.get(this, "channel_type", "");

        // Only apk type zk_yw gets the first grade id; every other value, including an empty
        // preference, gets the second.
        if ("zk_yw".equals(apkType)){
            gradeId = "9700469b-cd66-4c0f-b820-e1b1a145286b";
        }else{
            gradeId = "84500042-a0a3-498a-a523-e8a9d010cc2c";
        }

        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()); // 当前日期

        if (getIntent() != null) {
            market_type = getIntent().getStringExtra("market_type"); //弹框类型
            privilege = getIntent().getStringExtra("privilege");
            bg_pic = getIntent().getStringExtra("bg_pic");
            uCode = getIntent().getStringExtra("uCode");
        }
        // Shows the discount as tenths with no grouping and no trailing zeros: privilege "0.75"
        // gives 7.5, shown as "7.5折", and "0.8" gives 8.0, shown as "8折".
        DecimalFormat df = new DecimalFormat("###################.###########");
        String priceString = df.format(Double.parseDouble(privilege) * 10);

        discountBackground = (RelativeLayout) findViewById(R.id.rl_discount_bg);

        giveUpButton = (ImageView) findViewById(R.id.iv_userinfo_give_up_the_preferential); // 放弃优惠按钮
        robPlacesButton = (ImageView) findViewById(R.id.iv_userinfo_rob_places); // 立即抢购按钮
        finishButton = (ImageView) findViewById(R.id.iv_userinfo_finish); // 结束按钮
        dueReminderText = (TextView) findViewById(R.id.tv_userinfo_duereminder_discount); // 到期提醒 (折数)
        promotionalReminderText = (TextView) findViewById(R.id.tv_userinfo_promotionalreminder_discount); // 促销提醒 (折数)

        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        // The bridge is set and then read back through getEffectBridge so its transition time can
        // be set to 200 ms; the highlight draws white_light_10 with a padding of 15 on each side.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.white_light_10);
        mainUpView.setDrawUpRectPadding(new Rect(15, 15, 15, 15));
        // Keeps the highlight drawn above the sibling views, including the buttons.
        mainUpView.bringToFront();

        // All three buttons share this activity as click and focus listener; onClick tells them
        // apart by view id.
        giveUpButton.setOnClickListener(this);
        giveUpButton.setOnFocusChangeListener(this);
        robPlacesButton.setOnClickListener(this);
        robPlacesButton.setOnFocusChangeListener(this);
        finishButton.setOnClickListener(this);
        finishButton.setOnFocusChangeListener(this);

        // Both texts get the same string; loadDiscountBackground decides which of them becomes
        // visible.
        dueReminderText.setTextSize(appUtils.getFontSize(R.dimen.w_36));
        dueReminderText.setText(priceString + "折");

        promotionalReminderText.setTextSize(appUtils.getFontSize(R.dimen.w_36));
        promotionalReminderText.setText(priceString + "折");

        //设置立即抢购按钮默认获得焦点
        if (robPlacesButton != null) {
            // After 200 ms the buy button takes focus and the highlight moves onto it at scale 1,
            // so the pop-up opens with the purchase option selected; storing it in lastFocusedView
            // lets the next move animate from here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    robPlacesButton.requestFocus();
                    mainUpView.setFocusView(robPlacesButton, lastFocusedView, 1f);
                    lastFocusedView = robPlacesButton;
                }
            }, 200);
        }
        loadDiscountBackground();
    }

    private void loadDiscountBackground() {
        // TextUtils.equals accepts a null market_type. Only promotionalReminder and dueReminder
        // reveal a text and load bg_pic; any other value leaves the texts as the layout defines
        // them and loads no background.
        if (TextUtils.equals("promotionalReminder", market_type)) {
            promotionalReminderText.setVisibility(View.VISIBLE);
            // Memory caching stays on while disk caching is off, so a new process downloads bg_pic
            // again. The ViewTarget sets the drawable as the RelativeLayout's background instead
            // of loading it into an ImageView.
            Glide.with(this).load(bg_pic).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into(new ViewTarget<View, GlideDrawable>(discountBackground) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    view.setBackgroundDrawable(resource);
                }
            });
        } else if (TextUtils.equals("dueReminder", market_type)) {
            dueReminderText.setVisibility(View.VISIBLE);
            Glide.with(this).load(bg_pic).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into(new ViewTarget<View, GlideDrawable>(discountBackground) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    view.setBackgroundDrawable(resource);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Give up and finish both just close the pop-up; only the buy button continues to payment.
        if (id == R.id.iv_userinfo_give_up_the_preferential) {
            finish();
        } else if (id == R.id.iv_userinfo_rob_places) {
            startPaymentActivity();
        } else if (id == R.id.iv_userinfo_finish) {
            finish();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus is ignored, because the next view to gain focus moves the highlight anyway;
        // only ImageViews, here the three buttons that registered this listener, move it.
        if(hasFocus && v instanceof ImageView){
            mainUpView.setFocusView(v, lastFocusedView, 1.0f);
            lastFocusedView = v;
        }
    }


    //跳转到支付的页面
    private void startPaymentActivity() {
        // Picks the payment screen through an ordered chain where the first match wins. On a large
        // screen the chain tests the package name, then apkType, then channelType; on other
        // screens two channelType prefixes are tested first and then the same chain runs. For
        // example, a package ending in xxtbkt with channel LT gives PaymentOneQRActivity, and any
        // other channel gives PaymentPolymerizeActivity; in an unlisted package, apkType v4_x with
        // channel foo_by matches the v4 test before the _by test and gets
        // PaymentOneQR_V2_Activity.
        Class<?> clazz;
        if (DeviceUtils.isLargeScreen(this)) {
            if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxyw001") || getPackageName().contains("xxtbkt.oppo")
                    || getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz")
                    || getPackageName().contains("tbdc")) {
                clazz = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
            } else if (getPackageName().contains("xxyw002")) {
                clazz = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
            } else if (apkType.startsWith("v4")) {
                clazz = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class;
            } else if ("jkmy".equals(apkType)) {
                clazz = PaymentFamousDoctorActivity.class;
            } else if (channelType.contains("_by")) {
                clazz = PaymentQyktActivity.class;
            } else if ("v1_ott_gjb".equals(apkType)) {
                clazz = PaymentGjb_V2_Activity.class;
            } else {
                clazz = PaymentOneQRActivity.class;
            }
        } else {
            // These prefix tests run only on screens that are not large; a large screen with
            // channel mm_10086_x goes through the other chain and never reaches MobileMActivity.
            if (channelType.startsWith("mm_10086_")) {
                clazz = MobileMActivity.class;
            } else if (channelType.startsWith("3jidi_phone_")) {
                clazz = PhonePaymentActivity.class;
            } else {
                if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxyw001") || getPackageName().contains("xxtbkt.oppo")
                        || getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz")
                        || getPackageName().contains("tbdc")) {
                    clazz = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                } else if (getPackageName().contains("xxyw002")) {
                    clazz = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                } else if (apkType.startsWith("v4")) {
                    clazz = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class;
                } else if ("jkmy".equals(apkType)) {
                    clazz = PaymentFamousDoctorActivity.class;
                } else if (channelType.contains("_by")) {
                    clazz = PaymentQyktActivity.class;
                } else if ("v1_ott_gjb".equals(apkType)) {
                    clazz = PaymentGjb_V2_Activity.class;
                } else {
                    clazz = PaymentOneQRActivity.class;
                }
            }
        }

        // orderFrom joins the stored fromType with userCenterPage, so an empty fromType gives
        // "userCenterPage"; days is the stored int turned into text, "0" when unset. privilege is
        // passed unchanged, so the payment screen sees the same discount string.
        Intent intent = new Intent(this, clazz);
        intent.putExtra("apkType", apkType);
        intent.putExtra("channelType", channelType);
        intent.putExtra("JSESSIONID", appManager.getAuthority());
        intent.putExtra("packageName", (String) PreferenceUtils.get(getApplication(), "packageName", ""));
        intent.putExtra("uCode", uCode);
        intent.putExtra("orderFrom", (String) PreferenceUtils.get(this, "fromType", "") + "userCenterPage");
        intent.putExtra("entityId", "userCenterPageID");
        intent.putExtra("days", "" + PreferenceUtils.get(getApplication(), "days", 0));
        intent.putExtra("gradeId", gradeId);
        intent.putExtra("userInfoBouncedPrivilege", privilege); //用户信息弹窗折扣
        // The pop-up finishes right after launching payment, so it is not on the back stack when
        // the user returns from payment.
        startActivityForResult(intent, AppConstants.limitDefault);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs however the screen was closed, so the stored date is the day the latest pop-up was
        // opened.
        PreferenceUtils.put(getApplicationContext(), "showDiscountCurrentTime", currentDate); // 记录会员中心弹框出现日期
    }
}
