// Replacement for the app's own server, the appstore-core part's area: the members' sign-in records (ClockEntity pages).
package ottserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** Reads of the app's core screens and popups that no other area answers. */
public class CoreArea extends Area {

    public CoreArea(Store store, Data data) {
        super(store, data);
        // SignPopup: one page of the session's sign-ins for the apk type, newest first, counted from the first
        on("/user/u/getSignLogPage", r -> {
            if (r.session == null) {
                return unlogined();
            }
            List<JsonObject> signs = store.logs("userSign", r.session);
            JsonArray records = new JsonArray();
            int count = 0;
            for (JsonObject sign : signs) {
                if (r.p("apk_type").equals(Data.str(sign, "apk_type"))) {
                    count++;
                    JsonObject record = obj("createdtime", time(sign.get("time").getAsLong()), "sign_day", count);
                    records.add(record);
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = records.size() - 1; i >= 0; i--) {
                newestFirst.add(records.get(i));
            }
            return paged(newestFirst, r.num("pageNO", 1), r.num("pageSize", 10));
        });
    }
}
