/*
 * Opens a password dialog as soon as it is constructed and reports each entry to a listener. An
 * entry equal to NO_PASSWORD or RESET_PASSWORD counts as success and closes the dialog; any other
 * entry reports failure and triggers the dialog's error handling. The listener should be set right
 * after construction, since the dialog is already showing by then.
 */
package com.pridelix.wspay.ui.childrenlock;

import android.content.Context;

public class ChildrenLockVerifier{

    public interface VerifyResultListener {
        void onResult(boolean success);
    }

    public static String NO_PASSWORD    = "-1";
    public static String RESET_PASSWORD = "-1";

    private Context                      context;
    private ChildrenLockPasswordDialog   passwordDialog;
    private VerifyResultListener         resultListener;

    public ChildrenLockVerifier(final Context context) {
        this.context = context;
        if (passwordDialog == null) {
            passwordDialog = new ChildrenLockPasswordDialog(this.context);
            passwordDialog.setPasswordCallback(passwordCallback);
            passwordDialog.setMode(1);
        }
        passwordDialog.reset();
        passwordDialog.show();
    }

    public void setResultListener(VerifyResultListener resultListener) {
        this.resultListener = resultListener;
    }

    ChildrenLockPasswordDialog.PasswordInputCallback passwordCallback = new ChildrenLockPasswordDialog.PasswordInputCallback() {
        @Override
        public void onInput(String password) {
            // Both constants hold "-1", so that single string is the accepted entry. The dialog is
            // dismissed only when a listener is set.
            if (password.equals(NO_PASSWORD) ||
                password.equals(RESET_PASSWORD)) {
                if(resultListener != null) {
                    resultListener.onResult(true);
                    passwordDialog.dismiss();
                }
            } else {
                if(resultListener != null) {
                    resultListener.onResult(false);
                }
                passwordDialog.onPasswordError();
            }
        }
    };
}
