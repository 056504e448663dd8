package com.pridelix.wspay.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * 下载支付插件时的等待框：取消按钮发 103（取消下载）给 handler，出错时显示错误码。
 */
public class WaitingDialog extends AlertDialog {
    private Handler handler;

    public WaitingDialog(Context context) {
        super(context);
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (handler != null) {
                    handler.sendEmptyMessage(103);
                }
            }
        });
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setMessage(String message) {
        super.setMessage(message);
    }

    public void showError(int code) {
        super.setMessage("下载出错（" + code + "）");
    }
}
