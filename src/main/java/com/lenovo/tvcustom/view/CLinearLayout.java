package com.lenovo.tvcustom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout of the TV login dialogs: focusable by the remote, so D-pad focus and the centre key reach it.
 */
public class CLinearLayout extends LinearLayout {

	public CLinearLayout(Context context) {
		this(context, null);
	}

	public CLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}
}
