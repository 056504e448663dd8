// Replacement for the app's own server: the members' daily sign-in and the 21-day camp (sign-ins and scores kept, counted back).
package ottserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sign-ins. The members' daily sign-in (/user/u/userSign, /user/u/getUserSign: SignEntity) needs rights in force
 * and counts the days signed until the rights run out. The 21-day camp keeps a day a sign-in and the scores sent,
 * by the user code the app sends (uCode), and counts them back.
 */
public class SignArea extends Area {

    public SignArea(Store store, Data data) {
        super(store, data);
        on("/user/u/userSign", r -> {
            if (r.session == null) {
                return unlogined();
            }
            String apk = r.p("apk_type");
            if (!store.hasRights(r.session, apk)) {
                return codeMsg("0002", "会员才能打卡", null);
            }
            if (signDays(r, apk).contains(day(System.currentTimeMillis()))) {
                return codeMsg("0001", "今天已经打过卡了", null);
            }
            store.log("userSign", r.session, obj("apk_type", apk, "day", day(System.currentTimeMillis())));
            return codeMsg("0000", "打卡成功", null);
        });
        on("/user/u/getUserSign", r -> {
            if (r.session == null) {
                return unlogined();
            }
            String apk = r.p("apk_type");
            List<String> days = new ArrayList<>(signDays(r, apk));
            JsonArray out = new JsonArray();
            if (!days.isEmpty()) {
                long end = store.rightsEnd(r.session, apk);
                long left = Math.max(0, (end - System.currentTimeMillis()) / 86400000L);
                out.add(obj("starttime", days.get(0), "endtime", end == 0 ? "" : day(end), "sign_day", days.size(),
                        "remnant_day", left, "is_sign", days.contains(day(System.currentTimeMillis())) ? 1 : 0));
            }
            return out;
        });
        // the 21-day camp
        on("/day21/log/inser21daylog", r -> {
            JsonObject rec = obj("uCode", r.p("uCode"), "day", day(System.currentTimeMillis()));
            for (String k : new String[]{"list_group", "zhztinfoid", "list_id", "score"}) {
                if (!r.p(k).isEmpty()) {
                    rec.addProperty(k, r.p(k));
                }
            }
            store.log("day21", r.session, rec);
            return codeMsg("0000", "", null);
        });
        on("/day21/log/getSign", r -> obj("is_sign", day21(r, "list_group").contains(day(System.currentTimeMillis()))));
        on("/day21/log/calendar", r -> {
            JsonArray out = new JsonArray();
            for (String d : day21(r, null)) {
                out.add(obj("date", d));
            }
            return out;
        });
        on("/day21/user/msg/find", r -> {
            String me = r.p("uCode");
            Map<String, Set<String>> signs = new HashMap<>();
            int score = 0;
            int onCount = 0;
            for (JsonObject l : store.logs("day21", null)) {
                if (!r.p("zhztinfoid").isEmpty() && !Data.str(l, "zhztinfoid").isEmpty()
                        && !r.p("zhztinfoid").equals(Data.str(l, "zhztinfoid"))) {
                    continue;
                }
                if (!Data.str(l, "list_group").isEmpty()) {
                    signs.computeIfAbsent(Data.str(l, "uCode"), k -> new LinkedHashSet<>()).add(Data.str(l, "day"));
                } else if (me.equals(Data.str(l, "uCode")) && !Data.str(l, "score").isEmpty()) {
                    score += Integer.parseInt(Data.str(l, "score"));
                    onCount++;
                }
            }
            int mine = signs.containsKey(me) ? signs.get(me).size() : 0;
            int ranking = 1;
            for (Set<String> s : signs.values()) {
                if (s.size() > mine) {
                    ranking++;
                }
            }
            return obj("zhztinfoid", r.p("zhztinfoid"), "sign_number", mine, "ranking", ranking, "score", score,
                    "on_count", onCount);
        });
    }

    /** The days (yyyy-MM-dd, oldest first) the session signed in for the apk type. */
    private Set<String> signDays(Req r, String apk) {
        Set<String> days = new LinkedHashSet<>();
        for (JsonObject l : store.logs("userSign", r.session)) {
            if (apk.equals(Data.str(l, "apk_type"))) {
                days.add(Data.str(l, "day"));
            }
        }
        return days;
    }

    /** The camp days the user code signed (for the topic, and the list group when asked). */
    private Set<String> day21(Req r, String groupField) {
        Set<String> days = new LinkedHashSet<>();
        for (JsonObject l : store.logs("day21", null)) {
            if (r.p("uCode").equals(Data.str(l, "uCode")) && !Data.str(l, "list_group").isEmpty()
                    && (r.p("zhztinfoid").isEmpty() || r.p("zhztinfoid").equals(Data.str(l, "zhztinfoid")))
                    && (groupField == null || r.p(groupField).equals(Data.str(l, groupField)))) {
                days.add(Data.str(l, "day"));
            }
        }
        return days;
    }
}
