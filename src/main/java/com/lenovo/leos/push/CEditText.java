/*
 * EditText that manages focus and the soft keyboard itself. It ignores all touch input. It hands
 * focus to its parent FrameLayout on the back key or on one private IME command. On enter it takes
 * focus again and opens the soft keyboard. The InputMethodManager is fetched once in the
 * constructor and reused by onKeyUp.
 */
package com.lenovo.leos.push;

import android.content.Context;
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
    
    @Override
    public boolean onPrivateIMECommand(String action,Bundle privateCommand){
            
            // Moving focus to the parent takes it away from this field; the cast assumes the
            // parent is a FrameLayout and throws ClassCastException otherwise. Any other command
            // gets the default handling.
            if(action.equals("com.lenovo.ime.closed.up")){
                    FrameLayout fl =(FrameLayout)this.getParent();
                    fl.requestFocus();
                    return true;
            }
            return super.onPrivateIMECommand(action,privateCommand);
    }
    
    public CEditText(Context context) {
        super(context);
        this.context = context;
        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // IME_ACTION_NEXT asks the keyboard to show a Next action for this field.
        setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The background drawable is invalidated on every key release, before the key is handled,
        // so it can redraw for the new state.
        this.getBackground().invalidateSelf();
        
        
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	((FrameLayout)this.getParent()).requestFocus();
            return true;
        case KeyEvent.KEYCODE_ENTER:
             // Enter is consumed here: the field requests focus again and asks the shared
             // InputMethodManager to show the keyboard with no flags.
             requestFocus();
        	 inputMethodManager.showSoftInput(this, 0);
             return true;
        }
        return super.onKeyUp(keyCode, event);
    }

        // Consumes all touch events
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Returning true without calling super means touches never reach onTouchEvent,
            // listeners or the text cursor, so the field gains focus only through keys or code.
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
        

}
