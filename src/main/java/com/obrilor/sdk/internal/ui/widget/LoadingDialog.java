package com.obrilor.sdk.internal.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求中的加载框。
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
    }
}
