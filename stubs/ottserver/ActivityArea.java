// Replacement for the app's own server: the lottery (draws counted a session), the English word tests and the phone QR pages.
package ottserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

/**
 * Activities. The lottery ("lotteries": plat_code, start_time, isFree, lotteryTotalNum and "prizes" with
 * prize_level, activityListId, dynamic_pic, static_pic, weight) counts each session's draws. The English word
 * test ("words": meTestQuestion objects by item_id, listId) keeps the word a session is tested on.
 */
public class ActivityArea extends Area {
    private final Random random = new Random();

    public ActivityArea(Store store, Data data) {
        super(store, data);
        on("/act/init/gamedata/{plat}/{apkType}", r -> {
            JsonObject l = data.find("lotteries", "plat_code", r.p("plat"));
            if (l == null) {
                return new JsonObject();
            }
            return obj("isFree", l.get("isFree"), "start_time", Data.str(l, "start_time"),
                    "lotteryTotalNum", total(l), "lotteryRemainNum", remaining(r, l));
        });
        on("/act/lottery/{plat}/{apkType}", r -> {
            if (r.session == null) {
                return unlogined();
            }
            JsonObject l = data.find("lotteries", "plat_code", r.p("plat"));
            if (l == null || remaining(r, l) <= 0) {
                return obj("lotteryRemainNum", 0, "prize_level", "0", "activityListId", 0, "dynamic_pic", "",
                        "static_pic", "");
            }
            JsonObject prize = draw(l.getAsJsonArray("prizes"));
            store.log("lottery", r.session, obj("plat", r.p("plat"), "prize_level", Data.str(prize, "prize_level")));
            JsonObject answer = prize.deepCopy();
            answer.remove("weight");
            answer.addProperty("lotteryRemainNum", remaining(r, l));
            return answer;
        });
        // English words: the word under test, the list's words, and the page the phone answers on
        on("/tbdc/wordLogList/insertOrUpdateWord/{itemId}", r -> {
            if (r.session == null) {
                return unlogined();
            }
            JsonObject w = data.find("words", "item_id", r.p("itemId"));
            if (w == null) {
                return codeMsg("0001", "没有该单词", null);
            }
            store.log("words", r.session, obj("item_id", r.p("itemId"), "apk_type", r.p("apk_type"),
                    "word_type", r.p("word_type")));
            return obj("code", "0000", "msg", "", "meTestQuestion", w);
        });
        on("/tbdc/wordLogList/pollingWord", r -> {
            if (r.session == null) {
                return unlogined();
            }
            List<JsonObject> logs = store.logs("words", r.session);
            JsonObject w = logs.isEmpty() ? null : data.find("words", "item_id", Data.str(logs.get(logs.size() - 1), "item_id"));
            return w == null ? codeMsg("0001", "", null) : obj("code", "0000", "meTestQuestion", w);
        });
        on("/tbdc/wordLogList/getWordByListId/{listId}", r -> obj("meTestQuestions", data.where("words", "listId",
                r.p("listId"))));
        on("/tbdc/wordLogList/getWordQRCode", r -> qr(r, "word", "u_code=" + r.p("u_code") + "&apk_type=" + r.p("apk_type")));
        on("/tbdc/wordLogList/getGscQRCode", r -> qr(r, "poem", "sourceid=" + r.p("sourceid")));
    }

    private static int total(JsonObject l) {
        return l.has("lotteryTotalNum") ? l.get("lotteryTotalNum").getAsInt() : 0;
    }

    private int remaining(Req r, JsonObject l) {
        int used = 0;
        if (r.session != null) {
            for (JsonObject d : store.logs("lottery", r.session)) {
                if (Data.str(l, "plat_code").equals(Data.str(d, "plat"))) {
                    used++;
                }
            }
        }
        return Math.max(0, total(l) - used);
    }

    private JsonObject draw(JsonArray prizes) {
        int sum = 0;
        for (JsonElement p : prizes) {
            sum += weight(p.getAsJsonObject());
        }
        int pick = random.nextInt(Math.max(1, sum));
        for (JsonElement p : prizes) {
            pick -= weight(p.getAsJsonObject());
            if (pick < 0) {
                return p.getAsJsonObject();
            }
        }
        return prizes.get(prizes.size() - 1).getAsJsonObject();
    }

    private static int weight(JsonObject p) {
        return p.has("weight") ? p.get("weight").getAsInt() : 1;
    }

    /** The phone page of a QR code ("qrPages": kind, path), with the session's query. */
    private Object qr(Req r, String kind, String query) {
        if (r.session == null) {
            return unlogined();
        }
        JsonObject page = data.find("qrPages", "kind", kind);
        return page == null ? codeMsg("0001", "", null)
                : obj("code", "0000", "path", Data.str(page, "path") + "?" + query + "&uCode=" + r.session.device.code);
    }
}
