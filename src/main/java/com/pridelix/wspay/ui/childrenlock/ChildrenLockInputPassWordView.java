/*
 * A single-digit picker for a children-lock code. A TextSwitcher shows a digit from 0 to 9, and
 * the D-pad up and down keys step through the digits with wrap-around and slide animations. Two
 * arrow images light up while their key is held, and they are visible only while the switcher has
 * focus. curIndex is the only state; reset() sets it back to 0 and getCurIndexValue() reads it as
 * a string.
 */
package com.pridelix.wspay.ui.childrenlock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.pridelix.wspay.R;
import com.pridelix.wspay.ui.util.DensityUtils;

public class ChildrenLockInputPassWordView extends LinearLayout{

    private Context    context;
    private ImageView  upArrow;
    private ImageView  downArrow;
    /**
     * The digit currently shown. The wrap-around in the key listener keeps it within 0..9, and it
     * starts at 0 to match the first setText.
     */
    private int        curIndex = 0;
    private TextSwitcher switcher;

    public ChildrenLockInputPassWordView(final Context context) {
        super(context);
        init(context);
    }

    public ChildrenLockInputPassWordView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChildrenLockInputPassWordView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the item layout into this LinearLayout itself, so the switcher and arrow
        // lookups below find their views among this view's own children.
        inflater.inflate(R.layout.view_children_lock_input_item, this);
        switcher = (TextSwitcher) findViewById(R.id.ts_children_lock_input_item);
        // The factory must be set before the first setText. TextSwitcher calls it once for each of
        // its two child views and alternates between them on every setText, so both get the same
        // 40sp white centred text in a 70 by 80 dp frame.
        switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                //设置文本大小
                textView.setTextSize(40);
                //设置字体颜色
                textView.setTextColor(Color.WHITE);
                //居中
                textView.setGravity(Gravity.CENTER);
                //设置布局参数
                textView.setLayoutParams(
                        new FrameLayout.LayoutParams(DensityUtils.dip2px(context, 70),
                                DensityUtils.dip2px(context, 80)));
                return textView;
            }
        });
        switcher.setText(curIndex + "");
        upArrow = (ImageView) findViewById(R.id.iv_children_lock_input_item_up);
        downArrow = (ImageView) findViewById(R.id.iv_children_lock_input_item_down);
        // Press and release are handled separately: ACTION_DOWN only highlights the arrow for the
        // key, and ACTION_UP changes the digit and removes the highlight. Every path returns
        // false, so the event is never consumed here and other handlers still receive it.
        switcher.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        upArrow.setSelected(true);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        downArrow.setSelected(true);
                    } else {
                        return false;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Up lowers the digit, so from 0 it becomes -1 and then wraps to 9.
                        curIndex--;
                        upArrow.setSelected(false);
                        // The animations are set before setText because setText runs whichever in
                        // and out animations are current, so up and down slide the digits in
                        // opposite directions.
                        switcher.setOutAnimation(context, R.anim.children_lock_input_item_out_up);
                        switcher.setInAnimation(context, R.anim.children_lock_input_item_in_up);
                        //处理循环
                        if (curIndex > 9) {
                            curIndex = 0;
                        } else if (curIndex < 0) {
                            curIndex = 9;
                        }
                        switcher.setText(curIndex + "");
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down raises the digit, so from 9 it becomes 10 and then wraps to 0.
                        curIndex++;
                        downArrow.setSelected(false);
                        switcher.setOutAnimation(context, R.anim.children_lock_input_item_out_down);
                        switcher.setInAnimation(context, R.anim.children_lock_input_item_in_down);
                        //处理循环
                        if (curIndex > 9) {
                            curIndex = 0;
                        } else if (curIndex < 0) {
                            curIndex = 9;
                        }
                        switcher.setText(curIndex + "");
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
        // INVISIBLE rather than GONE keeps the arrows' space in the layout, so the digit does not
        // shift when focus moves.
        switcher.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    upArrow.setVisibility(VISIBLE);
                    downArrow.setVisibility(VISIBLE);
                } else {
                    upArrow.setVisibility(INVISIBLE);
                    downArrow.setVisibility(INVISIBLE);
                }
            }
        });
    }

    /**
     * Clears both animations before showing 0, so the reset appears at once instead of sliding in
     * with whichever direction was used last.
     */
    public void reset() {
        curIndex = 0;
        switcher.setInAnimation(null);
        switcher.setOutAnimation(null);
        switcher.setText("0");
    }

    /**
     * Always a single character from "0" to "9", because curIndex is wrapped into that range on
     * every change.
     */
    public String getCurIndexValue() {
        return curIndex + "";
    }


}
