/*
 * Finds the largest whole text size within a range at which a string fits a rectangle.
 * computeTextSize binary-searches between the limits of a TextSizeConfig, or 8 and 100 when none
 * is set. Each trial size is set on the paint and tested with fitsText. That check lays the text
 * out with wrapping and tests its height, its widest line and a longest-word sample against the
 * rectangle.
 */
package com.priritro.appstore.utils;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public class TextAutoSizer {

    private static final float MAX_TEXT_SIZE = 100;
    private static final float MIN_TEXT_SIZE = 8;

    private TextSizeConfig sizeConfig;

    public TextSizeConfig getSizeConfig() {
        return sizeConfig;
    }

    public void setSizeConfig(TextSizeConfig sizeConfig) {
        this.sizeConfig = sizeConfig;
    }

    private static boolean fitsText(String text, RectF rectF,
                                    TextPaint paint, boolean touchBorders) {
        return fitsWithinBounds(text, rectF, paint);
    }

    private static boolean fitsWithinBounds(String text, RectF rectF, TextPaint paint) {
        // Wraps the text at the rectangle width, centred, with no extra line spacing and font
        // padding included, so getHeight is the full wrapped height.
        StaticLayout mStaticLayout = new StaticLayout(text, paint, (int) rectF.width(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
        paint.getFontSpacing();
        RectF bound = new RectF();
        bound.bottom = mStaticLayout.getHeight();
        int max = -1;
        // Finds the widest line, truncated to whole pixels; 5 px of slack is added after the loop.
        for (int index = 0; index < mStaticLayout.getLineCount(); index++) {
            if (max < (mStaticLayout.getLineRight(index) - mStaticLayout.getLineLeft(index))) {
                max = (((int) mStaticLayout.getLineRight(index)) - ((int) mStaticLayout.getLineLeft(index)));
            }
        }
        bound.right = max + 5;
        bound.offsetTo(0, 0);
        // The sample is StringUtils.longestWord(text) followed by the first character; an empty
        // text makes charAt throw here.
        String sample = StringUtils.longestWord(text) + text.charAt(0);
        float width = paint.measureText(sample);
        Rect bounds = new Rect();
        paint.getTextBounds(sample, 0, sample.length(), bounds);
        float boundHeight = rectF.height();
        float boundWidth = rectF.width();
        // ellipsize returns the sample unchanged only when it fits boundWidth on one line, so any
        // truncation means the size is too big.
        CharSequence ellipsisStr = TextUtils.ellipsize(sample, paint, boundWidth, TextUtils.TruncateAt.END);
        if (!TextUtils.equals(sample, ellipsisStr)) {
            return false;
        }
        // Each check is strict: a layout 100 px tall in a rectangle 100 px high fails.
        if (bound.bottom >= boundHeight) {
            return false;
        }
        if (bound.right >= boundWidth) {
            return false;
        }
        if (width >= boundWidth) {
            return false;
        }
        if (bounds.height() >= boundHeight) {
            return false;
        }
        if (bounds.width() >= boundWidth) {
            return false;
        }
        return true;
    }

    /**
     * A single-line check: measured width, font spacing and glyph-bounds height must each be below
     * the rectangle's size.
     */
    private static boolean fitsWithinRect(String text, RectF rectF, TextPaint paint) {
        Rect bounds = new Rect();
        float fontSpacing = paint.getFontSpacing();
        float textWidth = paint.measureText(text);
        paint.getTextBounds(text, 0, text.length(), bounds);
        if (textWidth >= rectF.width()) {
            return false;
        }
        if (fontSpacing >= rectF.height()) {
            return false;
        }
        if (bounds.height() >= rectF.height()) {
            return false;
        }
        return true;
    }

    public int computeTextSize(String text, boolean withBorders, RectF rectF, TextPaint textPaint) {
        // Config limits are truncated to int, so 12.7 becomes 12.
        int high = (int) (sizeConfig == null ? MAX_TEXT_SIZE : sizeConfig.getMaxTextSize());
        int low = (int) (sizeConfig == null ? MIN_TEXT_SIZE : sizeConfig.getMinTextSize());
        int maxTextSize = low;
        // 二分查找能放下文本的字号
        while (high - low > 1) {
            int middle = (low + high) >>> 1;
            // The paint keeps the last probed size, which need not be the returned one, so the
            // caller must apply the result itself.
            textPaint.setTextSize(middle);
            if (fitsText(text, rectF, textPaint, withBorders)) {
                maxTextSize = middle;
                low = middle + 1;
            } else {
                high = middle - 1;
            }
        }
        return maxTextSize;
    }

    public static class TextSizeConfig {
        private float minTextSize;
        private float maxTextSize;
        /**
         * Stored alongside the limits; defaults to no padding.
         */
        private float paddingValue = 0.0f;

        public TextSizeConfig(float min, float max) {
            this.minTextSize = min;
            this.maxTextSize = max;
        }

        public float getMinTextSize() {
            return this.minTextSize;
        }

        public void setMinTextSize(float minTextSize) {
            this.minTextSize = minTextSize;
        }

        public float getMaxTextSize() {
            return this.maxTextSize;
        }

        public void setMaxTextSize(float maxTextSize) {
            this.maxTextSize = maxTextSize;
        }

        public float getPadding() {
            return this.paddingValue;
        }

        public void setPadding(float paddingValue) {
            this.paddingValue = paddingValue;
        }
    }
}
