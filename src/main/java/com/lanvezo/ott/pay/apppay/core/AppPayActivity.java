/*
 * Full-screen payment screen that shows the order and a QR code rendered from the pay URL, then
 * switches to a success panel when a matching pay notification arrives. Order fields come from the
 * launching Intent or, after recreation, from the saved state, which also keeps the success flag.
 * A local broadcast receiver, registered in onCreate and removed in onDestroy, forwards
 * notifications to onPayNotify. Every layout, view, string, drawable and color is looked up by
 * name through reflection on the R class of mPackageName, so those names must exist in that
 * package. Backing out before success asks for confirmation and then reports FAILED to
 * PayManager's current task.
 */
package com.lanvezo.ott.pay.apppay.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvezo.ott.pay.apppay.PayManager;
import com.lanvezo.ott.pay.apppay.util.PayUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class AppPayActivity extends Activity {

    private PayResultReceiver resultReceiver = null;

    private Bitmap mBitmap = null;

    private String bizTradeNo = null;

    private String consumeFee = null;

    private String itemName = null;

    private String description = null;

    private String payUrl = null;

    /**
     * Set once a matching SUCCESS notification arrives. It changes how keys are handled, and it is
     * saved so that recreation shows the success panel again.
     */
    private boolean isSuccess = false;

    /**
     * Package whose R class is used for all resource lookups. It defaults to this app but is
     * replaced by the configured notify data when that is non-empty.
     */
    private String mPackageName = null;

    /**
     * Names use the R.<type>.<name> form, and getResourceId keeps only the part after the last
     * dot, so R.id.apppay_name is looked up as apppay_name in R$id.
     */
    private final static class ResourceKeys {
        final static String LAYOUT_TYPE = "layout";

        final static String LAYOUT_NAME = "R.layout.bestv_apppay_sdk_layout";

        final static String DIMEN_TYPE = "dimen";

        final static String ID_TYPE = "id";

        final static String APPPAY_NAME = "R.id.apppay_name";

        final static String APPPAY_DESCRIPTION = "R.id.apppay_description";

        final static String APPPAY_AMOUNT = "R.id.apppay_amount";

        final static String SCAN_IMAGE = "R.id.scan_image";

        final static String MESSAGE_LAYOUT = "R.id.message_layout";

        final static String RIGHT_LAYOUT = "R.id.right_layout";

        final static String BUYINFO_LAYOUT = "R.id.buyinfo_layout";

        final static String RESULT_LAYOUT = "R.id.result_layout";

        final static String APP_NAME_VALUE = "R.id.app_name_value";

        final static String BUY_CONTENT_VALUE = "R.id.buy_content_value";

        final static String BUY_PRICE_VALUE = "R.id.buy_price_value";

        final static String STEP_ONE = "R.id.step_one";

        final static String STEP_TWO = "R.id.step_two";

        final static String SCAN_TEXT = "R.id.scan_text";

        final static String SUCCESS_TEXT = "R.id.success_text";

        final static String ONE_OFF_DRAWABLE = "R.drawable.bestv_apppay_sdk_one_off";

        final static String TWO_ON_DRAWABLE = "R.drawable.bestv_apppay_sdk_two_on";

        final static String COLOR_TYPE = "color";

        final static String F1P20_COLOR = "R.color.bestv_apppay_sdk_f1p20";

        final static String F1P80_COLOR = "R.color.bestv_apppay_sdk_f1p80";

        final static String STRING_TYPE = "string";

        final static String DRAWABLE_TYPE = "drawable";

        final static String SUCCESS_LAYOUT = "R.id.success_layout";

        final static String EXIT_PAY_CONFIRM = "R.string.bestv_apppay_sdk_exit_pay_confirm";

        final static String EXIT_PAY_CANCEL = "R.string.bestv_apppay_sdk_exit_pay_cancel";

        final static String EXIT_PAY_TITLE = "R.string.bestv_apppay_sdk_exit_pay_title";

        final static String EXIT_PAY_MESSAGE = "R.string.bestv_apppay_sdk_exit_pay_message";
    }

    private static class PayResultReceiver extends BroadcastReceiver {

        /**
         * Weak, so a registered receiver does not keep a destroyed activity alive.
         */
        private WeakReference<AppPayActivity> activityRef = null;

        public PayResultReceiver(AppPayActivity self) {
            activityRef = new WeakReference<AppPayActivity>(self);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String returnCode = intent.getStringExtra("return_code");
            String bizTradeNo = intent.getStringExtra("biz_trade_no");

            // Broadcasts without a trade number are ignored, as are those that arrive while the
            // activity is finishing or after it has been collected.
            if (bizTradeNo != null && activityRef != null) {
                AppPayActivity self = activityRef.get();
                if (self != null && !self.isFinishing()) {
                    self.onPayNotify(returnCode, bizTradeNo);
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPackageName = getPackageName();
        String notifyData = AppPayConfig.getPayNotifyData();
        if (!TextUtils.isEmpty(notifyData)) {
            mPackageName = notifyData;
        }

        // Registered here and unregistered in onDestroy, matching the activity's lifetime.
        resultReceiver = new PayResultReceiver(this);
        registerPayReceiver();
        // Must be called before setContentView, because Android applies window features only
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(getLayoutId(ResourceKeys.LAYOUT_NAME));
        // After recreation the saved bundle is used instead of the Intent, since only the bundle
        // carries is_success.
        if (savedInstanceState != null) {
            bizTradeNo = savedInstanceState.getString("biz_trade_no");
            consumeFee = savedInstanceState.getString("consume_fee");
            itemName = savedInstanceState.getString("item_name");
            description = savedInstanceState.getString("description");
            payUrl = savedInstanceState.getString("pay_url");
            isSuccess = savedInstanceState.getBoolean("is_success", false);
        } else {
            Intent intent = getIntent();
            bizTradeNo = intent.getStringExtra("biz_trade_no");
            consumeFee = intent.getStringExtra("consume_fee");
            itemName = intent.getStringExtra("item_name");
            description = intent.getStringExtra("description");
            payUrl = intent.getStringExtra("pay_url");
        }

        initPayView();
        // The pay view is always built first and is then hidden by showSuccessView if payment had
        // already succeeded.
        if (isSuccess) {
            showSuccessView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("biz_trade_no", bizTradeNo);
        outState.putString("consume_fee", consumeFee);
        outState.putString("item_name", itemName);
        outState.putString("description", description);
        outState.putString("pay_url", payUrl);
        outState.putBoolean("is_success", isSuccess);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterPayReceiver();
        // The QR bitmap is owned by this activity and recycled here; the isRecycled check avoids
        // recycling it twice.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

    private void registerPayReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.lanvezo.ott.pay.apppay.ACTION_PAY_NOTIFY");
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(resultReceiver, intent);
    }

    private void unregisterPayReceiver() {
        if (resultReceiver != null) {
            // Any failure is only logged, so onDestroy still finishes.
            try {
                LocalBroadcastManager.getInstance(getApplicationContext())
                        .unregisterReceiver(resultReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a SUCCESS code whose trade number matches this order, ignoring case, switches to the
     * success view; any other code leaves the QR screen as it is.
     */
    public void onPayNotify(String returnCode, String bizTradeNo) {
        if ("SUCCESS".equalsIgnoreCase(returnCode)
                && bizTradeNo.equalsIgnoreCase(this.bizTradeNo)) {
            isSuccess = true;
            showSuccessView();
        }
    }

    private void initPayView() {
        TextView appName = (TextView) findViewById(getViewId(ResourceKeys.APPPAY_NAME));
        TextView buyInfo = (TextView) findViewById(getViewId(ResourceKeys.APPPAY_DESCRIPTION));
        TextView priceInfo = (TextView) findViewById(getViewId(ResourceKeys.APPPAY_AMOUNT));
        bindOrderInfo(appName, buyInfo, priceInfo);

        if (!TextUtils.isEmpty(payUrl)) {
            // Renders a 360 by 360 pixel code. When the URL is empty or encoding fails, the image
            // view keeps its layout default.
            mBitmap = PayUtils.createQrCode(payUrl, 360);
            if (mBitmap != null) {
                ((ImageView) findViewById(getViewId(ResourceKeys.SCAN_IMAGE)))
                        .setImageBitmap(mBitmap);
            }
        }
    }

    /**
     * Hides the pay panels, shows the result panels, fills the success screen's own text views
     * with the same order info and marks step two as active.
     */
    private void showSuccessView() {
        // 隐藏支付信息
        findViewById(getViewId(ResourceKeys.MESSAGE_LAYOUT))
                .setVisibility(View.GONE);
        findViewById(getViewId(ResourceKeys.RIGHT_LAYOUT)).setVisibility(
                View.GONE);
        findViewById(getViewId(ResourceKeys.BUYINFO_LAYOUT)).setVisibility(
                View.GONE);
        // 显示成功消息
        findViewById(getViewId(ResourceKeys.RESULT_LAYOUT)).setVisibility(
                View.VISIBLE);
        findViewById(getViewId(ResourceKeys.SUCCESS_LAYOUT)).setVisibility(
                View.VISIBLE);

        TextView appName = (TextView) findViewById(getViewId(ResourceKeys.APP_NAME_VALUE));
        TextView buyInfo = (TextView) findViewById(getViewId(ResourceKeys.BUY_CONTENT_VALUE));
        TextView priceInfo = (TextView) findViewById(getViewId(ResourceKeys.BUY_PRICE_VALUE));
        bindOrderInfo(appName, buyInfo, priceInfo);

        applyStepStyles();
    }

    private void bindOrderInfo(TextView appName, TextView buyInfo,
            TextView priceInfo) {
        appName.setText(PayUtils.getAppName(getApplicationContext()));
        // With a description the line reads item*description; for example, itemName Monthly and
        // description 30 days give Monthly*30 days.
        if (TextUtils.isEmpty(description)) {
            buyInfo.setText(itemName);
        } else {
            buyInfo.setText(itemName + "*" + description);
        }
        // consumeFee is in hundredths, so 1999 is shown as ￥19.99元.
        priceInfo.setText("￥" + formatAmount(consumeFee) + "元");
    }

    private void applyStepStyles() {
        ImageView stepOne = (ImageView) findViewById(getViewId(ResourceKeys.STEP_ONE));
        ImageView stepTwo = (ImageView) findViewById(getViewId(ResourceKeys.STEP_TWO));
        TextView scan = (TextView) findViewById(getViewId(ResourceKeys.SCAN_TEXT));
        TextView success = (TextView) findViewById(getViewId(ResourceKeys.SUCCESS_TEXT));

        stepOne.setImageResource(getDrawableId(ResourceKeys.ONE_OFF_DRAWABLE));
        stepTwo.setImageResource(getDrawableId(ResourceKeys.TWO_ON_DRAWABLE));
        scan.setTextColor(getResources().getColor(
                getColorId(ResourceKeys.F1P20_COLOR)));
        success.setTextColor(getResources().getColor(
                getColorId(ResourceKeys.F1P80_COLOR)));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled, so each press acts once rather than also acting on
        // release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                // Back before success asks the user to confirm leaving, and after success it
                // closes the screen; either way the event is consumed.
                if (!isSuccess) {
                    showExitDialog();
                } else {
                    finish();
                }
                return true;
            } else if (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()
                    || KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                // Center or Enter closes the screen only after success; before that, they fall
                // through to normal handling.
                if (isSuccess) {
                    finish();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getStringId(ResourceKeys.EXIT_PAY_TITLE));
        builder.setMessage(getStringId(ResourceKeys.EXIT_PAY_MESSAGE));
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            // Both buttons share this listener: only the positive one cancels the payment, and the
            // negative one just closes the dialog.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    cancelPay();
                }
            }
        };
        builder.setPositiveButton(getStringId(ResourceKeys.EXIT_PAY_CONFIRM),
                listener);
        builder.setNegativeButton(getStringId(ResourceKeys.EXIT_PAY_CANCEL),
                listener);
        // The dialog is cancelable, so Back while it is open dismisses it without cancelling the
        // payment.
        builder.setCancelable(true);
        builder.create();
        builder.show();
    }

    private void cancelPay() {
        // PayManager keeps only the task from its latest startPay, so this reports FAILED to that
        // task with this screen's trade number before closing.
        PayCallback payTask = PayManager.getInstance(getApplicationContext())
                .getPayTask();
        if (payTask != null) {
            payTask.onPayResult("FAILED", bizTradeNo, "UNKNOW");
        }
        finish();
    }

    public int getDrawableId(String drawableName) {
        return getResourceId(mPackageName, ResourceKeys.DRAWABLE_TYPE,
                drawableName);
    }

    public int getLayoutId(String layoutName) {
        return getResourceId(mPackageName, ResourceKeys.LAYOUT_TYPE, layoutName);
    }

    public int getViewId(String viewName) {
        return getResourceId(mPackageName, ResourceKeys.ID_TYPE, viewName);
    }

    public int getDimenId(String dimenName) {
        return getResourceId(mPackageName, ResourceKeys.DIMEN_TYPE, dimenName);
    }

    public int getStringId(String stringName) {
        return getResourceId(mPackageName, ResourceKeys.STRING_TYPE, stringName);
    }

    public int getColorId(String colorName) {
        return getResourceId(mPackageName, ResourceKeys.COLOR_TYPE, colorName);
    }

    private static String formatAmount(String amount) {
        // The amount must be an integer string; a null, decimal or non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        double value = Integer.valueOf(amount).intValue();
        NumberFormat nf = new DecimalFormat("0.00");
        // Dividing by 100 as a double and formatting with two decimals turns 5 into 0.05 and 1999
        // into 19.99.
        return nf.format(value / 100);
    }

    // 通过反射从 <包名>.R$<类型> 中读取资源 id
    public static int getResourceId(String packageName, String typeName,
            String resName) {

        StringBuilder sb = new StringBuilder();
        sb.append(packageName);
        sb.append(".R");
        String className = sb.toString();
        // Returns -1 when either the type or the resource name is null, the same value used for
        // any lookup failure.
        if (typeName == null || resName == null) {
            return -1;
        }

        // Only names in R.<type>.<name> form are trimmed to the part after the last dot, with
        // spaces removed; plain names are used unchanged.
        if (resName.startsWith("R.")) {
            try {
                int _index = resName.lastIndexOf(".");
                if (_index != -1) {
                    resName = resName.substring(_index + 1).replace(" ", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The same builder now holds <package>.R$<type>, for example com.example.app.R$id for view
        // ids.
        sb.append("$");
        sb.append(typeName);
        String typeClassName = sb.toString();
        try {
            Class<?> cls = Class.forName(typeClassName);
            Field field = cls.getField(resName);
            // The field is read and its value parsed back to an int. A missing class or field, or
            // any other reflection error, is logged and falls through to -1.
            return Integer.parseInt(field.get(cls.newInstance()).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
