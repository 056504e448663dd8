/*
 * An EditText for a remote-control UI that uses the parent FrameLayout as its way out. Touch is
 * swallowed, the Back key and a private IME close command hand focus to the parent, and Enter
 * refocuses the field and asks the InputMethodManager fetched in the constructor to show the soft
 * keyboard.
 */
package com.lenovo.tvcustom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class CEditText extends EditText {
	Context context;
	InputMethodManager inputMethodManager;

	public CEditText(Context context) {
		super(context);
		this.context = context;
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The IME action key offers Next rather than Done.
		setImeOptions(EditorInfo.IME_ACTION_NEXT);
	}

	@Override
	public boolean onPrivateIMECommand(String action, Bundle data) {
		if (action.equals("com.lenovo.ime.closed.up")) {
			// Hand focus back to the parent when the IME closes upwards
			FrameLayout frameLayout = (FrameLayout) getParent();
			frameLayout.requestFocus();
			return true;
		}
		return super.onPrivateIMECommand(action, data);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Redraws the background on every key release, before any key is handled.
		Drawable drawable = getBackground();
		drawable.invalidateSelf();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FrameLayout frameLayout = (FrameLayout) getParent();
			frameLayout.requestFocus();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
			requestFocus();
			inputMethodManager.showSoftInput(CEditText.this, 0);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Claims each touch without calling super, so neither touch listeners nor onTouchEvent ever
	 * see it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
