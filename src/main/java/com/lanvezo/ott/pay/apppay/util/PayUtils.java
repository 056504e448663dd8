/*
 * Stateless helpers for the payment flow. They build form-encoded order queries and pay URLs, read
 * a field from a JSON reply when its retCode is 200, read this app's label and version, and render
 * text as a black-and-white QR bitmap.
 */
package com.lanvezo.ott.pay.apppay.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {

    /**
     * 构建订单查询参数
     */
    public static String buildOrderQuery(String bizTradeNo, String consumeFee,
            String itemNameTitle, String itemName, String goodsInfoTitle,
            String description, String accountId, String accountType,
            String callbackUrl, String payChannel, String clientCode) {

        // A HashMap gives no fixed key order, so the parameter order of the returned query can
        // vary; null or empty values still produce key= entries.
        Map<String, String> map = new HashMap<String, String>();
        map.put("account_id", accountId);
        map.put("account_type", accountType);
        map.put("biz_trade_no", bizTradeNo);
        map.put("consume_fee", consumeFee);
        map.put("item_name_title", itemNameTitle);
        map.put("item_name", itemName);
        map.put("description_title", goodsInfoTitle);
        map.put("description", description);
        map.put("callback_url", callbackUrl);
        map.put("api_service_code", payChannel);
        map.put("client_code", clientCode);

        return encodeParams(map);
    }

    public static String appendQuery(String url, String query) {
        StringBuilder sb = new StringBuilder(url);
        // A ? is always inserted, so url must not already carry a query string.
        sb.append("?").append(query);
        return sb.toString();
    }

    public static String buildPayUrl(String url, String query, String sign,
            String userGroup, String appName, String appPackage,
            String appVersionName, String appVersionCode,
            String appChannelCode, String appPlatformCode) {

        StringBuilder sb = new StringBuilder(url);
        // Only appName is URL-encoded. Every other value is appended as given, and a null value
        // becomes the text null.
        sb.append("?").append(query).append("&sign=" + sign)
                .append("&user_group=" + userGroup)
                .append("&app_name=" + urlEncode(appName))
                .append("&app_package=" + appPackage)
                .append("&app_version_name=" + appVersionName)
                .append("&app_version_code=" + appVersionCode)
                .append("&app_channel_code=" + appChannelCode)
                .append("&app_platform_code=" + appPlatformCode);

        return sb.toString();
    }

    /**
     * Appends origin= followed by the value, unencoded, after a ?.
     */
    public static String appendOrigin(String url, String originValue) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?").append("origin=" + originValue);
        return sb.toString();
    }

    /**
     * Keys are written as given, and values are encoded as UTF-8 form data; for example, the value
     * a b&c becomes a+b%26c. An empty or null value leaves just key=.
     */
    public static String encodeParams(Map<String, String> params) {
        Iterator<String> iterator = params.keySet().iterator();
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (iterator.hasNext()) {
            if (i > 0) {
                sb.append("&");
            }
            String key = iterator.next();
            sb.append(key);
            sb.append("=");
            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) {
                sb.append(urlEncode(value));
            } else {
                sb.append("");
            }

            i++;
        }

        return sb.toString();
    }

    public static String parseResponseField(String strRet, String key) {
        if (TextUtils.isEmpty(strRet)) {
            return null;
        }

        String fieldValue = null;
        try {
            JSONObject jb = new JSONObject(strRet);
            // getInt throws when retCode is missing or not a number; the catch turns that into
            // null, as it does for invalid JSON.
            int retCode = jb.getInt("retCode");
            if (retCode == 200) {
                // Example: {"retCode":200,"url":"x"} with key url yields x, while any other
                // retCode or a missing key yields null.
                fieldValue = jb.optString(key, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return fieldValue;
    }

    public static String getAppName(Context context) {
        String appName = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = context.getApplicationInfo();
            // Any failure, including a label that is not a String, is caught and gives null.
            appName = (String) pm.getApplicationLabel(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static String getPackageName(Context context) {
        // A null context gives null rather than throwing.
        return context == null ? null : context.getPackageName();
    }

    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static String getVersionCode(Context context) {
        String versionCode = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // versionCode is an int turned into text, so 12 gives "12".
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static Bitmap createQrCode(String url, int imageSize) {
        System.out.println("content = " + url);
        Bitmap bitmap = null;
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // Uses the highest error correction, UTF-8 text and no quiet zone around the modules.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(url,
                    BarcodeFormat.QR_CODE, imageSize, imageSize, hints);
            // The size is read back from the matrix instead of being assumed equal to imageSize.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black and the rest opaque white, stored row by
                        // row at index y * width + x; a 360 by 360 matrix needs 129600 entries.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // Encoding failure returns null, which AppPayActivity checks before showing the image.
            return null;
        }
    }

    private static String urlEncode(String value) {
        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the encoding is unsupported, the value is replaced by an empty string.
            value = "";
        }

        return value;
    }
}
