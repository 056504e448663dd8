/*
 * Hosts the SDK payment screen: launched with op "pay", it reads the order from the intent and
 * shows it on a QR-code fragment, reusing one the system restored. It intercepts the menu key to
 * show the risk agreement and the back key to confirm leaving. A payment-completed broadcast
 * closes the screen; the receiver is registered in onCreate and unregistered in onDestroy, which
 * also closes any loading dialog.
 */
package com.obrilor.sdk.internal.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.obrilor.sdk.R;
import com.obrilor.sdk.pay.PayOrder;
import com.obrilor.sdk.callback.ResultListener;
import com.obrilor.sdk.internal.PaymentState;
import com.obrilor.sdk.internal.utils.AgreementUtils;
import com.obrilor.sdk.internal.ui.widget.LoadingDialog;

public class BaseActivity extends FragmentActivity {

    /**
     * Null whenever no receiver is registered.
     */
    private PayResultReceiver payReceiver;
    /**
     * Drives the key handling below; stays null unless the intent op is pay.
     */
    private Fragment currentFragment;
    private LoadingDialog progressDialog;
    private PayOrder payOrder;

    /**
     * The null check makes repeat calls harmless, since unregisterReceiver throws for a receiver
     * that is not registered.
     */
    private void unregisterPayReceiver() {
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 综合相关需求，支付页面按 返回键 需要显示对话框确认是否退出，二维码支付 菜单键打开支付风险协议
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && currentFragment instanceof PayQrCodeFragment) {
            // Every menu event, down or up, is consumed while the QR page is current. The text and
            // dialog are cached on the fragment, so the agreement loads and the dialog is built
            // once; if loading yields null, nothing shows and the next press tries again.
            PayQrCodeFragment qrFragment = (PayQrCodeFragment) currentFragment;
            // 加载风险协议内容
            if (qrFragment.agreementText == null) {
                qrFragment.agreementText = AgreementUtils.loadAgreement(qrFragment.getActivity());
            }
            // 显示风险协议
            if (qrFragment.agreementText != null) {
                if (qrFragment.agreementDialog == null) {
                    qrFragment.agreementDialog = new AgreementDialog(qrFragment.getActivity(), qrFragment.agreementText);
                }
                qrFragment.agreementDialog.show();
            }
            return true;
        }
        // Only the down event of back opens the exit dialog; the up event reaches super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && currentFragment instanceof PayQrCodeFragment) {
            PayQrCodeFragment f = (PayQrCodeFragment) currentFragment;
            final PayExitDialog exitDialog = new PayExitDialog(f.getActivity());
            // Confirm finishes the activity and reports status 0 only if the SDK's current order
            // has this page's order code, so a page for another order reports nothing;
            // CommonDialog dismisses again after this runs.
            exitDialog.setConfirmButton(R.string.fun_exit, v -> {
                exitDialog.dismiss();
                if (f.getActivity() != null) {
                    f.getActivity().finish();
                }
                //发送支付状态给开发者
                ResultListener listener = PaymentState.INSTANCE.listener;
                PayOrder currentOrder = PaymentState.INSTANCE.currentOrder;
                if (listener != null && currentOrder != null && TextUtils.equals(currentOrder.getOrderCode(), f.payOrder.getOrderCode()))
                    listener.onStatus(0);
            });
            // Cancel has no listener and only closes the dialog.
            exitDialog.setCancelText(R.string.fun_cancel);
            exitDialog.show();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun_activity_base_fragment);

        Intent intent = getIntent();
        String op = intent.getStringExtra("op");
        if ("pay".equalsIgnoreCase(op)) {
            payOrder = (PayOrder) intent.getSerializableExtra("data");
            // A recreated activity keeps the page the system restores, so one QR page shows.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.base_fragment_container);
            if (fragment == null) {
                fragment = new PayQrCodeFragment(payOrder);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.base_fragment_container, fragment)
                        .commit();
            }
            currentFragment = fragment;
        }

        // Drops any earlier registration before making a new receiver.
        unregisterPayReceiver();
        payReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obrilor.sdk.ACTION_PAY_COMPLETED");
        registerReceiver(payReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPayReceiver();
        // Closes the fragment's loading dialog so it is not left showing once the activity is
        // gone.
        if (currentFragment instanceof PayQrCodeFragment) {
            ((PayQrCodeFragment) currentFragment).dismissLoading();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    // ----------------------------------------------------------------------
    private final class PayResultReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Log.i("BaseActivity", "mReceiver.onReceive(), ntent == null");
                return;
            }
            String action = intent.getAction();
            // Any completed broadcast finishes the activity; the result only picks the logged
            // text.
            if ("com.obrilor.sdk.ACTION_PAY_COMPLETED".equals(action)) {
                boolean result = intent.getBooleanExtra("result", false);
                Log.i("BaseActivity", "action=" + action
                        + context.getString(result ? R.string.fun_toast_pay_success : R.string.fun_toast_pay_failed));
                finish();
            }
        }
    }

}
