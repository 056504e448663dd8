// Replacement for the app's own server: topics with their templates, topic menus, course groups and the course pages.
package ottserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Topics ("topics": TopicsRes objects with grades and template), their menus ("menus", by "parent"), course groups
 * ("groups": Ztgroup/GroupList objects, by "parent") and courses ("courses": CourseResultRes objects, by
 * "zhztinfoid", the group they belong to, with "coursekind").
 */
public class TopicsArea extends Area {

    public TopicsArea(Store store, Data data) {
        super(store, data);
        on("/topics/{id}", r -> {
            JsonObject topic = data.find("topics", "id", r.p("id"));
            return topic == null ? new JsonObject() : topic;
        });
        // menus of a topic or a group
        on("/topics/menu/{parent}/{apkType}", r -> menus(r));
        on("/topics/v2/GroupMenu/{parent}/{apkType}", r -> menus(r));
        // groups under a topic, a menu or a group type
        on("/topics/ztgroup/{parent}/{apkType}", this::groups);
        on("/topics/ztgroup-id/{parent}/{apkType}", this::groups);
        on("/topics/v2/ztgroup-id/{parent}/{apkType}", this::groups);
        on("/topics/group_list/{parent}/{apkType}", this::groups);
        on("/topics/group_v2/{parent}", this::groups);
        // one page of a group's courses, with the group's params when the data has them
        on("/topics/course/{group}/{pageNo}", r -> {
            JsonArray items = match(data.where("courses", "zhztinfoid", r.p("group")), "list_type", r.p("listType"));
            JsonObject page = paged(items, r.num("pageNo", 1), r.num("pageSize", 12));
            JsonObject params = data.find("courseParams", "zhztinfoid", r.p("group"));
            if (params != null) {
                page.add("params", params);
            }
            return page;
        });
        on("/topics/msjxList", r -> match(data.list("msjxList"), "apkType", r.p("apkType"), "grade", r.p("grade"),
                "kind", r.p("kind")));
        on("/topics/gsc_data/{id}", r -> {
            JsonObject poem = data.find("poems", "id", r.p("id"));
            return poem == null ? codeMsg("0001", "暂无数据", null) : obj("code", "0000", "data", poem);
        });
    }

    private Object menus(Req r) {
        return match(data.where("menus", "parent", r.p("parent")), "apkType", r.p("apkType"));
    }

    private Object groups(Req r) {
        JsonArray groups = data.where("groups", "parent", r.p("parent"));
        if (groups.size() == 0 && r.path.contains("/topics/group_v2/")) {
            // a channel's home asks with its channel code: the answer carries its pop-up ad, if any
            JsonObject ad = first(data.list("ads"), "channel_type", r.p("parent"), "apk_type", r.p("apkType"));
            return ad == null ? new JsonObject() : obj("ottAdApk", ad);
        }
        return match(groups, "apkType", r.p("apkType", "apkType"));
    }
}
