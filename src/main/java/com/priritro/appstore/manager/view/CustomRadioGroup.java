/*
 * RadioGroup that lays its RadioButton children out left to right and starts a new row when the
 * next child would pass the group's width. onMeasure and onLayout apply the same wrap rule, so the
 * measured height matches the rows laid out; both reuse the startX and rowIndex fields and reset
 * them first. Every child must be a RadioButton, since both loops cast to it. addItem inflates a
 * button, sets its label and adds it, and setChild must have been called before it or getChild
 * throws.
 */
package com.priritro.appstore.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.priritro.appstore.R;

import java.util.ArrayList;
import java.util.List;

public class CustomRadioGroup extends RadioGroup {
    private int startX = 0;
    private int startY = 0;
    private int rowIndex = 0;

    /**
     * Records each label in the order addItem received it.
     */
    private List<String> items = new ArrayList<>();
    private int childLayoutRes = -1; // 单个布局的id
    /**
     * Applied on both sides, so each child takes its width plus twice horizontalSpacing, and each
     * row its height plus twice verticalSpacing.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super supplies the measured width; the height it gives is replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = 0;
        int childMeasureHeight = 0;
        int childCount = getChildCount();
        // With no children the height stays 0, without padding.
        if (childCount > 0) {
            startX = 0; // x初始值
            rowIndex = 0; // 行号起始值为0
            measuredHeight = 0; // 整个的measure的高
            // Example: width 300, no padding or spacing, buttons 120 wide and 40 high: the first
            // two sit at x 0 and 120, the third would end at 360 > 300 so it moves to row 1, and
            // the height is 2 * 40 = 80.
            for (int i = 0; i < getChildCount(); i++) {
                // 获取每一个子节点的view
                RadioButton childView = (RadioButton) getChildAt(i);

                // 测量子节点的宽高
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                // 如果startx+宽>measure的宽度,则换行
                if (startX + childView.getMeasuredWidth() + (horizontalSpacing * 2)
                        + getPaddingLeft() + getPaddingRight() > getMeasuredWidth()) {
                    // Row height is taken from the last child measured, so all rows are assumed as
                    // tall as it is.
                    startX = 0;
                    rowIndex++;
                }
                // startx累积宽
                startX += childView.getMeasuredWidth() + (horizontalSpacing * 2);
                // 行数*每一行高度(含竖直方向间距)
                childMeasureHeight = (rowIndex + 1) * (childView.getMeasuredHeight() + verticalSpacing * 2);
                // 再加上整个parent的上下内边距
                measuredHeight = childMeasureHeight + getPaddingBottom() + getPaddingTop();
            }

        }
        // 这个方法一定要调用
        setMeasuredDimension(getMeasuredWidth(), measuredHeight);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The positions given by super are overwritten by the loop below.
        super.onLayout(changed, l, t, r, b);
        startX = 0;
        startY = 0;
        rowIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            RadioButton child = (RadioButton) getChildAt(i);
            if (startX + child.getMeasuredWidth() + (horizontalSpacing * 2)
                    + getPaddingLeft() + getPaddingRight() > getMeasuredWidth()) {
                startX = 0;
                rowIndex++;
            }
            // Each child's y comes from the row index times its own height plus doubled vertical
            // spacing.
            startY = rowIndex * (child.getMeasuredHeight() + verticalSpacing * 2);
            // Coordinates start at 0,0 rather than inside the padding, while the wrap test counts
            // both horizontal paddings.
            child.layout(startX, startY, startX + child.getMeasuredWidth(), startY + child.getMeasuredHeight());
            startX += child.getMeasuredWidth() + (horizontalSpacing * 2);
        }
    }

    private RadioButton getChild() {
        if (childLayoutRes == -1) {
            // Fails fast when setChild was never called.
            throw new RuntimeException("没有设置子控件");
        }
        // Inflated with this group as parent for layout params but not attached, because addItem
        // adds it.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.radio_button_address_item, this, false);
        return (RadioButton) view;
    }

    public void setChild(int childRes) {
        this.childLayoutRes = childRes;
    }

    public void addItem(String string) {
        items.add(string);
        RadioButton view = getChild();
        view.setText(string);
        addView(view);
        // addView already requests layout; this additionally schedules a redraw.
        postInvalidate();
    }

}
