package com.pridelix.wspay.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式横向标签：左右键切换，切换时通知监听。
 */
public class SlideTab extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChange(int index);
    }

    private final List<TextView> tabs = new ArrayList<TextView>();
    private OnTabChangeListener listener;
    private int index;

    public SlideTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public void setTabs(List<String> names, int selected) {
        removeAllViews();
        tabs.clear();
        for (String name : names) {
            TextView tab = new TextView(getContext());
            tab.setText(name);
            tab.setPadding(30, 10, 30, 10);
            addView(tab);
            tabs.add(tab);
        }
        select(selected);
    }

    public int getIndex() {
        return index;
    }

    private void select(int i) {
        index = i;
        for (int k = 0; k < tabs.size(); k++) {
            tabs.get(k).setSelected(k == i);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int next = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? index - 1 : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? index + 1 : -1;
        if (next >= 0 && next < tabs.size()) {
            select(next);
            if (listener != null) {
                listener.onTabChange(next);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
