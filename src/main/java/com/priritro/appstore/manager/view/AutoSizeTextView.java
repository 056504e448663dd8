/*
 * Text view that shrinks its text to fit its content box, between a minimum and a maximum pixel
 * size held by a TextAutoSizer. Size, line, typeface, minimum and view-size changes all lead to
 * resizeText, which measures the box inside compound padding and calls applyTextSize. That asks
 * the sizer for a size, applies it in pixels and, near the minimum, shortens the text by words
 * before showing it. setText records the caller's text in fullText except while applyingText is
 * set, so the shortened text on screen never replaces what later fits measure. onDraw shifts the
 * canvas up by the font's top-to-ascent gap.
 */
package com.priritro.appstore.manager.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.priritro.appstore.R;
import com.priritro.appstore.utils.TextAutoSizer;
import com.priritro.appstore.utils.StringUtils;

public class AutoSizeTextView extends AppCompatTextView {
    private static final float defaultMinSize = 8f;
    private static final int UNLIMITED_LINES = -1; // unlimited number of lines

    private TextAutoSizer autoSizer;
    private float textSize;         // last measured text-size
    private float minTextSize = -1;     // for clamping auto-resize
    private final RectF textBounds = new RectF(); // space for text calculations
    /**
     * resizeText does nothing until init has set this at its end.
     */
    private boolean ready = false;
    /**
     * Holds the count that getMaxLines reports; init turns an unset 0 into UNLIMITED_LINES.
     */
    private int maxLines;

    /**
     * Paint used only to measure fits and to shorten text; the view still draws with its own
     * paint.
     */
    private TextPaint textPaint;

    public AutoSizeTextView(Context context) {
        this(context, null, 0);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs, defStyle);
    }


    private void init(Context context, AttributeSet attrs, int defStyle) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders this view in a software layer; the version check guards the call on older
            // platforms.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // getDimension returns pixels, the unit the sizer and setTextSize use.
        minTextSize = context.getResources().getDimension(R.dimen.w_24);
        // Starting maximum size in pixels; setTextSize later replaces it.
        textSize = context.getResources().getDimension(R.dimen.w_44);
        if (maxLines == 0) {
            maxLines = UNLIMITED_LINES;
        }
        ready = true;
        autoSizer = new TextAutoSizer();
        // The sizer's range starts as these two dimensions, and setTextSize and setMinTextSize
        // later change the same config object.
        autoSizer.setSizeConfig(new TextAutoSizer.TextSizeConfig(minTextSize, textSize));



        textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
        //支持亚像素，使字体横向分布均匀
        textPaint.setSubpixelText(true);
    }

    @Override
    public void setTypeface(Typeface tf) {
        // Handles a call that arrives while textPaint is still null by copying the view's own
        // paint.
        if (textPaint == null) {
            textPaint = new TextPaint(getPaint());
        }
        textPaint.setTypeface(tf);

        // The refit measures with textPaint, which already has the new face, before the view
        // itself switches to it.
        resizeText();
        super.setTypeface(tf);
    }

    @Override
    public void setTextSize(float size) {
        // Treats the size as sp, as setTextSize(unit, size) does with COMPLEX_UNIT_SP.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        // Stored so getMaxLines returns exactly the value passed here.
        maxLines = maxlines;
        requestResize();
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        requestResize();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        // Turning single line off sets UNLIMITED_LINES rather than restoring an earlier count.
        maxLines = singleLine ? 1 : UNLIMITED_LINES;
        requestResize();
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;
        requestResize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        Resources r;

        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        // Converted to pixels; for example 20 sp at a scaled density of 2.0 gives 40 px, which
        // becomes the sizer's maximum.
        textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());

        if (autoSizer.getSizeConfig() != null) {
            autoSizer.getSizeConfig().setMaxTextSize(textSize);
        }
        // The view's size is not set directly here; resizeText applies a fitted size, and only
        // once the view has a positive content width.
        resizeText();
    }

    /**
     * Override the set minimum text size for text resizing.
     *
     * @param minSize Minimum text size.
     */
    public void setMinTextSize(float minSize) {
        // Taken as pixels, the unit the sizer and applyTextSize compare against.
        minTextSize = minSize;
        if (autoSizer.getSizeConfig() != null) {
            autoSizer.getSizeConfig().setMinTextSize(minSize);
        }
        requestResize();
    }

    /**
     * Resize the text size with default width and height
     */
    private void requestResize() {
        resizeText();
    }

    /**
     * Resize the text size to fit the measured content area
     */
    private void resizeText() {
        if (!ready) return;

        // Example: a 300x100 view with 10 px compound padding on each side gives right 280 and
        // bottom 80.
        final int bottom = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        final int right = getMeasuredWidth()
                - getCompoundPaddingLeft()
                - getCompoundPaddingRight();
        // Skips fitting until layout gives a positive width; a zero or negative height is still
        // passed on.
        if (right <= 0) return;

        // Left and top stay 0, so the rectangle's width and height equal right and bottom.
        textBounds.right = right;
        textBounds.bottom = bottom;

        applyTextSize();
    }

    private void applyTextSize() {
        final float newSize = fitTextSize(textBounds);

        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);

        // Shows the trimmed caller text, or an empty string when none was set.
        String shownText = fullText == null ? "" : fullText.toString().trim();
        // Shortening starts when the fit is within 1 px of the minimum: with a minimum of 24, a
        // size of 24.8 shortens the text but 25.5 does not.
        if (newSize - 1 <= minTextSize) {
            shownText = StringUtils.ellipsizeWords(shownText, textBounds.width(), textPaint);
        }

        // The trimmed, possibly shortened text is shown, while later fits measure the caller's
        // text. A zero-width space is appended only on API 12 to 15.
        applyingText = true;
        super.setText(shownText + ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? zeroWidthSpace : ""));
        // Cleared straight away so that later outside setText calls update fullText again.
        applyingText = false;
    }

    final String zeroWidthSpace = "\u200B";

    private CharSequence fullText; // caller's text, before any shortening
    private boolean applyingText;

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only caller text is recorded; setting text here does not refit, and the next size, line,
        // typeface or view-size change does.
        if (!applyingText) {
            fullText = text;
        }
        super.setText(text, type);
    }

    private float fitTextSize(RectF rec) {

        String text = fullText == null ? "" : fullText.toString().trim();
        // Whether StringUtils sees the text as a single word decides the one-line flag passed to
        // the sizer.
        boolean isOneLine = StringUtils.isSingleWord(text);
        float textSize = autoSizer.computeTextSize(text, isOneLine, rec, textPaint);
        System.out.println(textSize);
        return textSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits only on a real size change, the first point at which the measured width is
        // positive.
        if (w != oldw || h != oldh) {
            requestResize();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    Paint.FontMetricsInt fontMetrics;

    @Override
    protected void onDraw(Canvas canvas) {

        // Font metrics are read once at first draw and reused after any later size change.
        if(fontMetrics==null){
            fontMetrics = new Paint.FontMetricsInt();
            getPaint().getFontMetricsInt(fontMetrics);
        }


        //去除上下多余的间距
        canvas.translate(0, fontMetrics.top-fontMetrics.ascent);
        super.onDraw(canvas);
    }


    public float dimenToPx(Context context, int dimenRes) {
        float size = context.getResources().getDimension(dimenRes);
        // Turns a dimension back into dp-like units: at 320 dpi, 48 px gives 160 * 48 / 320 = 24.
        return 160 * size / context.getResources().getDisplayMetrics().densityDpi;
    }
}
