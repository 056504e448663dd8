/*
 * Shows a lottery popup whose look and content depend on the "pageType" extra: an empty-draws
 * screen with a button leading to payment, a rules screen, or a prize screen. On the prize screen,
 * prize levels 1, 2 and 5 show a gifts panel and fetch a QR code on a worker thread; the handler
 * then loads that code into an image on the main thread. Levels 3 and 4 show a start date and a
 * computed end date. The popup closes only through the close image or after the payment screen is
 * started, because the back key is swallowed.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.payment.util.DateUtils2;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.payment.activity.PaymentOneQR_V2_Activity;
import com.priritro.payment.activity.PhonePaymentActivity;
import com.priritro.payment.manager.api.PaymentApi;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TurnDialogActivity extends BaseActivity {

    // 当前activity
    public static Activity currentActivity;
    private ImageView getNumButton, closeImage, winningImage, qrCodeImage;
    private ImageView bgImage;
    private RelativeLayout turnLayout;
    private LinearLayout winningLayout, virtualLayout, giftsLayout;
    private TextView startTimeView, endTimeView;
    private boolean isFree = false;
    /**
     * pageType chooses the layout variant; start_time and activityId come from the intent, and
     * apkType and channelType come from preferences (empty string when unset).
     */
    private String apkType = null, channelType = null, pageType = "", start_time, activityId;
    private String prizeImgUrl, prizeLevel;
    /**
     * Read only in the "winning" branch, which is also the only branch that calls requestQrCode,
     * so it is set before the request uses it.
     */
    private Integer activityListId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_dialog);
        currentActivity = this;
        isFree = getIntent().getBooleanExtra("isFree", false);
        pageType = getIntent().getStringExtra("pageType");
        start_time = getIntent().getStringExtra("start_time");
        activityId = getIntent().getStringExtra("activityId");
        apkType = (String) PreferenceUtils.get(this, "apk_type", "");
        channelType = (String) PreferenceUtils.get(this, "channel_type", "");
        turnLayout = (RelativeLayout) findViewById(R.id.turn_act_rv_lLayout);
        bgImage = (ImageView) findViewById(R.id.iv_act_turn_bg);
        closeImage = (ImageView) findViewById(R.id.iv_act_turn_x);
        getNumButton = (ImageView) findViewById(R.id.iv_turn_get_num_btn_act);
        winningLayout = (LinearLayout) findViewById(R.id.winning_llayout);
        winningImage = (ImageView) findViewById(R.id.iv_act_turn_winning_img);
        virtualLayout = (LinearLayout) findViewById(R.id.winnint_vcirtual_llayout);
        startTimeView = (TextView) findViewById(R.id.tv_act_starttime);
        endTimeView = (TextView) findViewById(R.id.tv_act_endtime);
        giftsLayout = (LinearLayout) findViewById(R.id.winnint_gifts_llayout);
        qrCodeImage = (ImageView) findViewById(R.id.iv_act_qrcode);

        // 抽奖次数为空时进入的页面
        if (!isFree && TextUtils.equals("null_num", pageType)) {
            getNumButton.setVisibility(View.VISIBLE);
            getNumButton.setFocusable(true);
        }
        if (TextUtils.equals("click", pageType)) {
            // "click" hides the lottery layout; since "click" matches no branch below, the
            // background keeps the layout's default.
            turnLayout.setVisibility(View.GONE);
        }
        if (TextUtils.equals("null_num", pageType)) {
            bgImage.setBackgroundResource(R.drawable.turn_lottery_num_null);
        } else if (TextUtils.equals("rule", pageType)) {
            bgImage.setBackgroundResource(R.drawable.turn_rule);
        } else if (TextUtils.equals("winning", pageType)) {
            turnLayout.setVisibility(View.VISIBLE);
            bgImage.setBackgroundResource(R.drawable.turn_winning_bg);
            activityListId = getIntent().getIntExtra("activityListId", 0);
            prizeImgUrl = getIntent().getStringExtra("prize_img_url");
            prizeLevel = getIntent().getStringExtra("prize_level");
            winningLayout.setVisibility(View.VISIBLE);
            // Layout sizes are read as pixel floats and truncated to int before they are used as
            // the prize image size.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) (this.getResources().getDimension(R.dimen.w_300)),
                    (int) (this.getResources().getDimension(R.dimen.h_280))
            );
            winningImage.setLayoutParams(params);
            Glide.with(this)
                    .load(prizeImgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(winningImage);
            // Levels 1, 2 and 5 are physical prizes; the QR fetch is started only for these.
            if (TextUtils.equals("1", prizeLevel) || TextUtils.equals("2", prizeLevel)
                    || TextUtils.equals("5", prizeLevel)) {
                // 实物
                giftsLayout.setVisibility(View.VISIBLE);
                // 请求二维码
                requestQrCode();
            } else if (TextUtils.equals("3", prizeLevel) || TextUtils.equals("4", prizeLevel)) {
                // 虚拟
                String end_time = "";
                // The end date is start_time plus a fixed day count, formatted like the input; for
                // example, "2020-01-01" at level 4 gives "2020-02-01" (31 days), and at level 3
                // gives "2020-12-31" (365 days in a leap year).
                Date date = DateUtils2.parseDate(start_time, "yyyy-MM-dd");
                if (TextUtils.equals("3", prizeLevel)) {   // 一年
                    end_time = DateUtils2.addDaysAndFormat(date, 365, "yyyy-MM-dd");
                } else {     // 一月
                    end_time = DateUtils2.addDaysAndFormat(date, 31, "yyyy-MM-dd");
                }
                virtualLayout.setVisibility(View.VISIBLE);
                startTimeView.setText("开始时间：" + start_time);
                endTimeView.setText("结束时间：" + end_time);
            }
        }
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getNumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the payment screen: on a large screen, "xxtbkt" goes to the V2 QR screen
                // and anything else to the plain QR screen; on other screens, a channel starting
                // with "3jidi_phone_" goes to the phone payment screen before the same "xxtbkt"
                // check applies.
                Class targetClass = DeviceUtils.isLargeScreen(TurnDialogActivity.this) ?
                        TextUtils.equals("xxtbkt", apkType) ?
                                PaymentOneQR_V2_Activity.class :
                                PaymentOneQRActivity.class :
                        channelType.startsWith("3jidi_phone_") ?
                                PhonePaymentActivity.class :
                                TextUtils.equals("xxtbkt", apkType) ?
                                        PaymentOneQR_V2_Activity.class :
                                        PaymentOneQRActivity.class;
                Intent intent = new Intent(TurnDialogActivity.this, targetClass);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", appManager.getAuthority());
                intent.putExtra("packageName", (String) PreferenceUtils
                        .get(TurnDialogActivity.this, "packageName", ""));
                // The order source is the stored "fromType" with "TurnAD" appended, so an empty
                // preference sends just "TurnAD".
                intent.putExtra("orderFrom", (String) PreferenceUtils
                        .get(TurnDialogActivity.this, "fromType", "") + "TurnAD");
                intent.putExtra("entityId", "TurnID");
                // Concatenating with "" sends the stored day count as a string, "0" when the
                // preference is absent.
                intent.putExtra("days", "" + PreferenceUtils
                        .get(TurnDialogActivity.this, "days", 0));
                intent.putExtra("isOpenPayment", true);
                startActivity(intent);
                // The popup finishes right after it starts the payment screen, so returning from
                // payment does not show it again.
                finish();
            }
        });
    }

    //请求二维码
    private void requestQrCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the raw reply, possibly null, is sent as message 1 so
                // that the UI work happens on the handler's thread.
                String response = PaymentApi.fetchActivityQrCode(
                        activityId,
                        (String) PreferenceUtils
                                .get(TurnDialogActivity.this, "uCode", ""),
                        "act",
                        activityListId,
                        appManager.getAuthority());
                handler.obtainMessage(1, response).sendToTarget();
            }
        }).start();
    }

    //显示二维码
    private void showQrCode(String json) {
        // Empty replies, replies whose "code" is not "0000", and malformed JSON leave the QR image
        // unchanged; a parse error is only printed.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String code = jsonObject.optString("code");
                if ("0000".equals(code)) {
                    Glide.with(this)
                            .load(jsonObject.optString("oneqr_code_url"))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(qrCodeImage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back means the popup can't be dismissed with the remote's back key; every
        // other key returns false without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    /**
     * Created on the main thread, so messages from requestQrCode are handled where views can be
     * touched.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the dialog is closed is dropped: no image load starts on a destroyed
            // activity.
            if (msg.what == 1 && !isDestroyed()) {
                String json = (String) msg.obj;
                showQrCode(json);
            }
        }
    };

}
