package com.pridelix.wspay.ui.childrenlock;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 儿童锁密码框：四位数字（上下键选数）。mode 0 设置密码，mode 1 验证：未设密码或输入正确时交给回调
 * NO_PASSWORD，输错时交给回调输入的数字。
 */
public class ChildrenLockPasswordDialog extends Dialog {

    public interface PasswordInputCallback {
        void onInput(String password);
    }

    private static final String PREFS = "wspay_children_lock";
    private final ChildrenLockInputPassWordView[] digits = new ChildrenLockInputPassWordView[4];
    private final TextView hintView;
    private PasswordInputCallback callback;
    private int mode;

    public ChildrenLockPasswordDialog(final Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        hintView = new TextView(context);
        root.addView(hintView);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < digits.length; i++) {
            digits[i] = new ChildrenLockInputPassWordView(context);
            row.addView(digits[i]);
        }
        root.addView(row);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    public void setPasswordCallback(PasswordInputCallback callback) {
        this.callback = callback;
    }

    public void setMode(int mode) {
        this.mode = mode;
        hintView.setText(mode == 0 ? "设置儿童锁密码" : "请输入儿童锁密码");
    }

    public void reset() {
        for (ChildrenLockInputPassWordView d : digits) {
            d.reset();
        }
    }

    public void onPasswordError() {
        hintView.setText("密码错误，请重新输入");
        reset();
    }

    /** 当前输入的四位数字。 */
    public String getInput() {
        StringBuilder sb = new StringBuilder();
        for (ChildrenLockInputPassWordView d : digits) {
            sb.append(d.getCurIndexValue());
        }
        return sb.toString();
    }

    void confirm() {
        String input = getInput();
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (mode == 0) {
            prefs.edit().putString("password", input).commit();
            dismiss();
            return;
        }
        String saved = prefs.getString("password", null);
        if (callback != null) {
            callback.onInput(saved == null || saved.equals(input) ? ChildrenLockVerifier.NO_PASSWORD : input);
        }
    }
}
