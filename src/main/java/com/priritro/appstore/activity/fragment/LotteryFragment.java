/*
 * Runs a prize-wheel screen: it shows the remaining draw count, opens the rule and payment
 * screens, and performs a draw when the pointer is clicked. initListeners binds the views and
 * calls loadLotteryInfo, whose reply (message 1) fills the counters. A pointer click with draws
 * left opens a "click" dialog and calls loadPrizeResult. Its reply (message 3) stores the prize
 * fields and plays the returned animated image in the pointer, and the load listener posts message
 * 2 once the frames have played. Message 2 closes the dialog and shows either a no-prize toast or
 * a winning dialog.
 */
package com.priritro.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.TurnDialogActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.payment.activity.PaymentOneQR_V2_Activity;
import com.priritro.payment.activity.PhonePaymentActivity;
import com.priritro.payment.util.DeviceUtils;

import org.json.JSONObject;

/**
 * 抽奖界面
 */

public class LotteryFragment extends BaseFragment {
    /**
     * Sent with every info and draw request, and passed on to the winning dialog.
     */
    public static final String ACTIVITY_ID = "20180523001";//活动id
    private String apkType;
    private String sessionId;

    private LinearLayout bgLayout;
    private TextView lotteryNumText;
    private ImageView ruleBtn;
    private ImageView getNumBtn;
    private ImageView pointerImage;
    /**
     * Read from the arguments; it sets the up-focus id of all three buttons.
     */
    private int position = 0;

    /**
     * Passed to the no-draws dialog; it changes only when the info reply has "isFree".
     */
    private boolean isFree = false;//是否是免费应用
    private Integer lotteryTotalNum = 0;
    /**
     * Decides what a pointer click does: 0 opens the no-draws dialog instead of drawing. It starts
     * at 0, so a click before the info reply arrives opens that dialog too.
     */
    private Integer lotteryRemainNum = 0;

    /**
     * Taken from the info reply and forwarded to the winning dialog.
     */
    private String start_time;
    /**
     * dynamicPicUrl is the spin animation played in the pointer; staticPicUrl is the prize image
     * sent to the winning dialog.
     */
    private String dynamicPicUrl, staticPicUrl;
    private Integer activityListId;
    /**
     * Prize level from the last draw; in message 2, level "6" shows the no-prize toast instead of
     * a dialog.
     */
    private String prizeLevel;

    private String channelType;

    @SuppressLint({"HandlerLeak"})
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://加载抽奖基本信息
                    parseLotteryInfo((String) msg.obj);
                    break;
                case 3://摇奖结果
                    parsePrizeResult((String) msg.obj);
                    break;
                // Posted by the GIF listener after the summed frame delays, or at once when the GIF
                // fails to load. It re-enables the pointer and closes the "click" dialog opened
                // when the spin started.
                case 2://动态图播放完毕
                    pointerImage.setClickable(true);
                    TurnDialogActivity.currentActivity.finish();
                    if (TextUtils.equals("6", prizeLevel)) {
                        Toast.makeText(mActivity, "抱歉，未中奖，再接再厉！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A spin that ends after the fragment has left its screen (destroyed, turned)
                    // opens no winning dialog: a detached fragment cannot start one.
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(mActivity, TurnDialogActivity.class);
                    intent.putExtra("pageType", "winning");
                    intent.putExtra("prize_level", prizeLevel);
                    intent.putExtra("prize_img_url", staticPicUrl);//中奖图片地址
                    intent.putExtra("start_time", start_time);
                    intent.putExtra("activityId", ACTIVITY_ID);
                    intent.putExtra("activityListId", activityListId);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_turn;
    }

    @Override
    protected void initListeners(View view) {
        Bundle extra = getArguments();
        if (extra != null) {
            position = extra.getInt("position");
            sessionId = extra.getString("JSESSIONID");
        }
        // apk_type and channel_type come from preferences, not from the arguments; together they
        // choose the payment screen.
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        bgLayout = (LinearLayout) view.findViewById(R.id.fragment_turn_llayout_bg);
        // The screen size defaults to 1280x720. Only a stored size of at least 2048x1536 switches
        // to the large background; for example, 1920x1080 keeps the default.
        int screenW = (Integer) PreferenceUtils.get(mActivity, "tv_width", 1280);
        int screenH = (Integer) PreferenceUtils.get(mActivity, "tv_height", 720);
        if (screenW >= 2048 && screenH >= 1536) {
            bgLayout.setBackgroundResource(R.drawable.turn_bg_2048x1536);
        }
        lotteryNumText = (TextView) view.findViewById(R.id.tv_turn_lottery_num);
        ruleBtn = (ImageView) view.findViewById(R.id.iv_turn_rule_btn);
        getNumBtn = (ImageView) view.findViewById(R.id.iv_turn_get_num_btn);
        pointerImage = (ImageView) view.findViewById(R.id.iv_pointer_image);

        int imageWidth = (int) getResources().getDimension(R.dimen.w_292);
        int imageHeight = (int) getResources().getDimension(R.dimen.h_297);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                imageWidth, imageHeight);
        pointerImage.setLayoutParams(layoutParams);
        Glide.with(mActivity).load(R.drawable.turn_pointer_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(pointerImage);

        // Pressing up from any of the three buttons goes to the view whose id is position + 2184.
        ruleBtn.setNextFocusUpId(position + 2184);
        getNumBtn.setNextFocusUpId(position + 2184);
        pointerImage.setNextFocusUpId(position + 2184);
        // Each button gets its own listener instance, and onClick tells them apart by view id.
        ruleBtn.setOnClickListener(new LotteryClickListener());
        getNumBtn.setOnClickListener(new LotteryClickListener());
        pointerImage.setOnClickListener(new LotteryClickListener());
        // Swaps between the focused and unfocused pointer images. The early return makes only one
        // load run per change. The focus that leaves the pointer as its screen is destroyed loads
        // nothing, since no load may start for a destroyed activity.
        pointerImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {//摇奖按钮焦点变化
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mActivity.isDestroyed()) {
                    return;
                }
                if (!hasFocus) {
                    Glide.with(mActivity).load(R.drawable.turn_pointer_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(pointerImage);
                    return;
                }
                Glide.with(mActivity).load(R.drawable.turn_pointer_default_focus).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(pointerImage);
            }
        });

        // The first info request; it runs again from onActivityResult when the payment screen
        // returns result code 1.
        loadLotteryInfo();
    }

    /**
     * 回调启动（用于刷新界面）
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the screen started with request code limitDefault and returning result code 1
        // reloads the counts.
        if (requestCode == AppConstants.limitDefault && resultCode == 1) {
            loadLotteryInfo();//重新加载抽奖基本信息
        }
    }

    /**
     * 加载抽奖基本信息
     */
    public void loadLotteryInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resultData = OttApi.fetchGameData(ACTIVITY_ID, apkType, sessionId);
                // A null or empty reply is ignored by parseLotteryInfo, so the counts stay as they
                // were.
                handler.sendMessage(handler.obtainMessage(1, resultData));
            }
        }).start();
    }

    public void parseLotteryInfo(String resultData) {
        if (TextUtils.isEmpty(resultData)) {
            return;
        }
        try {
            JSONObject result = new JSONObject(resultData);
            // Each key is optional, and a missing one keeps its previous value, so a partial reply
            // updates only what it carries.
            if (result.has("isFree")) {
                isFree = result.getBoolean("isFree");
            }
            if (result.has("lotteryTotalNum")) {
                lotteryTotalNum = result.getInt("lotteryTotalNum");
            }
            if (result.has("lotteryRemainNum")) {
                lotteryRemainNum = result.getInt("lotteryRemainNum");
            }
            if (result.has("start_time")) {
                start_time = result.getString("start_time");
            }
            lotteryNumText.setText("" + lotteryRemainNum);
        } catch (Exception e) {
            // Any parse or type error is only logged; fields read before the failing key keep
            // their new values, but the label is not updated.
            e.printStackTrace();
        }
    }

    /**
     * 接口调用摇奖，返回抽中的奖品等级
     */
    public void loadPrizeResult() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Performs the draw on the server; the reply, possibly null, comes back as message
                // 3.
                String result = OttApi.fetchLottery(ACTIVITY_ID, apkType, sessionId);
                handler.sendMessage(handler.obtainMessage(3, result));
            }
        }).start();
    }

    /**
     * Unlike the info reply, every key here is required. A missing one throws before the pointer
     * is disabled, though fields read before it are already updated. An empty reply or a failed
     * one closes the "click" dialog opened when the spin started and frees the pointer, with no
     * result shown.
     */
    public void parsePrizeResult(String resultData) {
        if (TextUtils.isEmpty(resultData)) {
            if (TurnDialogActivity.currentActivity != null) {
                TurnDialogActivity.currentActivity.finish();
            }
            return;
        }
        try {
            JSONObject result = new JSONObject(resultData);
            lotteryRemainNum = result.getInt("lotteryRemainNum");
            lotteryNumText.setText("" + lotteryRemainNum);
            prizeLevel = result.getString("prize_level");
            activityListId = result.getInt("activityListId");
            dynamicPicUrl = result.getString("dynamic_pic");
            staticPicUrl = result.getString("static_pic");
            // Blocks further draws while the animation plays; message 2 or the catch block below
            // makes the pointer clickable again.
            pointerImage.setClickable(false);
            Glide.with(mActivity).load(dynamicPicUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // 动态图全部帧播放完后再显示结果
                    GifDrawable imageDrawable = (GifDrawable) resource;
                    // The cast above requires dynamic_pic to load as a GIF. Play time is the sum
                    // of every frame delay in milliseconds; for example, 20 frames of 100 ms post
                    // message 2 after 2000 ms.
                    GifDecoder drawableHeader = imageDrawable.getDecoder();
                    Integer animationTime = 0;
                    for (int i = 0; i < imageDrawable.getFrameCount(); i++) {
                        animationTime += drawableHeader.getDelay(i);
                    }
                    handler.sendEmptyMessageDelayed(2, animationTime);
                    // Returning false lets Glide still place the drawable in the pointer target.
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // Without the spin the result shows at once, so the pointer and the dialog are
                    // not left waiting for message 2.
                    handler.sendEmptyMessage(2);
                    return false;
                }
            }).into(new GlideDrawableImageViewTarget(pointerImage, 1));
        } catch (Exception e) {
            e.printStackTrace();
            pointerImage.setClickable(true);
            if (TurnDialogActivity.currentActivity != null) {
                TurnDialogActivity.currentActivity.finish();
            }
        }
    }

    /**
     * 点击监听事件
     */
    public class LotteryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The rule page reuses TurnDialogActivity with pageType "rule".
            if (v.getId() == R.id.iv_turn_rule_btn) {
                Intent intent = new Intent(mActivity, TurnDialogActivity.class);
                intent.putExtra("pageType", "rule");
                startActivity(intent);
            } else if (v.getId() == R.id.iv_turn_get_num_btn) {
                Class open;
                // Large screens always open a QR payment screen. On other devices, channels
                // starting with "3jidi_phone_" open the phone payment screen and the rest fall
                // back to QR. In both QR cases, apkType "xxtbkt" selects the V2 screen.
                if (DeviceUtils.isLargeScreen(mActivity)) {
                    if (TextUtils.equals("xxtbkt", apkType)) {
                        open = PaymentOneQR_V2_Activity.class;
                    } else {
                        open = PaymentOneQRActivity.class;
                    }
                } else {
                    if (channelType.startsWith("3jidi_phone_")) {//手机类
                        open = PhonePaymentActivity.class;
                    } else {
                        if (TextUtils.equals("xxtbkt", apkType)) {
                            open = PaymentOneQR_V2_Activity.class;
                        } else {
                            open = PaymentOneQRActivity.class;
                        }
                    }
                }
                Intent intent = new Intent(mActivity, open);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", sessionId);
                intent.putExtra("packageName", (String) PreferenceUtils.get(mActivity, "packageName", ""));
                // orderFrom is the stored fromType with "TurnAD" appended, so "x" gives "xTurnAD";
                // days is the stored int turned into text.
                intent.putExtra("orderFrom", (String) PreferenceUtils.get(mActivity, "fromType", "") + "TurnAD");
                intent.putExtra("entityId", "TurnID");
                intent.putExtra("days", "" + PreferenceUtils.get(mActivity, "days", 0));
                intent.putExtra("isOpenPayment", true);
                // Started for a result so that a return with code 1 reloads the counts in
                // onActivityResult.
                startActivityForResult(intent, AppConstants.limitDefault);
            } else if (v.getId() == R.id.iv_pointer_image) {
                // With no draws left, the pointer is reset to its default image and the no-draws
                // dialog opens; no draw request is sent.
                if (lotteryRemainNum == 0) {
                    Glide.with(mActivity).load(R.drawable.turn_pointer_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(pointerImage);
                    Intent intent = new Intent(mActivity, TurnDialogActivity.class);
                    intent.putExtra("isFree", isFree);
                    intent.putExtra("pageType", "null_num");
                    startActivity(intent);
                    return;
                }
                // This "click" dialog is the one closed by message 2 when the animation ends or
                // fails to load, or by parsePrizeResult when the draw fails.
                Intent intent = new Intent(mActivity, TurnDialogActivity.class);
                intent.putExtra("pageType", "click");
                startActivity(intent);
                // The draw request starts right after the dialog is launched, and its reply
                // arrives later as message 3.
                loadPrizeResult();
            }
        }
    }
}
