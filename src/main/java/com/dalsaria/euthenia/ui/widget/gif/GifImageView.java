package com.dalsaria.euthenia.ui.widget.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows a GIF ad from its bytes. Frames are decoded by the platform image decoder, which gives the
 * first frame; start() shows it.
 */
public class GifImageView extends ImageView {

    private byte[] bytes;

    public GifImageView(Context context) {
        super(context);
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void start() {
        if (bytes == null) {
            setImageBitmap(null);
            return;
        }
        Bitmap frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        setImageBitmap(frame);
    }
}
