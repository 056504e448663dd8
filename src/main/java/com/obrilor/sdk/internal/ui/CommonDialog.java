/*
 * Two-button dialog base: the constructor builds the title, content and button views, callers and
 * subclasses fill them, and one click handler routes a press to the stored confirm or cancel
 * listener and then dismisses.
 */
package com.obrilor.sdk.internal.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obrilor.sdk.R;

class CommonDialog extends Dialog implements View.OnClickListener {

    private Button confirmButton;
    private Button cancelButton;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    TextView titleView;
    TextView contentView;

    /**
     * The window feature is requested before setContentView because Android rejects feature
     * requests once content is added; views are looked up here so subclass constructors can use
     * them at once.
     */
    public CommonDialog(Context context, int theme) {
        super(context, theme);

        // 隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置对话框内容
        setContentView(R.layout.fun_common_dialog3);

        // 设置标题
        titleView = (TextView) findViewById(R.id.dialog_title);

        // 设置内容
        contentView = (TextView) findViewById(R.id.dialog_content);

        // 设置“确定”按钮
        confirmButton = (Button) findViewById(R.id.dialog_btn_confirm);
        confirmButton.setOnClickListener(this);

        // 设置取消按钮
        cancelButton = (Button) findViewById(R.id.dialog_btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 设置“确定”按钮显示的文本
     *
     * @param confirmTextId 按钮显示的文本
     * @param listener      按钮监听器
     */
    public final void setConfirmButton(int confirmTextId, final View.OnClickListener listener) {
        String confirmText = getContext().getResources().getString(confirmTextId);
        confirmButton.setText(confirmText);
        // A null listener leaves confirm doing only the dismiss in onClick.
        this.confirmListener = listener;
    }

    /**
     * 设置取消按钮虚拟显示文本，没有监听
     *
     * @param strId 按钮虚拟显示文本
     */
    public final void setCancelText(int strId) {
        String cancelText = getContext().getResources().getString(strId);
        if (cancelButton != null) {
            cancelButton.setText(cancelText);
        }
        // Clearing the listener makes cancel only dismiss, even if one was set earlier.
        this.cancelListener = null;
    }

    @Override
    public void onClick(View v) {
        // The view id picks the listener for the pressed button, and both buttons then dismiss
        // the dialog.
        View.OnClickListener listener = v.getId() == R.id.dialog_btn_confirm ? confirmListener : cancelListener;
        if (listener != null) {
            listener.onClick(v);
        }
        // Dismiss follows the listener for either button, so listeners need not close the dialog.
        dismiss();
    }
}
