/*
 * Exit-confirmation dialog for the payment page: on the CommonDialog views it sets an icon glyph
 * as title, the confirm-exit message as content, and the exit and cancel labels; callers set a
 * confirm listener to act on exit.
 */
package com.obrilor.sdk.internal.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.obrilor.sdk.R;
import com.obrilor.sdk.internal.utils.FontUtils;

final class PayExitDialog extends CommonDialog {

    public PayExitDialog(Context context) {
        super(context, R.style.Fun_Dialog_Fullscreen);

        // 设置标题图标
        Typeface typeface = FontUtils.getIconTypeface(getContext());
        int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_90px);
        int textColor = getContext().getResources().getColor(R.color.fun_dialog_title_icon_color);

        // The title shows this character in the icon typeface when one is returned; otherwise the
        // default font draws it.
        String iconFont = "\ue6fc";
        titleView.setText(iconFont);
        if (typeface != null) {
            titleView.setTypeface(typeface);
        }
        // A zero size or color from resources is skipped, so the layout's own value stays.
        if (textSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (textColor != 0) {
            titleView.setTextColor(textColor);
        }

        // 设置内容
        int resId = R.string.fun_content_pay_comfirm_exitdlg;
        int contentTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_44px);
        String text = getContext().getResources().getString(resId);
        if (contentView != null) {
            contentView.setText(text);
        }
        if (contentTextSize != 0) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        }

        // 按钮
        setConfirmButton(R.string.fun_exit, null);
        setCancelText(R.string.fun_cancel);
    }

}
