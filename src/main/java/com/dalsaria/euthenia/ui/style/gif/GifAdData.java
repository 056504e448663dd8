/*
 * Holds the GIF ad's raw file bytes, which GifAdConverter sets and GifAdTarget reads when binding,
 * plus width and height fields.
 */
package com.dalsaria.euthenia.ui.style.gif;

import android.support.annotation.NonNull;

import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.ad.model.AdItem;

public class GifAdData extends AdRequest<AdItem> {
    /**
     * [字节数组]gif文件读取到内存中的二进制字节流
     */
    private byte[] gifBytes;
    /**
     *  宽
     */
    private int width;
    /**
     * 高
     */
    private int height;

    public GifAdData(@NonNull AdItem item) {
        super(item);
    }

    public byte[] getGifBytes() {
        return gifBytes;
    }

    /**
     * Leaving this null makes GifAdTarget download the GIF itself when it binds.
     */
    public void setGifBytes(byte[] gifBytes) {
        this.gifBytes = gifBytes;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
