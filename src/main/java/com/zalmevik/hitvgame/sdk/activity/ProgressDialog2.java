/*
 * A full-screen loading dialog. Its style and its layout are looked up by resource name through
 * SdkUtils.getResourceId, and SDKActivity shows it while it waits for a login to be confirmed.
 */
package com.zalmevik.hitvgame.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zalmevik.hitvgame.sdk.params.SdkUtils;

public class ProgressDialog2 extends Dialog {

	public ProgressDialog2(Context context) {
		super(context, SdkUtils.getResourceId("mydialog", "style"));
	}

	public ProgressDialog2(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SdkUtils.getResourceId("progress_view", "layout"));
		Window wind = getWindow();
		// The window is resized after the content is set, so the dialog covers the whole screen
		// instead of wrapping the loaded layout.
		wind.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}
}
