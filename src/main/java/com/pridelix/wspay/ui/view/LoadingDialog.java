package com.pridelix.wspay.ui.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的提示框。
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
