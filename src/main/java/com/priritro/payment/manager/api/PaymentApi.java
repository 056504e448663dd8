package com.priritro.payment.manager.api;

import android.app.Activity;
import android.content.Context;

import com.lt.sdk.IConnectManager;
import com.lt.sdk.IConstant;
import com.lt.sdk.JsonUtil;
import com.lt.sdk.model.request.AIDLAuthRequest;
import com.lt.sdk.model.request.AIDLPayRequest;
import com.priritro.constants.HttpUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付相关api：价格套餐、下单、订单查询、各渠道的订单同步，都走应用自己的服务器（POST 表单，
 * 会话放在 Cookie 字段）。每个接口对应 BASE_URL + "/pay/" + 接口名。
 */
public class PaymentApi {

    public final static String BASE_URL = UserApi.BASE_URL;

    /** 运营商（LT）账号的称呼，授权接口返回后填入。 */
    public static String userTitleName = "";
    public static String USER_CARRIER_KEY = "";

    /** 依次传入 键,值,键,值...；值为 null 的键不发送。 */
    private static String post(String name, Object... kv) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                map.put(String.valueOf(kv[i]), String.valueOf(kv[i + 1]));
            }
        }
        try {
            return HttpUtil.request(BASE_URL + "/pay/" + name, "utf-8", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ---- 价格套餐 ----
    private static String price(String name, String apkType, String channelType, String gradeId, String deviceType, Integer version) {
        return post(name, "apkType", apkType, "channelType", channelType, "gradeId", gradeId, "deviceType", deviceType, "version", version);
    }

    public static String getPriceList(String apkType, String channelType, String gradeId, String deviceType, Integer version) {
        return price("getPriceList", apkType, channelType, gradeId, deviceType, version);
    }

    public static String getSetPrice(String apkType, String channelType, String gradeId, String deviceType, Integer version) {
        return price("getSetPrice", apkType, channelType, gradeId, deviceType, version);
    }

    public static String getSetPrice(String apkType, String channelType, String deviceType, Integer version) {
        return getSetPrice(apkType, channelType, null, deviceType, version);
    }

    public static String getSetPriceList(String apkType, String channelType, String gradeId, String deviceType, Integer version) {
        return price("getSetPriceList", apkType, channelType, gradeId, deviceType, version);
    }

    public static String querySetPrice(String apkType, String channelType, String gradeId, String deviceType, Integer version) {
        return price("querySetPrice", apkType, channelType, gradeId, deviceType, version);
    }

    public static String querySetPriceList(String apkType, String channelType, String gradeId, String deviceType, Integer version) {
        return price("querySetPriceList", apkType, channelType, gradeId, deviceType, version);
    }

    public static String fetchSetPrice(String apkType, String channelType, String gradeId, String deviceType, Integer version) {
        return price("fetchSetPrice", apkType, channelType, gradeId, deviceType, version);
    }

    public static String fetchSetPriceList(String apkType, String channelType, String gradeId, String deviceType, Integer version) {
        return price("fetchSetPriceList", apkType, channelType, gradeId, deviceType, version);
    }

    public static String fetchSetPriceList(String apkType, String channelType, String deviceType, Integer version) {
        return fetchSetPriceList(apkType, channelType, null, deviceType, version);
    }

    public static String fetchPriceList(String apkType, String channelType, String gradeId, String deviceType, Integer version) {
        return price("fetchPriceList", apkType, channelType, gradeId, deviceType, version);
    }

    public static String fetchPriceList(String apkType, String channelType, String deviceType, Integer version) {
        return fetchPriceList(apkType, channelType, null, deviceType, version);
    }

    public static String fetchPriceListByGrade(String apkType, String channelType, String gradeId, String deviceType, Integer version) {
        return price("fetchPriceList", apkType, channelType, gradeId, deviceType, version);
    }

    public static String fetchPriceListByKey(String apkKey, String channelType, String gradeId, String deviceType, Integer version) {
        return price("fetchPriceList", apkKey, channelType, gradeId, deviceType, version);
    }

    public static String queryPriceList(String apkType, String channelType, String gradeId, String deviceType, Integer version) {
        return price("queryPriceList", apkType, channelType, gradeId, deviceType, version);
    }

    public static String queryPriceListByKey(String apkKey, String channelType, String gradeId, String deviceType, Integer version) {
        return price("queryPriceList", apkKey, channelType, gradeId, deviceType, version);
    }

    public static String fetchProduct(String apkType, String channelType, String gradeId, String deviceType, Integer version) {
        return price("fetchProduct", apkType, channelType, gradeId, deviceType, version);
    }

    public static String fetchHdkt(String apkKey, String channelType, String gradeId, String deviceType, Integer version) {
        return price("fetchProduct", apkKey, channelType, gradeId, deviceType, version);
    }

    public static String getPolymerizeProducts(String apkType, String channelType, String appGuid, String deviceType, Integer version) {
        return price("getPolymerizeProducts", apkType, channelType, appGuid, deviceType, version);
    }

    public static String fetchPaymentInfo(String apkType) {
        return post("fetchPaymentInfo", "apkType", apkType);
    }

    // ---- 下单 ----
    public static String createOrder(String productId, String apkType, String channelType, String orderFrom,
                                     String privilege, String entityId, String sessionId) {
        return createOrderWithPayType(productId, apkType, channelType, orderFrom, privilege, entityId, sessionId, null);
    }

    public static String createOrderWithPayType(String productId, String apkType, String channelType, String orderFrom,
                                                String privilege, String entityId, String sessionId, String payType) {
        return post("createOrder", "productId", productId, "apkType", apkType, "channelType", channelType,
                "orderFrom", orderFrom, "privilege", privilege, "entityId", entityId, "payType", payType, "Cookie", sessionId);
    }

    public static String createOrderWithPayChannel(String productId, String apkType, String channelType, String orderFrom,
                                                   String privilege, String entityId, String sessionId, String payChannel) {
        return createOrderWithPayType(productId, apkType, channelType, orderFrom, privilege, entityId, sessionId, payChannel);
    }

    public static String createPayTypeOrder(String productId, String apkType, String channelType, String orderFrom,
                                            String privilege, String entityId, String sessionId, String payType) {
        return createOrderWithPayType(productId, apkType, channelType, orderFrom, privilege, entityId, sessionId, payType);
    }

    public static String createChannelOrder(String productId, String apkType, String channelType, String orderFrom,
                                            String privilege, String entityId, String sessionId, String channel) {
        return createOrderWithPayType(productId, apkType, channelType, orderFrom, privilege, entityId, sessionId, channel);
    }

    public static String createPayOrder(String productId, String apkType, String channelType, String orderFrom,
                                        String privilege, String entityId, String sessionId) {
        return createOrder(productId, apkType, channelType, orderFrom, privilege, entityId, sessionId);
    }

    public static String submitOrder(String productId, String apkType, String channelType, String orderFrom,
                                     String privilege, String entityId, String sessionId) {
        return createOrder(productId, apkType, channelType, orderFrom, privilege, entityId, sessionId);
    }

    /** 手机支付：按订单和支付方式（wxPay / aliPay）取支付参数。 */
    public static String getPayInfo(String orderId, String apkType, String payType) {
        return post("getPayInfo", "orderId", orderId, "apkType", apkType, "payType", payType);
    }

    public static String checkCoupon(String couponCode, String orderId, String sessionId) {
        return post("checkCoupon", "couponCode", couponCode, "orderId", orderId, "Cookie", sessionId);
    }

    // ---- 订单二维码与订单状态 ----
    public static String getQrCode(String orderId, String apkType, String channelType, String sessionId) {
        return post("getQrCode", "orderId", orderId, "apkType", apkType, "channelType", channelType, "Cookie", sessionId);
    }

    public static String getOrderQrCode(String orderId, String apkType, String channelType, String sessionId) {
        return getQrCode(orderId, apkType, channelType, sessionId);
    }

    public static String fetchQrCodeUrl(String orderId, String apkType, String channelType, String sessionId) {
        return getQrCode(orderId, apkType, channelType, sessionId);
    }

    public static String getOneQrCode(String orderId, String apkType, String channelType, String sessionId) {
        return post("getOneQrCode", "orderId", orderId, "apkType", apkType, "channelType", channelType, "Cookie", sessionId);
    }

    /** 订单是否已支付：RESULT 为 "0" 表示服务器记录为已支付。 */
    public static String queryOrderStatus(String orderId, String sessionId) {
        return post("queryOrderStatus", "orderId", orderId, "Cookie", sessionId);
    }

    public static String queryOrderState(String orderId, String sessionId) {
        return queryOrderStatus(orderId, sessionId);
    }

    public static String getOrderResult(String orderId, String sessionId) {
        return queryOrderStatus(orderId, sessionId);
    }

    /** 支付回调是否已到：result 为 1 表示已支付。 */
    public static String queryPayNotify(String orderId, String sessionId) {
        return post("queryPayNotify", "orderId", orderId, "Cookie", sessionId);
    }

    public static String queryNotifyResult(String orderId, String sessionId) {
        return queryPayNotify(orderId, sessionId);
    }

    public static String queryBestvOrder(String orderId, String sessionId) {
        return queryPayNotify(orderId, sessionId);
    }

    public static String queryBestvPayResult(String orderId, String sessionId) {
        return queryPayNotify(orderId, sessionId);
    }

    public static String queryQrPayResult(String orderId, String sessionId) {
        return queryPayNotify(orderId, sessionId);
    }

    /** 第三方渠道（风行等）订单：按包名和订单号查，result 为 "0000" 表示已支付。 */
    public static String queryPayStatus(String packageName, String orderCode) {
        return post("queryPayStatus", "packageName", packageName, "orderCode", orderCode);
    }

    public static String queryObrilorOrder(String packageName, String orderCode) {
        return queryPayStatus(packageName, orderCode);
    }

    public static String queryFunTvOrder(String packageName, String orderCode) {
        return queryPayStatus(packageName, orderCode);
    }

    public static String queryFunTvPayResult(String packageName, String orderCode) {
        return queryPayStatus(packageName, orderCode);
    }

    public static String queryOrderResult(String packageName, String orderCode) {
        return queryPayStatus(packageName, orderCode);
    }

    /** 用户名下的订单 / 包月状态。 */
    public static String queryOrderStatus(String uCode, String apkType, String sessionId) {
        return post("queryUserOrder", "uCode", uCode, "apkType", apkType, "Cookie", sessionId);
    }

    public static String queryMonthlyOrder(String uCode, String apkType, String sessionId) {
        return post("queryMonthly", "uCode", uCode, "apkType", apkType, "Cookie", sessionId);
    }

    public static String fetchMonthlyStatus(String uCode, String apkType, String sessionId) {
        return queryMonthlyOrder(uCode, apkType, sessionId);
    }

    public static String querySubscription(String uCode, String apkType, String sessionId) {
        return queryMonthlyOrder(uCode, apkType, sessionId);
    }

    public static String cancelMonthly(String uCode, String apkType, String sessionId) {
        return post("cancelMonthly", "uCode", uCode, "apkType", apkType, "Cookie", sessionId);
    }

    public static String cancelMonthlyOrder(String uCode, String apkType, String sessionId) {
        return cancelMonthly(uCode, apkType, sessionId);
    }

    public static String cancelSubscription(String uCode, String apkType, String sessionId) {
        return cancelMonthly(uCode, apkType, sessionId);
    }

    // ---- 各渠道 ----
    /** 移动设备收银台（doMyBox）支付 token。 */
    public static String getDoMyToken(String orderId, String apkType, String packageKey) {
        return post("getDoMyToken", "orderId", orderId, "apkType", apkType, "packageKey", packageKey);
    }

    public static String fetchDoMyToken(String orderId, String apkType, String packageKey) {
        return getDoMyToken(orderId, apkType, packageKey);
    }

    public static String createDoMyBoxOrder(String orderId, String apkType, String packageKey) {
        return getDoMyToken(orderId, apkType, packageKey);
    }

    public static String syncOrder(String orderNum, String orderPrice, String sessionId) {
        return post("syncOrder", "orderNum", orderNum, "orderPrice", orderPrice, "Cookie", sessionId);
    }

    public static String queryGjbOrder(String orderNum, String orderPrice, String sessionId) {
        return syncOrder(orderNum, orderPrice, sessionId);
    }

    public static String createQingYuanOrder(String appId, String attach, String info, String nonceStr, String outTradeNo,
                                             String sign, String timestamp, String title, int totalFee) {
        return post("createQingYuanOrder", "appId", appId, "attach", attach, "info", info, "nonceStr", nonceStr,
                "outTradeNo", outTradeNo, "sign", sign, "timestamp", timestamp, "title", title, "totalFee", totalFee);
    }

    public static String createQingYuanQrOrder(String appId, String attach, String info, String nonceStr, String outTradeNo,
                                               String sign, String timestamp, String title, int totalFee) {
        return createQingYuanOrder(appId, attach, info, nonceStr, outTradeNo, sign, timestamp, title, totalFee);
    }

    public static String queryQingYuanOrder(String appId, String outTradeNo, String sign) {
        return post("queryQingYuanOrder", "appId", appId, "outTradeNo", outTradeNo, "sign", sign);
    }

    public static String reportPayStatus(String apkType, String channelType, String payStatus, String remark, String extra, String sessionId) {
        return post("reportPayStatus", "apkType", apkType, "channelType", channelType, "payStatus", payStatus,
                "remark", remark, "extra", extra, "Cookie", sessionId);
    }

    public static String updatePayLog(String logsId, String channelType, String apkType, String status, String sessionId) {
        return post("updatePayLog", "logsId", logsId, "channelType", channelType, "apkType", apkType, "status", status, "Cookie", sessionId);
    }

    // ---- 活动与兑换卡 ----
    public static String getActivityData(String channelType, String apkType) {
        return post("getActivityData", "channelType", channelType, "apkType", apkType);
    }

    public static String getActivityDetail(Object activityId, String uCode, Object productId, Object type, String sessionId) {
        return post("getActivityDetail", "activityId", activityId, "uCode", uCode, "productId", productId, "type", type, "Cookie", sessionId);
    }

    public static String fetchActivityQrCode(Object activityId, String uCode, Object productId, Object type, String sessionId) {
        return getActivityDetail(activityId, uCode, productId, type, sessionId);
    }

    public static String submitPhone(Object activityId, String phone, String sessionId) {
        return post("submitPhone", "activityId", activityId, "phone", phone, "Cookie", sessionId);
    }

    public static String useExchangeCard(String cardCode, String uCode, String sessionId) {
        return post("useCard", "cardCode", cardCode, "uCode", uCode, "Cookie", sessionId);
    }

    public static String useCard(String cardCode, String uCode, String sessionId, String apkType, String channelType) {
        return post("useCard", "cardCode", cardCode, "uCode", uCode, "apkType", apkType, "channelType", channelType, "Cookie", sessionId);
    }

    public static String getExchangeCardNumber(String apkType, String channelType) {
        return post("getExchangeCardNumber", "apkType", apkType, "channelType", channelType);
    }

    // ---- LT（运营商桌面）----
    /** 向服务器查询运营商账号的授权；返回中带的运营商名记入 userTitleName。 */
    public static String authorize(String title, String apkType, Context context, String sessionId) {
        String result = post("authorize", "title", title, "apkType", apkType, "userId", IConstant.USERID,
                "carrierId", IConstant.CARRIERID, "Cookie", sessionId);
        try {
            String carrier = new JSONObject(result).optString("carrierName");
            if (carrier.length() > 0) {
                userTitleName = carrier;
                USER_CARRIER_KEY = carrier;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String authorize(String apkType) {
        return authorize(userTitleName, apkType, null, null);
    }

    public static String queryLtPay(String apkType) {
        return post("queryLtPay", "apkType", apkType, "userId", IConstant.USERID, "carrierId", IConstant.CARRIERID);
    }

    public static String queryLtOrder(String apkType) {
        return queryLtPay(apkType);
    }

    public static String getLtPayConfig(String apkType) {
        return queryLtPay(apkType);
    }

    public static String getLtPayResult(String apkType) {
        return queryLtPay(apkType);
    }

    public static String getLtPayType(String apkType) {
        return queryLtPay(apkType);
    }

    /** 交给运营商桌面的支付界面（AIDL pay 命令）。 */
    public static void startLtPay(Activity activity, String apkType) {
        AIDLPayRequest request = new AIDLPayRequest(IConstant.AIDLToken);
        request.productId = apkType;
        request.appId = activity.getPackageName();
        IConnectManager.getInstance().invokeCMD(IConstant.InterFaceName.PAY, JsonUtil.toJson(request));
    }

    public static void openLtPay(Activity activity, String apkType) {
        startLtPay(activity, apkType);
    }

    /** 交给运营商桌面的授权（登录）界面（AIDL authorize 命令）。 */
    public static void startLtLogin(Activity activity, String apkType) {
        AIDLAuthRequest request = new AIDLAuthRequest(IConstant.AIDLToken);
        IConnectManager.getInstance().invokeCMD(IConstant.InterFaceName.AUTHORIZE, JsonUtil.toJson(request));
    }
}
