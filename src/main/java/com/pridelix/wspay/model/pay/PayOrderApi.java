package com.pridelix.wspay.model.pay;

import android.content.Context;

import com.pridelix.wspay.model.volley.RequestSender;
import com.pridelix.wspay.model.volley.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单接口：创建、查询（payStatus 为 "1" 表示已支付）、取消；收银台的结果交给 setPayListener 设的监听。
 */
public class PayOrderApi {
    public static final String BASE_URL = "http://wspay.example/pay";
    private static PayOrderListener payListener;

    public static void setPayListener(PayOrderListener listener) {
        payListener = listener;
    }

    public static PayOrderListener getPayListener() {
        return payListener;
    }

    public static void createOrder(Context context, boolean isDebug, OrderCreateReqEntity entity,
                                   ResponseCallback<OrderCreateResEntity> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("price", entity.getPrice());
        params.put("proName", entity.getProName());
        params.put("proNum", entity.getProNum());
        params.put("sellerOrderCode", entity.getSellerOrderCode());
        params.put("appKey", entity.getAppKey());
        params.put("note", entity.getNote() == null ? "" : entity.getNote());
        params.put("debugCallback", entity.getDebugCallback() == null ? "" : entity.getDebugCallback());
        params.put("isDebug", String.valueOf(entity.getIsDebug()));
        RequestSender.sendRequest(context, BASE_URL, BASE_URL + "/order/create", params, true,
                OrderCreateResEntity.class, callback);
    }

    /** 订单状态：{"payStatus": "1"} 已支付，"0" 未支付；渠道支付地址在 "payUrl"。 */
    public static void queryOrder(Context context, String orderCode, String channelType,
                                  ResponseCallback<Map<String, String>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderCode", orderCode);
        params.put("channelType", channelType);
        RequestSender.sendRequest(context, BASE_URL, BASE_URL + "/order/query", params, true,
                new com.google.gson.reflect.TypeToken<Map<String, String>>() {}.getType(), callback);
    }

    public static void cancelOrder(Context context, String orderCode, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderCode", orderCode);
        RequestSender.sendRequest(context, BASE_URL, BASE_URL + "/order/cancel", params, true, String.class, callback);
    }

    /** 用户放弃支付：通知监听（未支付）。 */
    public static void recordAbandonedOrder(String orderCode) {
        if (payListener != null) {
            payListener.onCancel(orderCode);
        }
    }

    /** 收银台确认订单已支付。 */
    public static void reportPaid(String orderCode) {
        if (payListener != null) {
            payListener.onSuccess(orderCode);
        }
    }
}
