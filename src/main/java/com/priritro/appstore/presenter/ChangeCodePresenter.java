/*
 * Checks a redemption code with the server for ChangeCodeActivity_V2 and reports the outcome
 * through ChangeCodeCallback. verifyCode shows a progress dialog, then runs the request on a new
 * thread. That thread posts the raw reply as message 1 to handler, which reaches the activity
 * through a weak reference and passes the text to whatever presenter the activity's presenter
 * field holds. handleVerifyResult closes the dialog and parses the reply. release drops messages
 * still queued.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChangeCodeActivity_V2;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCodePresenter {

    public ChangeCodeHandler handler;
    private ChangeCodeCallback callback;
    private ChangeCodeActivity_V2 activity;

    /**
     * These four fields keep their values between calls. A failed code updates only msg, so
     * cardType, time and value still hold the last successful reply, or 0 and empty strings if
     * there was none.
     */
    private String msg = "";
    private int cardType = 0;
    private String time = "";
    private String value = "";

    public ChangeCodePresenter(ChangeCodeActivity_V2 activity, ChangeCodeCallback callback) {
        this.callback = callback;
        this.activity = activity;
        handler = new ChangeCodeHandler(activity);
    }

    public void verifyCode(final String by, final String my, final String checkCode, final String sign) {
        activity.showProgressDialog("正在校验兑换码，请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.exchangeCard(by, my, checkCode, sign, activity.authManager.getAuthority());
                // The result may be null or empty, and handleVerifyResult treats both as a
                // connection failure.
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    private void handleVerifyResult(String result) {
        activity.dismissProgressDialog();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.optString("code");
                // "0000" marks success. Any other code, including a missing one read as "",
                // updates only msg.
                if (TextUtils.equals("0000", code)) {
                    msg = jsonObject.optString("msg");
                    cardType = jsonObject.optInt("card_type");
                    time = jsonObject.optString("time");
                    value = jsonObject.optString("value");
                } else {
                    msg = jsonObject.optString("msg");
                }
                callback.onVerifyResult(msg, cardType, code, time, value);
            } catch (JSONException e) {
                // Malformed JSON closes the dialog but calls no callback, so the screen gets no
                // result.
                e.printStackTrace();
            }
        } else {
            // The error text comes from the connect_toast string resource, and the code passed is
            // empty.
            callback.onVerifyResult(activity.getString(R.string.connect_toast), cardType, "", time, value);
        }
    }

    public void release() {
        if (handler != null) {
            // Only messages queued at this moment are removed. A request thread still running can
            // post afterwards, and that reply is delivered if the activity is still reachable.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static class ChangeCodeHandler extends Handler {
        WeakReference<ChangeCodeActivity_V2> activityRef;

        public ChangeCodeHandler(ChangeCodeActivity_V2 activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChangeCodeActivity_V2 activity = activityRef.get();
            if (activity != null) {
                String result = (String) msg.obj;
                switch (msg.what) {
                    case 1:
                        activity.presenter.handleVerifyResult(result);
                        break;
                }
            }
        }
    }

    public interface ChangeCodeCallback {
        void onVerifyResult(String msg, int cardType, String code, String time, String value);
    }
}
