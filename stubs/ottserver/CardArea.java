// Replacement for the app's own server: redeem cards (exchange, change-device), prize cards and trial requests, each kept.
package ottserver;

import com.google.gson.JsonObject;

/**
 * Cards ("cards": card, passwd, card_type 1 time card / 2 discount card, value, time, days, apk_type). A card is
 * exchanged once; a time card becomes an order of its days for the device (or user), which gives rights only once
 * it is marked paid like any order. Change-device codes move an exchanged card's order to another device. Prize
 * cards ("prizeCards": code and the CardList fields) are claimed once, with a phone number.
 */
public class CardArea extends Area {

    public CardArea(Store store, Data data) {
        super(store, data);
        on("/card/exchange", r -> {
            if (r.session == null) {
                return unlogined();
            }
            JsonObject card = data.find("cards", "card", r.p("card").trim());
            if (card == null) {
                return codeMsg("0001", "兑换码不存在", null);
            }
            if (exchange(r.p("card").trim()) != null) {
                return codeMsg("0002", "兑换码已使用", null);
            }
            String apk = Data.str(card, "apk_type");
            if (!apk.isEmpty() && !apk.equals(r.p("apk_type"))) {
                return codeMsg("0003", "该兑换码不能在本产品使用", null);
            }
            JsonObject rec = obj("card", Data.str(card, "card"), "uCode", r.p("uCode"));
            if ("1".equals(Data.str(card, "card_type"))) {
                Store.Order o = store.createOrder(r.session, r.p("apk_type"), "card:" + Data.str(card, "card"),
                        Data.str(card, "value"), "0");
                o.payType = "card";
                o.days = card.has("days") ? card.get("days").getAsInt() : 365;
                rec.addProperty("orderId", o.id);
            }
            store.log("cardExchanges", r.session, rec);
            JsonObject answer = codeMsg("0000", "兑换成功", null);
            answer.add("card_type", card.get("card_type"));
            answer.addProperty("time", Data.str(card, "time"));
            answer.addProperty("value", Data.str(card, "value"));
            if (rec.has("orderId")) {
                answer.add("orderId", rec.get("orderId"));
            }
            return answer;
        });
        // a change-device code: the exchanged card's order moves to the device with the code given
        on("/card/edit/{card}/{passwd}/{uCode}", r -> {
            JsonObject card = data.find("cards", "card", r.p("card"));
            JsonObject rec = exchange(r.p("card"));
            if (card == null || !Data.str(card, "passwd").equals(r.p("passwd"))) {
                return codeMsg("0001", "卡号或密码错误", null);
            }
            Store.Device to = r.session != null && r.session.device.code.equals(r.p("uCode")) ? r.session.device : null;
            Store.Order o = rec == null ? null : store.order(Data.str(rec, "orderId"));
            if (o == null || to == null) {
                return codeMsg("0002", "该卡未兑换或设备不符", null);
            }
            o.deviceId = to.id;
            o.userId = null;
            store.log("deviceChanges", r.session, obj("card", r.p("card"), "orderId", o.id));
            return codeMsg("0000", "换机成功", null);
        });
        on("/act/findPointCard/{code}", r -> {
            JsonObject card = data.find("prizeCards", "code", r.p("code"));
            if (card == null) {
                return obj("resultCode", "0001", "resultMsg", "兑换码不存在");
            }
            if (claimed(r.p("code"))) {
                return obj("resultCode", "0002", "resultMsg", "该兑换码已领取");
            }
            return obj("resultCode", "0000", "resultMsg", "", "cardList", card);
        });
        on("/act/updatePointCard/{code}", r -> {
            JsonObject card = data.find("prizeCards", "code", r.p("code"));
            if (card == null || claimed(r.p("code"))) {
                return obj("resultCode", "0001", "resultMsg", "领取失败");
            }
            store.log("prizeClaims", r.session, obj("code", r.p("code"), "phoneNum", r.p("phoneNum")));
            return obj("resultCode", "0000", "resultMsg", "领取成功", "cardList", card);
        });
        // a trial request is kept; it gives no rights
        on("/experience/info", r -> {
            if (!r.p("phone").matches("1\\d{10}")) {
                return codeMsg("202", "手机号码格式不正确", null);
            }
            for (JsonObject e : store.logs("experience", null)) {
                if (r.p("phone").equals(Data.str(e, "phone")) || r.p("uniqueStr").equals(Data.str(e, "uniqueStr"))) {
                    return codeMsg("201", "已申请过体验", null);
                }
            }
            store.log("experience", r.session, obj("phone", r.p("phone"), "uniqueStr", r.p("uniqueStr"),
                    "apkType", r.p("apkType"), "channelType", r.p("channelType")));
            return codeMsg("200", "体验申请已提交", null);
        });
    }

    private JsonObject exchange(String card) {
        for (JsonObject e : store.logs("cardExchanges", null)) {
            if (card.equals(Data.str(e, "card"))) {
                return e;
            }
        }
        return null;
    }

    private boolean claimed(String code) {
        for (JsonObject e : store.logs("prizeClaims", null)) {
            if (code.equals(Data.str(e, "code"))) {
                return true;
            }
        }
        return false;
    }
}
