// Replacement for the app's own server: an order's pay QR code and pay link, the pay logs, the pay screens' offers and coupons.
package ottserver;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * QR pay (getQrCode, getOneQrCode): for an order the server holds, "oneqr_code_url" is a PNG (/pay/qr/{orderId})
 * of a QR code holding the order's pay link (/pay/link/{orderId}, which shows the order and whether it is paid;
 * nothing pays there, only a test's own call marks an order paid); an unknown order gets code 0001. updatePayLog sets
 * the status of the order's pay log (createOrder's logsID), reportPayStatus keeps a report. getActivityData answers
 * the offer for a paid package ("payActivities" by channelType, apkType: OttAd fields) or result 0001 for none.
 * checkCoupon looks the code up in "coupons" (couponCode, privilege, apk_type) for an order the server holds.
 * getActivityDetail (an offer's or a lottery prize's claim) answers, for an activity the session holds (its channel's
 * offer, a prize it drew), "oneqr_code_url", a PNG (/pay/claimQr) of a QR code holding the phone's claim page
 * ("qrPages" kind claim) with the activity and the session's uCode (the profile's); any other gets code 0001. submitPhone
 * keeps the prize phone typed on the offer with its activity and the session ("offerPhones"); its reader reads no
 * field of the answer, so it is always code 0000.
 */
public class PayLinkArea extends Area {

    public PayLinkArea(Store store, Data data) {
        super(store, data);
        for (String name : new String[]{"getQrCode", "getOneQrCode"}) {
            on("/pay/" + name, r -> {
                Store.Order o = store.order(r.p("orderId"));
                return o == null ? codeMsg("0001", "订单不存在", null) : obj("code", "0000", "oneqr_code_url",
                        "http://" + r.host + "/ott/pay/qr/" + o.id, "pay_url", link(r, o));
            });
        }
        on("/pay/qr/{orderId}", r -> {
            Store.Order o = store.order(r.p("orderId"));
            return o == null ? null : png(new QRCodeWriter().encode(link(r, o), BarcodeFormat.QR_CODE, 300, 300));
        });
        on("/pay/link/{orderId}", r -> {
            Store.Order o = store.order(r.p("orderId"));
            return o == null ? codeMsg("0001", "订单不存在", null) : obj("code", "0000", "orderId", o.id,
                    "productName", o.productName, "orderPrice", o.price, "paid", o.paid);
        });
        on("/pay/updatePayLog", r -> {
            for (JsonObject log : store.logs("payLogs", null)) {
                if (Data.str(log, "id").equals(r.p("logsId"))) {
                    log.addProperty("status", r.p("status"));
                    return codeMsg("0000", "", null);
                }
            }
            return codeMsg("0001", "日志不存在", null);
        });
        on("/pay/reportPayStatus", r -> {
            store.log("payReports", r.session, obj("apkType", r.p("apkType"), "channelType", r.p("channelType"),
                    "payStatus", r.p("payStatus"), "remark", r.p("remark")));
            return codeMsg("0000", "", null);
        });
        on("/pay/getActivityData", r -> {
            JsonObject offer = first(data.list("payActivities"), "channelType", r.p("channelType"), "apkType",
                    r.p("apkType"));
            return offer == null ? obj("result", "0001") : obj("result", "0000", "activity", offer);
        });
        on("/pay/getActivityDetail", r -> {
            if (r.session == null) {
                return unlogined();
            }
            if (!held(r)) {
                return codeMsg("0001", "活动不存在", null);
            }
            Store.Session s = r.session;
            return obj("code", "0000", "oneqr_code_url", "http://" + r.host + "/ott/pay/claimQr?activityId="
                    + r.p("activityId") + "&uCode=" + (s.user != null ? s.user.id : s.device.code));
        });
        on("/pay/claimQr", r -> png(new QRCodeWriter().encode(Data.str(data.find("qrPages", "kind", "claim"), "path")
                + "?activityId=" + r.p("activityId") + "&uCode=" + r.p("uCode"), BarcodeFormat.QR_CODE, 300, 300)));
        on("/pay/submitPhone", r -> {
            store.log("offerPhones", r.session, obj("activityId", r.p("activityId"), "phone", r.p("phone")));
            return codeMsg("0000", "", null);
        });
        on("/pay/checkCoupon", r -> {
            JsonObject coupon = data.find("coupons", "couponCode", r.p("couponCode"));
            Store.Order o = store.order(r.p("orderId"));
            if (coupon == null || o == null) {
                return obj("code", "201", "message", o == null ? "订单不存在" : "优惠券不存在");
            }
            String apk = Data.str(coupon, "apk_type");
            if (!apk.isEmpty() && !apk.equals(o.apkType)) {
                return obj("code", "202", "message", "该优惠券不能在本产品使用");
            }
            return obj("code", "200", "message", "优惠券可用", "privilege", coupon.get("privilege"));
        });
    }

    /**
     * Whether the session holds the activity: the offer of its device's channel ("payActivities" id), or a lottery
     * ("lotteries" plat_code) of which this session drew the prize whose activityListId the request's type names.
     */
    private boolean held(Req r) {
        String id = r.p("activityId");
        if (!id.isEmpty() && match(data.where("payActivities", "id", id), "channelType", r.session.device.channel).size() > 0) {
            return true;
        }
        JsonObject lottery = data.find("lotteries", "plat_code", id);
        if (lottery == null) {
            return false;
        }
        for (JsonObject draw : store.logs("lottery", r.session)) {
            JsonObject prize = first(lottery.getAsJsonArray("prizes"), "prize_level", Data.str(draw, "prize_level"));
            if (id.equals(Data.str(draw, "plat")) && prize != null
                    && Data.str(prize, "activityListId").equals(r.p("type"))) {
                return true;
            }
        }
        return false;
    }

    private static String link(Req r, Store.Order o) {
        return "http://" + r.host + "/ott/pay/link/" + o.id;
    }

    private static byte[] png(BitMatrix m) throws Exception {
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                image.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
