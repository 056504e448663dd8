package com.lenovo.tvcustom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout of the TV login dialogs: focusable by the remote, so D-pad focus and the centre key reach it.
 */
public class CFrameLayout extends FrameLayout {

	public CFrameLayout(Context context) {
		this(context, null);
	}

	public CFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}
}
