// Stand-in for Xiaomi TV's pay client (the Mi TV cashier, not here): hands out a short key per order, and the order behind it stays unpaid.
package com.xiaomi.mitv.client;

import android.content.Context;

import com.xiaomi.mitv.entity.OrderInfoParam;
import com.xiaomi.mitv.exception.MitvCommonException;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MitvClient {
    /** Pay result codes of queryPayResult: 1 waiting, 3 paid. */
    public static final int RESULT_WAITING = 1;
    private static final Map<String, OrderInfoParam> ORDERS = new ConcurrentHashMap<String, OrderInfoParam>();
    private static Context context;

    public static void initContext(Context ctx) {
        context = ctx;
    }

    /** {"status":0,"data":{"shortKey":...}} for a complete order, else status 1 with a msg. */
    public static String createShortkey(OrderInfoParam order, int env, int type, boolean debug)
            throws MitvCommonException, UnsupportedEncodingException {
        try {
            if (order.getAppId() == null || order.getCustomerOrderId() == null || order.getTrxAmount() == null) {
                return new JSONObject().put("status", 1).put("msg", "order incomplete").toString();
            }
            String key = UUID.randomUUID().toString().replace("-", "");
            ORDERS.put(key, order);
            return new JSONObject().put("status", 0).put("data", new JSONObject().put("shortKey", key)).toString();
        } catch (org.json.JSONException e) {
            throw new MitvCommonException(e.getMessage());
        }
    }

    /** The order behind a short key is never paid here: result 1 (waiting). */
    public static String queryPayResult(int env, String shortKey, boolean debug) throws MitvCommonException {
        try {
            if (!ORDERS.containsKey(shortKey)) {
                return new JSONObject().put("status", 1).put("msg", "unknown shortKey").toString();
            }
            return new JSONObject().put("status", 0).put("data", new JSONObject().put("result", RESULT_WAITING)).toString();
        } catch (org.json.JSONException e) {
            throw new MitvCommonException(e.getMessage());
        }
    }
}
