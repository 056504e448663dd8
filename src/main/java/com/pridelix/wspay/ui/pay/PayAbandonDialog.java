package com.pridelix.wspay.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 放弃支付确认框：提示文字、取消和确定按钮。
 */
public class PayAbandonDialog extends Dialog {
    private final TextView messageView;
    private final Button cancelButton;
    private final Button confirmButton;

    public PayAbandonDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        cancelButton = new Button(context);
        confirmButton = new Button(context);
        root.addView(messageView);
        root.addView(cancelButton);
        root.addView(confirmButton);
        setContentView(root);
    }

    public TextView getMessageView() { return messageView; }

    public Button getCancelButton() { return cancelButton; }

    public Button getConfirmButton() { return confirmButton; }
}
