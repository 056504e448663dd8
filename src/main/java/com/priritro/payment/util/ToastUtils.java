/*
 * Static helpers for user messages. They cover a long toast raised above the bottom edge, an
 * indeterminate progress dialog that the caller must show, and a confirm dialog with 确定 and 取消
 * buttons.
 */
package com.priritro.payment.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

public class ToastUtils {

	public static void showToast(Context context, String msgString) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Toast toast = Toast.makeText(context, msgString, Toast.LENGTH_LONG);
		toast.setDuration(Toast.LENGTH_LONG);
		// Anchored to the bottom and lifted 300 pixels up.
		toast.setGravity(Gravity.BOTTOM, 0, 300);
		toast.show();
	}

	public static Dialog createProgressDialog(Context context, String message,
			boolean back) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		// back decides whether the Back key can cancel the dialog.
		dialog.setCancelable(back);
		return dialog;
	}
	
	public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		// Confirm sits in the neutral slot. The cancel listener does nothing, because AlertDialog
		// closes itself when either button is pressed.
		new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setNeutralButton("确定",listener)
        .setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
        })
        .create()
        .show();
		
	}
}
