// Replacement for the app's own server: the phone payment's pay parameters (/pay/getPayInfo) for an order it holds.
package ottserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Phone payment (PhonePaymentActivity): for an order the server holds, the parameters the phone's pay app takes,
 * WeChat's ("toWxpay") or Alipay's order string ("aliPayInfo"). They start a payment only; the order stays unpaid
 * until a test marks it paid. The polymerized price list (/pay/getPolymerizeProducts, key "ott_hdkt_" + apk type):
 * the apk type's packages, matched as the price lists match them (without the "ott_hdkt_" key on both sides), with
 * the data's product_type ("apkType-position"), by which the screen keeps and sorts them.
 */
public class PaymentArea extends Area {

    public PaymentArea(Store store, Data data) {
        super(store, data);
        on("/pay/getPolymerizeProducts", r -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : PayArea.packages(data, r.p("apkType"))) {
                JsonObject apk = e.getAsJsonObject().deepCopy();
                apk.addProperty("privilege", 0);
                result.add(obj("position", result.size(), "apk", apk));
            }
            return result(result);
        });
        on("/pay/getPayInfo", r -> {
            Store.Order o = store.order(r.p("orderId"));
            if (o == null) {
                return codeMsg("0001", "订单不存在", null);
            }
            String nonce = UUID.randomUUID().toString().replace("-", "");
            if ("aliPay".equals(r.p("payType"))) {
                return obj("code", "0000", "aliPayInfo", "out_trade_no=" + o.id + "&total_amount=" + o.price
                        + "&subject=" + o.productName + "&nonce=" + nonce);
            }
            return obj("code", "0000", "toWxpay", obj("appid", "wx-app-id", "partnerid", "wx-partner", "prepayid",
                    "prepay-" + o.id, "packages", "Sign=WXPay", "noncestr", nonce, "timestamp",
                    String.valueOf(System.currentTimeMillis() / 1000), "sign", nonce.substring(0, 16)));
        });
    }
}
