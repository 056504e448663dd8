/*
 * Gathers optional subtitle rendering settings and flattens them into a Parcel. Each setter stores
 * one value and sets one bit in mask. writeToParcel writes mask first and then, in the fixed order
 * of the flag bits, only the settings whose bits are set. A reader therefore has to test the same
 * bits in the same order to know which values follow. Each nested class writes its own fixed run
 * of ints, plus one string in the font info.
 */
package com.fenmevik.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class SubtitleAttr implements Parcelable
{
    /**
     * Each flag is one bit of mask, and the bit order is also the order in which values are
     * written. FLAG_ENABLED carries no value: it only changes the mask.
     */
    private static final int FLAG_ENABLED       = (1 << 0);
    private static final int FLAG_DISPLAY_MODE  = (1 << 1);
    private static final int FLAG_HILT_STYLE    = (1 << 2);
    private static final int FLAG_TIME_OFFSET   = (1 << 3);
    private static final int FLAG_FONT_ENC      = (1 << 4);
    private static final int FLAG_EMPHASIS      = (1 << 5);
    private static final int FLAG_FONT_INFO     = (1 << 6);
    private static final int FLAG_COLOR         = (1 << 7);
    private static final int FLAG_BACK_COLOR    = (1 << 8);
    private static final int FLAG_SHADOW_DEPTH  = (1 << 9);
    private static final int FLAG_BORDER_WIDTH  = (1 << 10);
    private static final int FLAG_OPACITY       = (1 << 11);
    private static final int FLAG_DISPLAY_RECT  = (1 << 12);

    /**
     * Bits are only ever ORed in and never cleared. Calling a setter twice keeps a single bit and
     * the later value, and nothing can undo a setting once it is made.
     */
    private int mask = 0;

    private SubtitleDisplayMode displayMode;
    private SubtitleHiltStyle hiltStyle;
    private SubtitleTimeOffset timeOffset;
    private SubtitleFontEnc fontEnc;
    private boolean emphasis;
    private SubtitleFontInfo fontInfo;
    private SubtitleColor color;
    private SubtitleColor backColor;
    private int shadowDepth;
    private int borderWidth;
    private int opacity;
    private SubtitleDisplayRect displayRect;

    public SubtitleAttr() {
    }

    /**
     * Sets only the enabled bit and adds no payload to the parcel, yet this alone is enough to
     * make isValid return true.
     */
    public void enable() {
        mask |= FLAG_ENABLED;
    }

    public void setDisplayMode(SubtitleDisplayMode displayMode) {
        this.displayMode = displayMode;
        mask |= FLAG_DISPLAY_MODE;
    }

    public void setHiltStyle(SubtitleHiltStyle hiltStyle) {
        this.hiltStyle = hiltStyle;
        mask |= FLAG_HILT_STYLE;
    }

    public void setTimeOffset(SubtitleTimeOffset timeOffset) {
        this.timeOffset = timeOffset;
        mask |= FLAG_TIME_OFFSET;
    }

    public void setFontEnc(SubtitleFontEnc fontEnc) {
        this.fontEnc = fontEnc;
        mask |= FLAG_FONT_ENC;
    }

    /**
     * Even setEmphasis(false) sets the bit and causes a 0 to be written, because the bit records
     * that the value was set, not its value.
     */
    public void setEmphasis(boolean emphasis) {
        this.emphasis = emphasis;
        mask |= FLAG_EMPHASIS;
    }

    public void setFontInfo(SubtitleFontInfo fontInfo) {
        this.fontInfo = fontInfo;
        mask |= FLAG_FONT_INFO;
    }

    public void setColor(SubtitleColor color) {
        this.color = color;
        mask |= FLAG_COLOR;
    }

    public void setBackColor(SubtitleColor backColor) {
        this.backColor = backColor;
        mask |= FLAG_BACK_COLOR;
    }

    public void setShadowDepth(int shadowDepth) {
        this.shadowDepth = shadowDepth;
        mask |= FLAG_SHADOW_DEPTH;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        mask |= FLAG_BORDER_WIDTH;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
        mask |= FLAG_OPACITY;
    }

    public void setDisplayRect(SubtitleDisplayRect displayRect) {
        this.displayRect = displayRect;
        mask |= FLAG_DISPLAY_RECT;
    }

    /**
     * True once any setter or enable() has run. For example, calling only setOpacity(50) gives
     * mask 2048 and true. The mask is logged on every call.
     */
    public boolean isValid() {
        Log.v("SubtitleAttrTAG", "isValid: mask = " + mask);
        return mask != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the mask first tells a reader what follows. With a display mode and an opacity
        // set, mask is 2|2048 = 2050, followed by mode, flags and opacity.
        dest.writeInt(mask);
        // Object-valued settings are written by calling their own writeToParcel, so the value
        // given to the setter has to be non-null once its bit is set.
        if ((mask & FLAG_DISPLAY_MODE) != 0) {
            displayMode.writeToParcel(dest, flags);
        }
        if ((mask & FLAG_HILT_STYLE) != 0) {
            hiltStyle.writeToParcel(dest, flags);
        }
        if ((mask & FLAG_TIME_OFFSET) != 0) {
            timeOffset.writeToParcel(dest, flags);
        }
        if ((mask & FLAG_FONT_ENC) != 0) {
            fontEnc.writeToParcel(dest, flags);
        }
        if ((mask & FLAG_EMPHASIS) != 0) {
            // The boolean goes out as an int, 1 for true and 0 for false, because that is how this
            // format stores flags.
            dest.writeInt(emphasis ? 1 : 0);
        }
        if ((mask & FLAG_FONT_INFO) != 0) {
            fontInfo.writeToParcel(dest, flags);
        }
        if ((mask & FLAG_COLOR) != 0) {
            color.writeToParcel(dest, flags);
        }
        if ((mask & FLAG_BACK_COLOR) != 0) {
            backColor.writeToParcel(dest, flags);
        }
        if ((mask & FLAG_SHADOW_DEPTH) != 0) {
            dest.writeInt(shadowDepth);
        }
        if ((mask & FLAG_BORDER_WIDTH) != 0) {
            dest.writeInt(borderWidth);
        }
        if ((mask & FLAG_OPACITY) != 0) {
            dest.writeInt(opacity);
        }
        if ((mask & FLAG_DISPLAY_RECT) != 0) {
            displayRect.writeToParcel(dest, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The constructor arguments are written as two ints, mode first; the short flags is widened to
     * int on the way out.
     */
    public static class SubtitleDisplayMode implements Parcelable
    {
        public static final int DISPLAY_MODE_0 = 0;
        public static final int DISPLAY_MODE_1 = 1;
        public static final int DISPLAY_MODE_2 = 2;

        private int mode;
        private short flags;

        public SubtitleDisplayMode(int mode, short flags) {
            this.mode = mode;
            this.flags = flags;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mode);
            // The writeToParcel parameter is also called flags, so this.flags is needed to write
            // the stored field rather than the parcel flags.
            dest.writeInt(this.flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class SubtitleHiltStyle implements Parcelable
    {
        public static final int HILT_STYLE_0 = 0;
        public static final int HILT_STYLE_1 = 1;

        private int style;
        private short flags;

        public SubtitleHiltStyle(int style, short flags) {
            this.style = style;
            this.flags = flags;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(style);
            dest.writeInt(this.flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Writes the offset value and then the offset mode, both as plain ints with no range checks.
     */
    public static class SubtitleTimeOffset implements Parcelable
    {
        public static final int OFFSET_TYPE_0 = 0;
        public static final int OFFSET_TYPE_1 = 1;
        public static final int OFFSET_TYPE_2 = 2;

        private int offsetValue;
        private int offsetMode;

        public SubtitleTimeOffset(int offsetValue, int offsetMode) {
            this.offsetValue = offsetValue;
            this.offsetMode = offsetMode;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(offsetValue);
            dest.writeInt(offsetMode);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class SubtitleFontEnc implements Parcelable
    {
        public static final int ENCODING_TYPE_0 = 0;
        public static final int ENCODING_TYPE_1 = 1;
        public static final int ENCODING_TYPE_2 = 2;
        public static final int ENCODING_TYPE_3 = 3;
        public static final int ENCODING_TYPE_4 = 4;

        private int encoding;
        private short flags;

        /**
         * Two values, encoding and a short of flags; writeToParcel writes them in that order and
         * widens the short to int.
         */
        public SubtitleFontEnc(int encoding, short flags) {
            this.encoding = encoding;
            this.flags = flags;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(encoding);
            dest.writeInt(this.flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class SubtitleFontInfo implements Parcelable
    {
        public static final int SIZE_SMALL  = 0;
        public static final int SIZE_MEDIUM = 1;
        public static final int SIZE_LARGE  = 2;

        public static final int FONT_FAMILY_0 = 0;
        public static final int FONT_FAMILY_3 = 3;
        public static final int FONT_FAMILY_4 = 4;
        /**
         * FONT_FAMILY_ALT and FONT_FAMILY_4 both equal 4, so once written the two are
         * indistinguishable.
         */
        public static final int FONT_FAMILY_ALT = 4;
        public static final int FONT_FAMILY_5 = 5;
        public static final int FONT_FAMILY_6 = 6;
        public static final int FONT_FAMILY_7 = 7;
        public static final int FONT_FAMILY_8 = 8;
        public static final int FONT_FAMILY_9 = 9;
        public static final int FONT_FAMILY_10 = 10;
        public static final int FONT_FAMILY_11 = 11;

        public static final int FONT_STYLE_0 = 0;
        public static final int FONT_STYLE_1 = 1;
        public static final int FONT_STYLE_2 = 2;
        public static final int FONT_STYLE_3 = 3;
        public static final int FONT_STYLE_4 = 4;
        public static final int FONT_STYLE_5 = 5;
        public static final int FONT_STYLE_6 = 6;
        public static final int FONT_STYLE_7 = 7;
        public static final int FONT_STYLE_8 = 8;
        public static final int FONT_STYLE_9 = 9;
        public static final int FONT_STYLE_10 = 10;
        public static final int FONT_STYLE_11 = 11;
        public static final int FONT_STYLE_12 = 12;
        public static final int FONT_STYLE_13 = 13;

        public static final int FONT_WEIGHT_1 = 1;
        public static final int FONT_WEIGHT_2 = 2;
        public static final int FONT_WEIGHT_3 = 3;

        private int fontId;
        private int fontStyle;
        private int fontSize;
        private String fontName;
        private short fontWeight;
        private byte outlineType;

        public SubtitleFontInfo(int fontId, int fontStyle, int fontSize, String fontName, short fontWeight, byte outlineType) {
            this.fontId = fontId;
            this.fontStyle = fontStyle;
            this.fontSize = fontSize;
            this.fontName = fontName;
            this.fontWeight = fontWeight;
            this.outlineType = outlineType;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Six values go out: three ints, the name string (null allowed by writeString), then
            // fontWeight and outlineType widened to int. A negative byte stays negative, so
            // (byte)0xFF is written as -1.
            dest.writeInt(fontId);
            dest.writeInt(fontStyle);
            dest.writeInt(fontSize);
            dest.writeString(fontName);
            dest.writeInt(fontWeight);
            dest.writeInt(outlineType);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Holds four signed byte components in alpha, red, green, blue order.
     */
    public static class SubtitleColor implements Parcelable
    {
        private byte alpha;
        private byte red;
        private byte green;
        private byte blue;

        public SubtitleColor(byte alpha, byte red, byte green, byte blue) {
            this.alpha = alpha;
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each byte is widened to a full int, keeping its sign: a red of 200 passed as
            // (byte)200 arrives as -56 unless the reader masks with 0xFF.
            dest.writeInt(alpha);
            dest.writeInt(red);
            dest.writeInt(green);
            dest.writeInt(blue);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Edge coordinates written in left, top, right, bottom order. Nothing checks that left does
     * not exceed right or top does not exceed bottom.
     */
    public static class SubtitleDisplayRect implements Parcelable
    {
        private int left;
        private int top;
        private int right;
        private int bottom;

        public SubtitleDisplayRect(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(left);
            dest.writeInt(top);
            dest.writeInt(right);
            dest.writeInt(bottom);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class ValueType {
        public static final int TYPE_NULL = 0;
        public static final int TYPE_1 = 1;
    }

    public static class Alignment {
        public static final int ALIGNMENT_0 = 0;
    }
}
