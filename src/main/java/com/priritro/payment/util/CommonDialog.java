/*
 * A full-screen modal dialog showing a title, a scrollable message and a single confirm button.
 * The setters only store the text and listener and return the dialog for chaining. show applies
 * the stored text after the platform has created the views. Pressing the button dismisses the
 * dialog and then calls the listener, and touching outside does not close it.
 */
package com.priritro.payment.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priritro.payment.R;

public class CommonDialog extends Dialog {
    private View agreementBackground;
    private TextView messageView;
    private TextView titleView;
    private ImageView determineButton;
    private String title;
    private String message;
    private ScrollView scrollView;
    private int type = 0;

    private Context context;

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, which finds the views; refreshContent must
        // come after it, or its views would still be null.
        super.show();
        refreshContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_common_dialog_layout);
        setCanceledOnTouchOutside(false);
        // Makes the dialog window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
    }


    private void initViews() {
        scrollView = findViewById(R.id.dialog_ScrollView);
        agreementBackground = findViewById(R.id.agreement_bg);
        messageView = findViewById(R.id.dialog_message);
        titleView = findViewById(R.id.dialog_title);
        scrollView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The agreement background is shown only while the scroll view holds focus.
                // INVISIBLE, unlike GONE, keeps its space in the layout when hidden.
                if (hasFocus) {
                    agreementBackground.setVisibility(View.VISIBLE);
                } else {
                    agreementBackground.setVisibility(View.INVISIBLE);
                }
            }
        });
        determineButton = findViewById(R.id.dialog_determine);
        determineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog even when no listener is set; the listener
                // runs after dismiss has been requested.
                CommonDialog.this.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }


    private void refreshContent() {
        // An empty or null title or message leaves the text already in the view, whether from the
        // layout or from an earlier show.
        if (!TextUtils.isEmpty(getTitle())) {
            titleView.setText(getTitle());
        }
        if (!TextUtils.isEmpty(getMessage())) {
            messageView.setText(getMessage());
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Public, so it can also be set directly instead of through setConfirmListener.
     */
    public ConfirmListener confirmListener;

    private String getTitle() {
        return title;
    }

    private String getMessage() {
        return message;
    }

    public CommonDialog setTitleText(String title) {
        this.title = title;

        return CommonDialog.this;
    }

    public CommonDialog setMessageText(String message) {
        this.message = message;

        return CommonDialog.this;
    }

    public CommonDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;

        return CommonDialog.this;
    }
}
