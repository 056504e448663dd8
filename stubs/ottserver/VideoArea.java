// Replacement for the app's own server: play rights (isplay), video addresses for those with rights, play logs and watch history.
package ottserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rights and videos. A video ("videos", by "source_video_id") gives its addresses for a free item's own video (the
 * request's list_id: a course or a unit's lesson with "is_free": 0, as the app reads is_free, whose sourceid is the
 * video asked for; with no item named, a video that a published menu entry names: "configs", kind "videoid",
 * "ispublish" "1", its entityId), or to a session whose device
 * or user holds a paid order for the apk type (the one the request names, else the one the device signed in
 * with); else {"result": "false"}.
 * Play logs are kept and read back as the watch history (LookRecord: title, grade_name, refreshtime, ...), of an
 * apk type, or of the lessons of one unit (unitCourses) for the international app's sections.
 */
public class VideoArea extends Area {

    public VideoArea(Store store, Data data) {
        super(store, data);
        // the rights check: {"result": "true"} only with a paid order for the apk type
        on("/user/video/v2/isplay", r -> rights(r, r.p("apkType")));
        on("/user/video/{dep}/{apkType}", r -> rights(r, r.p("apkType")));
        // the addresses of one video
        on("/user/video/{videoId}", r -> video(r, ""));
        on("/user/video/v2/{videoId}", r -> video(r, r.p("apk_type")));
        on("/user/video/tlabc/{videoId}", r -> video(r, ""));
        on("/user/video/gsc/{videoId}", r -> video(r, ""));
        on("/user/video/activity/{videoId}", r -> video(r, r.p("apk_type")));
        // what the player reports
        on("/logs/playLogs", r -> log(r, "playLogs"));
        on("/logs/editLogs", r -> log(r, "editLogs"));
        on("/logs/editLogs/aliff", r -> log(r, "editLogs"));
        on("/logs/eventTotal", r -> log(r, "events"));
        // the watch history, newest first, one entry a course item
        on("/user/u/getPlayLogs", r -> history(r, r.p("apk_type"), ""));
        // the international app's history of one section: the plays of its unit's lessons
        on("/user/u/gjbPlayLogs/{unitId}", r -> history(r, "", r.p("unitId")));
    }

    private Object rights(Req r, String apkType) {
        if (r.session == null) {
            return unlogined();
        }
        return result(String.valueOf(store.hasRights(r.session, apkType)));
    }

    private Object video(Req r, String apkType) {
        if (r.session == null) {
            return unlogined();
        }
        JsonObject v = data.find("videos", "source_video_id", r.p("videoId"));
        if (v == null) {
            return result("false");
        }
        String type = apkType.isEmpty() ? r.session.device.apkType : apkType;
        if (!free(r.p("list_id"), r.p("videoId")) && !store.hasRights(r.session, type)) {
            return result("false");
        }
        return v;
    }

    /**
     * Whether the video is a free item's own: a course, else a unit's lesson, with is_free 0 and that sourceid; with no
     * item named (a menu's lesson), a published menu entry's video.
     */
    private boolean free(String itemId, String videoId) {
        if (itemId.isEmpty()) {
            for (JsonElement e : data.where("configs", "entityId", videoId)) {
                if ("videoid".equals(Data.str(e.getAsJsonObject(), "kind"))
                        && "1".equals(Data.str(e.getAsJsonObject(), "ispublish"))) {
                    return true;
                }
            }
            return false;
        }
        JsonObject item = data.find("courses", "id", itemId);
        if (item == null && itemId != null) {
            item = lessons(data.list("unitCourses")).getAsJsonObject(itemId);
        }
        return item != null && "0".equals(Data.str(item, "is_free")) && videoId.equals(Data.str(item, "sourceid"));
    }

    /** The lessons of the units' kinds (unitCourses), by id. */
    private static JsonObject lessons(JsonArray kinds) {
        JsonObject lessons = new JsonObject();
        for (JsonElement kind : kinds) {
            for (JsonElement lesson : kind.getAsJsonObject().getAsJsonArray("zhztList")) {
                lessons.add(Data.str(lesson.getAsJsonObject(), "id"), lesson);
            }
        }
        return lessons;
    }

    private Object log(Req r, String kind) {
        JsonObject rec = new JsonObject();
        for (String k : r.form.keySet()) {
            if (!"Cookie".equals(k)) {
                rec.addProperty(k, r.form.get(k));
            }
        }
        store.log(kind, r.session, rec);
        return result("success");
    }

    private Object history(Req r, String apkType, String unitId) {
        if (r.session == null) {
            return unlogined();
        }
        JsonObject lessons = lessons(data.where("unitCourses", "unitId", unitId));
        List<JsonObject> logs = store.logs("playLogs", r.session);
        JsonArray out = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (int i = logs.size() - 1; i >= 0; i--) {
            JsonObject log = logs.get(i);
            String item = Data.str(log, "list_id");
            if ((!apkType.isEmpty() && !apkType.equals(Data.str(log, "apk_type")))
                    || (!unitId.isEmpty() && !lessons.has(item)) || !seen.add(item)) {
                continue;
            }
            JsonObject course = unitId.isEmpty() ? data.find("courses", "id", item) : lessons.getAsJsonObject(item);
            JsonObject rec = course == null ? new JsonObject() : course;
            rec.addProperty("list_id", item);
            rec.addProperty("zhztinfoid", Data.str(log, "zhztinfoid"));
            rec.addProperty("grade_name", Data.str(log, "grade_name"));
            rec.addProperty("list_type", Data.str(log, "list_type"));
            rec.addProperty("refreshtime", time(log.get("time").getAsLong()));
            out.add(rec);
        }
        return out;
    }
}
