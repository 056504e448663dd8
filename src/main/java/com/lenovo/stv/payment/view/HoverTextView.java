/*
 * Renders a focusable TextView whose background and text color follow three looks: normal, hovered
 * and selected. Pointer hover events and focus changes both go through setHovered. That makes
 * onHoverChanged the one place that applies the hovered look, or falls back to the selected or
 * normal look according to isSelect. setSelected records the flag, swaps the background and
 * reports to the listener. onDraw centres a left compound drawable together with the text.
 */
package com.lenovo.stv.payment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lenovo.stv.payment.R;

/**
 * 选中/焦点移动选中/点击选中 状态View
 */
public class HoverTextView extends TextView {
    private static final String TAG = "HoverTextView";
    /**
     * Holds a color resource ID, not an ARGB value, since every use passes it through getColor. -1
     * means unset, and the getter then falls back to R.color.color_white.
     */
    int hoverTextColor = -1;
    int normalTextColor = -1;
    /**
     * The normal, hover and selected drawables are built once in init and reused afterwards; the
     * setters below replace them.
     */
    Drawable normalBgDrawable = null;
    Drawable hoverBgDrawable = null;
    Drawable selectBgDrawable = null;
    public boolean isSelect;
    /**
     * Corner radius in pixels, used for all eight radii of each built shape. It is read only when
     * a shape is created, so setRadius after construction leaves existing backgrounds unchanged.
     */
    private float radius = 8;
    //焦点View 周围描边
    private boolean isStroke = false;
    //悬停时是否请求焦点
    private boolean isFocus = true;
    private OnItemSelectedListener mOnItemSelectedListener;


    public HoverTextView(Context context) {
        super(context);
        init();
    }

    public HoverTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HoverTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The field initializers have already run, so the colors are -1 and the drawables are null.
     * Each getter therefore builds or picks its default before the normal look is applied.
     */
    private void init() {
        setFocusable(true);
        // Focusable in touch mode as well, so requestFocusFromTouch on hover can actually take
        // focus.
        setFocusableInTouchMode(true);
        setWillNotDraw(false);
        hoverTextColor = getHoverTextColor();
        normalTextColor = getNormalTextColor();
        normalBgDrawable = getNormalBgShape();
        hoverBgDrawable = getHoverBgShape();
        selectBgDrawable = getSelectBgDrawable();
        setBackgroundDrawable(normalBgDrawable);
        setTextColor(getContext().getResources().getColor(getNormalTextColor()));

    }


    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Index 0 is the left drawable; top, right and bottom drawables do not trigger
            // centring.
            Drawable drawable = drawables[0];
            if (drawable != null) {
                // 左侧图标与文字整体居中
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawable.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;

                // Example: width 300, text 100, icon 40 and padding 10 give a body of 150. A right
                // padding of 150 squeezes the content into 150 px on the left, and translating by
                // 75 moves it to span 75..225, centred.
                this.setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
                canvas.translate((getWidth() - bodyWidth) / 2, 0);

            }
        }
        super.onDraw(canvas);
    }


    /**
     * 设置选中状态监听
     *
     * @param mOnItemSelectedListener
     */
    public void setOnItemSelectedClickListener(OnItemSelectedListener mOnItemSelectedListener) {
        this.mOnItemSelectedListener = mOnItemSelectedListener;
    }


    @Override
    public boolean onHoverEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_HOVER_ENTER:
            case MotionEvent.ACTION_HOVER_MOVE:
                // setHovered calls onHoverChanged only when the state actually flips, so repeated
                // MOVE events do not reapply the look.
                setHovered(true);
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                setHovered(false);
                break;
        }
        // Returning false reports the event as not handled.
        return false;
    }

    @Override
    public void onHoverChanged(boolean hovered) {
        super.onHoverChanged(hovered);
        // Hover wins over selection. On leaving hover, the selected background returns if isSelect
        // is set, and the text always returns to the normal color.
        if (hovered) {
            setBackgroundDrawable(hoverBgDrawable);
            setTextColor(getContext().getResources().getColor(getHoverTextColor()));
        } else {
            if (isSelect) {
                setBackgroundDrawable(selectBgDrawable);
            } else {
                setBackgroundDrawable(normalBgDrawable);
            }
            setTextColor(getContext().getResources().getColor(getNormalTextColor()));
        }
        // Focus is requested only on entering hover. The resulting onFocusChanged calls
        // setHovered(true), which is already set, so it does not loop.
        if (isFocus && hovered) {
            requestFocusFromTouch();

        }
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Mirrors focus into the hover state so key-driven focus and pointer hover look the same;
        // losing focus restores the selected or normal look.
        setHovered(gainFocus);
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        isSelect = selected;
        // The background is swapped even while hovered; the hover look comes back only at the next
        // hover change.
        if (selected) {
            setBackgroundDrawable(getSelectBgDrawable());
        } else {
            setBackgroundDrawable(getNormalBgShape());
        }
        // Notified on every setSelected call, including repeats with the same value.
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(isSelect);
        }
    }

    /**
     * 悬停时是否请求焦点,默认是
     *
     * @param isFocus
     */
    public void isFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }

    /**
     * 是否需要描边
     */
    @Deprecated
    public void isStroke(boolean isStroke) {
        this.isStroke = false;
    }

    /**
     * 是否需要描边
     */
    @Deprecated
    public boolean getIsStroke() {
        return isStroke;
    }


    protected Drawable getHoverBgShape() {
        if (hoverBgDrawable == null) {
            // Builds a four-stop left-to-right gradient. It is returned without being stored here,
            // and init is what assigns it to hoverBgDrawable.
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{getContext().getResources().getColor(
                            R.color.color_gradient_start),
                            getContext().getResources().getColor(
                                    R.color.color_gradient_cener_top),
                            getContext().getResources().getColor(
                                    R.color.color_gradient_cener_bottom),
                            getContext().getResources().getColor(
                                    R.color.color_gradient_end)});
            // The array holds an x and y radius for each of the four corners, so all corners get
            // the same rounding.
            gd.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            return gd;
        } else {
            return hoverBgDrawable;
        }
    }

    Drawable getNormalBgShape() {
        if (normalBgDrawable == null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getContext().getResources().getColor(
                    R.color.color_white_twenty));
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            normalBgDrawable = drawable;
            return normalBgDrawable;
        }
        return normalBgDrawable;


    }

    Drawable getSelectBgDrawable() {
        if (selectBgDrawable == null) {
            GradientDrawable drawable = new GradientDrawable();
            // Same fill as the normal shape plus a 2 px blue stroke, so selection shows as an
            // outline.
            drawable.setStroke(2, getContext().getResources().getColor(
                    R.color.color_blue));
            drawable.setColor(getContext().getResources().getColor(
                    R.color.color_white_twenty));
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            selectBgDrawable = drawable;
            return selectBgDrawable;
        }
        return selectBgDrawable;
    }

    protected int getHoverTextColor() {
        if (hoverTextColor == -1) {
            // Returns a resource ID, not a color; callers resolve it with getColor.
            return R.color.color_white;
        }
        return hoverTextColor;
    }

    int getNormalTextColor() {
        if (normalTextColor == -1) {
            return R.color.color_white;
        }
        return normalTextColor;
    }

    /**
     * 更换圆角半径
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * 设置获取焦点字体颜色,
     * 默认白色
     *
     * @param hoverTextColor
     */
    public void setHoverlTextColor(int hoverTextColor) {
        // Expects a color resource ID. The color is applied at once even when the view is not
        // hovered, and later hover changes re-apply the color that fits the state.
        this.hoverTextColor = hoverTextColor;
        setTextColor(getContext().getResources().getColor(this.hoverTextColor));
        invalidate();
    }

    /**
     * 设置常规字体颜色,默认白色
     *
     * @param normalTextColor
     */
    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        setTextColor(getContext().getResources().getColor(this.normalTextColor));
        invalidate();
    }

    /**
     * 修改获取焦点背景
     *
     * @param hoverBgDrawable
     */
    public void setHoverlBgDrawable(Drawable hoverBgDrawable) {
        this.hoverBgDrawable = hoverBgDrawable;
        // Shown immediately whatever the current state; the next hover change applies the
        // background that fits the state.
        setBackgroundDrawable(this.hoverBgDrawable);


    }

    /**
     * 修改正常背景图
     *
     * @param normalBgDrawable
     */
    public void setNormalBgDrawable(Drawable normalBgDrawable) {
        this.normalBgDrawable = normalBgDrawable;
        setBackgroundDrawable(this.normalBgDrawable);
    }

    /**
     * 修改选中背景图
     *
     * @param selectBgDrawable
     */
    public void setSelectBgDrawable(Drawable selectBgDrawable) {
        // Only stored; it appears on the next setSelected(true) or when hover ends while selected.
        this.selectBgDrawable = selectBgDrawable;
    }

    /**
     * Receives the new selection flag from each setSelected call.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(boolean isSelect);
    }
}
