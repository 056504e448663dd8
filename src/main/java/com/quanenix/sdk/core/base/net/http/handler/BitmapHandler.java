/*
 * Decodes an HTTP response body into a Bitmap, either the whole image or only a given rectangle of
 * it, and reports any decoding exception as a parse failure.
 */
package com.quanenix.sdk.core.base.net.http.handler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.RequestManager;
import com.quanenix.sdk.core.base.net.http.Response2;

import java.io.InputStream;

public abstract class BitmapHandler extends ResponseHandler {

    private Rect region;
    private BitmapFactory.Options decodeOptions;

    @Override
    Object parse(Response2 response) throws HttpException {
        return decodeBitmap(response);
    }

    public BitmapHandler(Rect region, BitmapFactory.Options decodeOptions) {
        this.region = region;
        this.decodeOptions = decodeOptions;
    }

    final Bitmap decodeBitmap(Response2 response) throws HttpException {
        try {
            InputStream in = response.getBody().getInputStream();
            // With no region the full image is decoded using the given options; a null result from
            // decodeStream reaches ResponseHandler, which reports it as ERROR_PARSE.
            if (region == null) {
                return BitmapFactory.decodeStream(in, null, decodeOptions);
            }
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, false);
            try {
                return decoder.decodeRegion(region, decodeOptions);
            } finally {
                // Releases the region decoder's native memory once the region is decoded, whether
                // decoding returned or threw.
                decoder.recycle();
            }
        } catch (Exception e) {
            throw new HttpException(RequestManager.ERROR_PARSE, e);
        }
    }

}
