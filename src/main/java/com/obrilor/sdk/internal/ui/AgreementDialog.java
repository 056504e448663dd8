/*
 * Full-screen dialog that shows agreement text in a TextView; the text given to the constructor is
 * kept and only applied in onCreate, once the layout is inflated on first show.
 */
package com.obrilor.sdk.internal.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.obrilor.sdk.R;

final class AgreementDialog extends Dialog {

    private String agreementText = "";
    private TextView agreementView = null;

    public AgreementDialog(Context context, String content) {
        super(context, R.style.Fun_MenuDialog_Fullscreen);
        agreementText = content;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置对话框内容
        setContentView(R.layout.fun_pay_agreement);

        // 设置协议内容
        agreementView = (TextView) findViewById(R.id.agreement_text);
        agreementView.setText(agreementText);
        // With this movement method the TextView scrolls its own text when the text is taller than
        // the view.
        agreementView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

}
