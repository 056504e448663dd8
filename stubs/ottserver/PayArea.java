// Replacement for the app's own server: price lists, orders and their paid state (/pay/...), which only a test's own call sets.
package ottserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Orders (PaymentApi's /pay/... core). "products" holds the packages as the price lists read them (SetPriceApk:
 * id, setprice_apk_name, coin, deadline, privilege, ... with apk_type and days). createOrder keeps an unpaid order
 * for the session's device (and user), priced by the privilege the app sends when it is below 1; the status queries
 * answer paid only once a test has called {@link OttServer#markPaid}. Channel keys ("payChannels" by channelType) go
 * with the order answer. BesTV pay: queryPayNotify answers a paid order's pay_type "bestv_{payType}#SUCCESS" (the
 * screens hand on its parts), and /pay/sign/bestv (the SDK's sign_url) signs its order fields with the key shared
 * with {@link BestvServer}.
 */
public class PayArea extends Area {

    public PayArea(Store store, Data data) {
        super(store, data);
        for (String name : new String[]{"getPriceList", "getSetPrice", "getSetPriceList", "querySetPrice",
                "querySetPriceList", "fetchSetPrice", "fetchSetPriceList", "fetchPriceList",
                "queryPriceList", "fetchProduct"}) {
            on("/pay/" + name, this::prices);
        }
        on("/pay/createOrder", r -> {
            if (r.session == null) {
                return unlogined();
            }
            JsonObject p = data.find("products", "id", r.p("productId"));
            if (p == null) {
                return codeMsg("0001", "产品不存在", null);
            }
            // rights follow the product's own apk type (the polymerized screen sends "ott_hdkt_" + apk type), kept
            // without the price lists' "ott_hdkt_" key, as the app's readers (profile, isplay) ask for them
            String apkType = (Data.str(p, "apk_type").isEmpty() ? r.p("apkType") : Data.str(p, "apk_type"))
                    .replaceFirst("^ott_hdkt_", "");
            // a privilege below 1 is the discount pop-up's factor (its 8折 sends 0.8); 0 and 1 leave the price
            String price = Data.str(p, "coin");
            double privilege = r.p("privilege").matches("0?\\.\\d+") ? Double.parseDouble(r.p("privilege")) : 1;
            if (privilege > 0 && privilege < 1) {
                price = String.format(Locale.US, "%.2f", Double.parseDouble(price) * privilege);
            }
            Store.Order o = store.createOrder(r.session, apkType, r.p("productId"),
                    Data.str(p, "setprice_apk_name"), price);
            o.payType = r.p("payType");
            if (p.has("days")) {
                o.days = p.get("days").getAsInt();
            }
            JsonObject log = store.log("payLogs", r.session, obj("orderId", o.id, "orderFrom", r.p("orderFrom"),
                    "entityId", r.p("entityId"), "channelType", r.p("channelType")));
            JsonObject answer = obj("code", "0000", "msg", "下单成功", "orderId", o.id, "orderCode", o.id,
                    "orderPrice", o.price, "productId", o.productId, "productName", o.productName,
                    "logsID", Data.str(log, "id"));
            JsonObject keys = first(data.list("payChannels"), "channelType", r.p("channelType"));
            if (keys != null) {
                for (String k : keys.keySet()) {
                    if (!"channelType".equals(k)) {
                        answer.add(k, keys.get(k));
                    }
                }
            }
            return answer;
        });
        on("/pay/queryOrderStatus", r -> {
            Store.Order o = store.order(r.p("orderId"));
            boolean paid = o != null && o.paid;
            return obj("result", paid ? 1 : 0, "RESULT", paid ? "0" : "1", "MESSAGE", o == null ? "订单不存在" : paid ? "支付成功" : "未支付",
                    "TIMESTAMP", String.valueOf(System.currentTimeMillis()));
        });
        on("/pay/queryPayNotify", r -> {
            Store.Order o = store.order(r.p("orderId"));
            return o != null && o.paid ? obj("result", 1, "pay_type", "bestv_" + (o.payType.isEmpty() ? "QR" : o.payType) + "#SUCCESS")
                    : obj("result", 0);
        });
        on("/pay/sign/bestv", r -> obj("retCode", 200, "sign", BestvServer.sign(r.form)));
        on("/pay/queryPayStatus", r -> {
            Store.Order o = store.order(r.p("orderCode"));
            return obj("result", o != null && o.paid ? "0000" : "10001");
        });
    }

    /**
     * {"result": [{"position", "apk": package, "lists": [package]}]}, the packages for the apk type, matched without
     * the "ott_hdkt_" key on both sides (the centres ask by the key, their pay screens by the plain apk type).
     */
    private Object prices(Req r) {
        JsonArray result = new JsonArray();
        for (JsonElement e : packages(data, r.p("apkType"))) {
            JsonArray lists = new JsonArray();
            lists.add(e);
            result.add(obj("position", result.size(), "apk", e, "lists", lists));
        }
        return result(result);
    }

    /**
     * The products sold under the apk type, matched without the "ott_hdkt_" key on both sides (a product naming none:
     * every apk type).
     */
    static JsonArray packages(Data data, String apkType) {
        JsonArray sold = new JsonArray();
        for (JsonElement e : data.list("products")) {
            String have = Data.str(e.getAsJsonObject(), "apk_type").replaceFirst("^ott_hdkt_", "");
            if (have.isEmpty() || have.equals(apkType.replaceFirst("^ott_hdkt_", ""))) {
                sold.add(e);
            }
        }
        return sold;
    }
}
