// Replacement for the app's own server: the start's dictionary, stats and ad switches, config menus, ads, skins and messages.
package ottserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** What the start and the home screens read: dictionary, stat keys, config menus (plain or paged), ads, skins. */
public class ConfigArea extends Area {

    public ConfigArea(Store store, Data data) {
        super(store, data);
        // MainActivity: the dictionary name that picks the user endpoints, and the server time
        on("/comm/dic", r -> {
            if (!r.p("uniqueStr").isEmpty()) {
                store.device(r.p("uniqueStr"), r.p("channelType"), r.p("apkType"), r.p("deviceModel"));
            }
            JsonObject dic = data.object("dictionary");
            dic.addProperty("date", String.valueOf(System.currentTimeMillis()));
            return dic;
        });
        on("/stat/{channelType}/{apkType}", r -> {
            JsonObject o = first(data.list("stats"), "channelType", r.p("channelType"), "apkType", r.p("apkType"));
            return o == null ? new JsonObject() : o;
        });
        on("/dbad/{channelType}/{apkType}", r -> obj("showResult", String.valueOf(
                first(data.list("dbad"), "channelType", r.p("channelType"), "apkType", r.p("apkType")) != null)));
        on("/app/dic/getXHVersion/{kind}", r -> data.where("dic", "kind", r.p("kind")));
        // config menus: a plain array, or one page {"result": [...], ...} when the app asks for a page; in a menu's
        // list, the entries of each layout section (kind 1XN, 2XN, 3XN) stand in the section's place
        on("/config/{menu}/{apkType}", r -> configs(r, false));
        on("/config/configList/{menu}/{apkType}", r -> configs(r, true));
        on("/act/findAd/{channelType}/{apkType}", r -> {
            JsonObject ad = first(data.list("ads"), "channel_type", r.p("channelType"), "apk_type", r.p("apkType"));
            return ad == null ? new JsonObject() : obj("ottAdApk", ad);
        });
        on("/act/v2/findAd/{channelType}/{apkType}", r -> {
            JsonArray ads = match(data.list("popAds"), "channel_type", r.p("channelType"), "apk_type", r.p("apkType"));
            return ads.size() == 0 ? codeMsg("0001", "暂无数据", null) : obj("code", "0000", "ottAdApk", ads);
        });
        on("/user/u/skin", r -> match(data.list("skins"), "apk_type", r.p("apk_type")));
        on("/user/u/getUserMsg", r -> match(data.list("userMessages"), "apk_type", r.p("apk_type")));
        on("/config/app_extension/{ztInfoId}/{qrCode}", r -> obj("data", match(data.list("appExtensions"),
                "ztInfoId", r.p("ztInfoId"), "qrCode", r.p("qrCode"), "type", r.p("type"))));
        on("/config/txb/dateFree/{ucode}", r -> data.where("dateFree", "ucode", r.p("ucode")));
        on("/config/txb/dateFreeList/{courseId}", r -> data.where("dateFreeList", "courseId", r.p("courseId")));
        on("/config/gjbVideo/{ucode}/{ztInfoId}", r -> {
            JsonObject v = first(data.list("gjbVideos"), "ucode", r.p("ucode"), "ztInfoId", r.p("ztInfoId"));
            return v == null ? new JsonObject() : v;
        });
        on("/config/tbdcList/{ucode}/{listType}", r -> {
            JsonObject v = first(data.list("tbdcLists"), "ucode", r.p("ucode"), "listType", r.p("listType"));
            return v == null ? new JsonObject() : v;
        });
        on("/topics/unit_course/{id}", r -> data.where("unitCourses", "unitId", r.p("id")));
    }

    private Object configs(Req r, boolean list) {
        JsonArray items = entries(r, r.p("menu"), list);
        if (r.p("pageNo").isEmpty()) {
            return items;
        }
        return paged(items, r.num("pageNo", 1), r.num("searchNum", 100));
    }

    /** A menu's entries for the apk type and channel; in a list, a layout section stands for its own entries. */
    private JsonArray entries(Req r, String menu, boolean list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : match(data.where("configs", "menu", menu), "apkType", r.p("apkType"),
                "channelType", r.p("channelType"))) {
            String kind = Data.str(e.getAsJsonObject(), "kind");
            if (list && kind.matches("[1-3]XN")) {
                out.addAll(entries(r, Data.str(e.getAsJsonObject(), "entityId"), false));
            } else {
                out.add(e);
            }
        }
        return out;
    }
}
