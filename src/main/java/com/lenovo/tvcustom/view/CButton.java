package com.lenovo.tvcustom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button of the TV login dialogs: focusable by the remote, so D-pad focus and the centre key reach it.
 */
public class CButton extends Button {

	public CButton(Context context) {
		this(context, null);
	}

	public CButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}
}
