package com.priritro.payment.util;

import android.graphics.Bitmap;

import com.lanvezo.ott.pay.apppay.util.PayUtils;

public class BarcodeUtils {
    /** 支付二维码图片（取宽高中较大者为边长）；编码失败时为 null。 */
    public static Bitmap createQrCode(String content, int width, int height) {
        return PayUtils.createQrCode(content, Math.max(width, height));
    }
}
