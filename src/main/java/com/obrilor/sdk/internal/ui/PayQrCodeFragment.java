/*
 * Payment page that asks the server for a payment link for one order and shows it as a QR code.
 * onCreateView reads the order from the arguments, sets up the tip, price and QR views, reports an
 * open event, then shows loading, hides the error and QR areas and calls requestPayOrder. The
 * request callback moves to the UI thread to show the QR or the error view, while its listener and
 * analytics reports run on the thread the callback is called on. The reload button repeats the
 * loading and request steps; BaseActivity fills and uses the agreement fields on the menu key.
 */
package com.obrilor.sdk.internal.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.sdk.R;
import com.obrilor.sdk.api.RequestCallback;
import com.obrilor.sdk.pay.PayOrder;
import com.obrilor.sdk.callback.PaymentLink;
import com.obrilor.sdk.callback.ResultListener;
import com.obrilor.sdk.internal.ApiConfig;
import com.obrilor.sdk.internal.PaymentState;
import com.obrilor.sdk.internal.utils.Analytics;
import com.obrilor.sdk.internal.utils.QrCodeUtils;
import com.obrilor.sdk.internal.utils.SystemProps;
import com.obrilor.sdk.internal.result.response.PayResponse;
import com.obrilor.sdk.internal.task.AppInfo;
import com.obrilor.sdk.internal.task.PayTask;
import com.obrilor.sdk.internal.ui.widget.LoadingDialog;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PayQrCodeFragment extends Fragment {

    private static final String PAY_STATUS_URL = ApiConfig.BASE_URL + "/app/v1/sdk/pay/status";
    View qrContentView;
    /**
     * Every request and report takes its account id and order code from here.
     */
    PayOrder payOrder;
    ImageView qrCodeView;
    private TextView reloadButton;
    TextView priceView;
    /**
     * Pixel size used as both width and height of the generated QR bitmap.
     */
    int qrSize;
    private int qrPadding;
    /**
     * At most one loading dialog exists at a time; setLoading replaces it.
     */
    private LoadingDialog loadingDialog;

    private TextView tipSuffixView;
    LinearLayout payMenuTip;
    /**
     * Filled by BaseActivity on the menu key; stays null until a load returns text, so a failed
     * load is retried.
     */
    String agreementText;
    AgreementDialog agreementDialog;

    private AtomicBoolean requesting = new AtomicBoolean(false);
    private View errorView;
    /**
     * The lazy view lookups need this, so they work only after onCreateView.
     */
    View rootView;
    View qrTitleView;

    public PayQrCodeFragment() {
    }

    /**
     * The order goes into the arguments too, so a fragment the system recreates reads it back in
     * onCreateView.
     */
    public PayQrCodeFragment(PayOrder payOrder) {
        this.payOrder = payOrder;
        Bundle args = new Bundle();
        args.putSerializable("data", payOrder);
        setArguments(args);
    }

    /**
     * The title and content views are found on first use and cached; payMenuTip is null-checked
     * before use.
     */
    final void hideQrCode() {
        if (qrTitleView == null) {
            qrTitleView = rootView.findViewById(R.id.qrcode_title);
        }
        qrTitleView.setVisibility(View.GONE);
        if (qrContentView == null) {
            qrContentView = rootView.findViewById(R.id.qrcode_content_layout);
        }
        qrContentView.setVisibility(View.GONE);
        if (payMenuTip != null) payMenuTip.setVisibility(View.GONE);
    }

    /**
     * Copies the public order into the internal request order, with the price turned into a
     * BigDecimal, and runs a PayTask with the app context and key from AppInfo; the callback
     * decides what the page shows.
     */
    private void requestPayOrder() {
        com.obrilor.sdk.internal.result.order.PayOrder params = new com.obrilor.sdk.internal.result.order.PayOrder(
                this.payOrder.getAccountId(),
                this.payOrder.getOrderCode(),
                this.payOrder.getOrderType(),
                new BigDecimal(this.payOrder.getPrice()),
                this.payOrder.getProductName(),
                this.payOrder.getProductCode(),
                this.payOrder.getProductCount(),
                this.payOrder.getProductType(),
                this.payOrder.getServerId(),
                this.payOrder.getServerName());

        RequestCallback callback = new RequestCallback() {
            @Override
            public final void onFailure(final int errCode, final String msg) {
                Log.i("PayQrCodeFragment", "getPayOrder(), onFailure(), errCode=" + errCode + ", msg=" + msg);
                // With no activity the method returns before reporting, so the listener and
                // analytics get nothing for this failure.
                final Activity activity = PayQrCodeFragment.this.getActivity();
                if (activity == null) {
                    Log.i("PayQrCodeFragment", "getPayOrder(), onFailure(), getActivity() is null.");
                    return;
                }
                // View changes go through runOnUiThread because this callback may not run on the
                // main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // 取消 loading
                        setLoading(false);
                        // 获取订单失败，显示错误
                        hideQrCode();
                        showErrorView();
                    }
                });
                //发送支付状态给开发者
                ResultListener listener = PaymentState.INSTANCE.listener;
                PayOrder currentOrder = PaymentState.INSTANCE.currentOrder;
                // The failure reaches the listener only when the SDK's current order has the same
                // code as this page's order; TextUtils.equals treats two null codes as equal.
                if (listener != null && currentOrder != null && TextUtils.equals(currentOrder.getOrderCode(), PayQrCodeFragment.this.payOrder.getOrderCode()))
                    listener.onFailure(errCode, msg);
                //发送独立埋点
                String userId = PayQrCodeFragment.this.payOrder.getAccountId();
                ContentValues cv = new ContentValues();
                // Result event: click_type 2 with status 2 and the error code; onSuccess sends
                // status 1 without err, and onCreateView sends click_type 1 on open.
                cv.put("click_type", 2);
                cv.put("opera_type", -1);
                cv.put("user_id", userId);
                cv.put("status", 2);
                cv.put("err", errCode);
                Analytics.report(activity, "setting_payment", cv);
            }

            @Override
            public final void onSuccess(Object result) {
                PayResponse response = (PayResponse) result;
                final PaymentLink link = response.paymentLink;

                final Activity activity = PayQrCodeFragment.this.getActivity();
                if (activity == null) {
                    Log.i("PayQrCodeFragment", "getPayOrder(), onSuccess(), getActivity() is null.");
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // 取消 loading
                        setLoading(false);
                        // A successful call with no payment link is shown as an error, like a
                        // failed request.
                        if (link != null) {
                            // 获取订单成功，显示二维码
                            hideErrorView();
                            if (qrTitleView == null) {
                                qrTitleView = rootView.findViewById(R.id.qrcode_title);
                            }
                            qrTitleView.setVisibility(View.VISIBLE);
                            if (qrContentView == null) {
                                qrContentView = rootView.findViewById(R.id.qrcode_content_layout);
                            }
                            qrContentView.setVisibility(View.VISIBLE);
                            if (payMenuTip != null) payMenuTip.setVisibility(View.VISIBLE);

                            // 显示商品金额
                            priceView.setText(getResources().getString(R.string.fun_qrcode_price, payOrder.getPrice()));
                            // 用代码生成指定大小的二维码
                            Bitmap qrCode = QrCodeUtils.createQrCode(link.getURL(), qrSize, qrSize);
                            if (qrCode != null) {
                                // 显示二维码图片
                                qrCodeView.setImageBitmap(qrCode);
                            }
                        } else {
                            // 获取订单失败，显示错误
                            showErrorView();
                            hideQrCode();
                        }
                    }
                });
                //发送支付状态给开发者
                ResultListener listener = PaymentState.INSTANCE.listener;
                PayOrder currentOrder = PaymentState.INSTANCE.currentOrder;
                // The empty message goes out on every successful call, also when the link is null
                // and the page shows the error view.
                if (listener != null && currentOrder != null && TextUtils.equals(currentOrder.getOrderCode(), PayQrCodeFragment.this.payOrder.getOrderCode()))
                    listener.onMessage("");
                //发送独立埋点
                String userId = PayQrCodeFragment.this.payOrder.getAccountId();
                ContentValues cv = new ContentValues();
                cv.put("click_type", 2);
                cv.put("opera_type", -1);
                cv.put("user_id", userId);
                cv.put("status", 1);
                Analytics.report(activity, "setting_payment", cv);
            }

        };
        AppInfo appInfo = AppInfo.getInstance();
        PayTask payTask = new PayTask(appInfo.context, appInfo.appKey, callback);
        payTask.execute(params);
    }

    /**
     * A ViewStub inflates only once, so the error view and its reload listener are made on the
     * first call and reused.
     */
    final void showErrorView() {
        if (errorView == null) {
            ViewStub errorStub = (ViewStub) rootView.findViewById(R.id.stub);
            errorView = errorStub.inflate();
            reloadButton = (TextView) errorView.findViewById(R.id.reload);
            // Reload leaves the error view visible while loading and requesting; a later success
            // hides it.
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // 显示 loading
                    setLoading(true);
                    // 请求服务器数据
                    requestPayOrder();
                }
            });
        }
        errorView.setVisibility(View.VISIBLE);
        // Focus moves to reload so key navigation lands on it at once.
        reloadButton.requestFocus();
    }

    final void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public final void dismissLoading() {
        setLoading(false);
    }

    /**
     * The old dialog is always dismissed first, so true replaces it and false just closes it.
     */
    protected final void setLoading(boolean loading) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (loading) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
        }
    }

    // ----------------------------------------------------------------------
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Takes the order from the arguments, which is what a recreated fragment has.
        payOrder = (PayOrder) getArguments().getSerializable("data");
        rootView = inflater.inflate(R.layout.fun_pay_qrcode_layout, container, false);
        priceView = (TextView) rootView.findViewById(R.id.qrcode_price);

        payMenuTip = (LinearLayout) rootView.findViewById(R.id.pay_menu_tip);

        tipSuffixView = (TextView) rootView.findViewById(R.id.pay_tip_suffix);
        String offlineTipString = getResources().getString(R.string.fun_choose_text);
        SpannableStringBuilder ssb = new SpannableStringBuilder(offlineTipString);
        // Colors characters 0 to 6 and 6 to 14 of fun_choose_text, so that string needs at least
        // 14 characters or setSpan throws; EXCLUSIVE_INCLUSIVE extends each color to text inserted
        // at its end.
        ssb.setSpan(new ForegroundColorSpan(0x88EEEEEE), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(0x66EB6100), 6, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tipSuffixView.setText(ssb);

        TextView telView = (TextView) rootView.findViewById(R.id.pay_tip_tel);
        // For a brand value containing any of three names (compared in lower case) the phone line
        // is left empty; otherwise, and when the property is missing, it shows fun_help_tel_fun.
        String productName = SystemProps.get("ro.build.brand");
        if (productName != null && (
                productName.toLowerCase(Locale.getDefault()).contains("cvte") ||
                        productName.toLowerCase(Locale.getDefault()).contains("cultraview") ||
                        productName.toLowerCase(Locale.getDefault()).contains("toptech"))) {
            telView.setText("");
        } else {
            telView.setText(R.string.fun_help_tel_fun);
        }
        //-----------------------------------------------------------------------
        // 用代码生成指定大小的二维码
        qrCodeView = (ImageView) rootView.findViewById(R.id.pay_qrcode);
        // getDimensionPixelOffset truncates the dimension to a whole pixel count.
        qrSize = getResources().getDimensionPixelOffset(R.dimen.dimen_500px);
        qrPadding = getResources().getDimensionPixelOffset(R.dimen.dimen_516px);

        //发送独立埋点
        FragmentActivity activity = this.getActivity();
        String userId = this.payOrder.getAccountId();
        ContentValues cv = new ContentValues();
        // Open event: click_type 1 with the account id, sent once per view creation.
        cv.put("click_type", 1);
        cv.put("user_id", userId);
        Analytics.report(activity, "setting_payment", cv);

        // 1.为页面服务器数据显示一个loading样式
        // 2.显示请求的数据
        // 3.如果出错，显示出错页面，响应按钮“重新加载”
        setLoading(true);
        hideErrorView();
        hideQrCode();
        requestPayOrder();

        return rootView;
    }

}
