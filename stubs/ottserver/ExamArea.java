// Replacement for the app's own server: exam trees, tests, questions with their answers, the answers sent and the scores computed from them.
package ottserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exams. "trees" (nodes by "parent"), "examItems" (tests by "treeId", with "score" a question's), "questions" (by
 * "itemId", with the right "answer" and their own "score", else the item's), "articles" (by "itemId"), "appQuestions"
 * (by "treeId"). The answers a session sends are kept; the answer card, the statistics and the wrong-answer list are
 * computed from them against the questions' answers, counting the answers sent since the session last began that
 * test. The statistics' score is the sum of the right questions' scores, as ScoreActivity_v2 shows it; for a device
 * of zk_yw, whose ScoreActivity multiplies it by rightNum, a right question's score (that sum over rightNum).
 */
public class ExamArea extends Area {

    public ExamArea(Store store, Data data) {
        super(store, data);
        on("/tree/{parent}", r -> data.where("trees", "parent", r.p("parent")));
        on("/tree/tbfw_list/{parent}", r -> data.where("trees", "parent", r.p("parent")));
        on("/tree/list-page/{parent}/{pageNo}/{pageSize}", r -> paged(data.where("trees", "parent", r.p("parent")),
                r.num("pageNo", 1), r.num("pageSize", 10)));
        on("/tree/list-page-parent/{parent}/{pageNo}/{pageSize}", r -> paged(data.where("trees", "parent",
                r.p("parent")), r.num("pageNo", 1), r.num("pageSize", 10)));
        on("/exam/item/list/{treeId}", r -> data.where("examItems", "treeId", r.p("treeId")));
        on("/exam/item/page/{treeId}/{pageNo}/{pageSize}", r -> paged(data.where("examItems", "treeId",
                r.p("treeId")), r.num("pageNo", 1), r.num("pageSize", 10)));
        on("/exam/testTbcsList", r -> obj("data", data.where("examItems", "ztid", r.p("ztid"))));
        on("/exam/article/{itemId}", r -> data.where("articles", "itemId", r.p("itemId")));
        on("/exam/appQuestion/{treeId}/{pageNo}", r -> paged(data.where("appQuestions", "treeId", r.p("treeId")),
                r.num("pageNo", 1), r.num("pageSize", 10)));
        on("/exam/item_zxlm/{treeId}", r -> data.where("barriers", "treeId", r.p("treeId")));
        on("/exam/question_qr/{qrcode}", r -> {
            JsonObject q = data.find("questionQr", "qrcode", r.p("qrcode"));
            return q == null ? codeMsg("0001", "暂无数据", null) : codeMsg("0000", "", q);
        });
        // one question a page, with its right answer (shown once the user has answered)
        on("/exam/question/{itemId}/{pageNo}", r -> paged(data.where("questions", "itemId", r.p("itemId")),
                r.num("pageNo", 1), 1));
        on("/exam/question/{id}", r -> {
            JsonObject q = data.find("questions", "id", r.p("id"));
            return q == null ? new JsonObject() : q;
        });
        on("/exam/test/begin/{itemId}", r -> {
            if (r.session == null) {
                return unlogined();
            }
            store.log("examBegin", r.session, obj("itemId", r.p("itemId")));
            return result("success");
        });
        on("/exam/submit/{questionId}/{answer}", r -> {
            if (r.session == null) {
                return unlogined();
            }
            JsonObject q = data.find("questions", "id", r.p("questionId"));
            if (q == null) {
                return result("false");
            }
            store.log("examAnswers", r.session, obj("questionId", r.p("questionId"), "itemId", Data.str(q, "itemId"),
                    "answer", r.p("answer")));
            return result("success");
        });
        on("/exam/view/answer-card/{itemId}", r -> {
            Map<String, String> answers = answers(r);
            JsonArray card = new JsonArray();
            for (JsonElement e : data.where("questions", "itemId", r.p("itemId"))) {
                JsonObject q = e.getAsJsonObject();
                String id = Data.str(q, "id");
                card.add(obj("id", id, "questionId", id, "answer", Data.str(q, "answer"), "userAnswer",
                        answers.containsKey(id) ? answers.get(id) : ""));
            }
            return card;
        });
        on("/exam/statistical-result/{itemId}", r -> {
            Map<String, String> answers = answers(r);
            JsonArray questions = data.where("questions", "itemId", r.p("itemId"));
            JsonObject item = data.find("examItems", "id", r.p("itemId"));
            int each = item != null && item.has("score") ? item.get("score").getAsInt() : 0;
            int right = 0;
            int score = 0;
            for (JsonElement e : questions) {
                JsonObject q = e.getAsJsonObject();
                if (Data.str(q, "answer").equals(answers.get(Data.str(q, "id")))) {
                    right++;
                    score += q.has("score") ? q.get("score").getAsInt() : each;
                }
            }
            if (r.session != null && "zk_yw".equals(r.session.device.apkType)) {
                score = right == 0 ? each : score / right;
            }
            return obj("score", score, "rightNum", right, "wrongNum", questions.size() - right,
                    "total", questions.size());
        });
        on("/exam/select-errorklist/{itemId}", r -> {
            Map<String, String> answers = answers(r);
            JsonArray wrong = new JsonArray();
            for (JsonElement e : data.where("questions", "itemId", r.p("itemId"))) {
                JsonObject q = e.getAsJsonObject();
                String id = Data.str(q, "id");
                if (answers.containsKey(id) && !Data.str(q, "answer").equals(answers.get(id))) {
                    wrong.add(obj("questionId", id, "answer", answers.get(id)));
                }
            }
            return wrong;
        });
        // the children's science levels: the highest level passed is kept
        on("/user/u/updateUserCGScore", r -> {
            if (r.session == null) {
                return unlogined();
            }
            store.log("levels", r.session, obj("guanqia", r.num("guanqia", 0), "score", r.num("score", 0)));
            return codeMsg("0000", "", null);
        });
        on("/user/u/selectUserCGMsg", r -> {
            if (r.session == null) {
                return unlogined();
            }
            int level = 0;
            for (JsonObject l : store.logs("levels", r.session)) {
                level = Math.max(level, l.get("guanqia").getAsInt());
            }
            return codeMsg("0000", "", obj("guanqia", level));
        });
    }

    /** The session's last answer to each question of the test since it last began it. */
    private Map<String, String> answers(Req r) {
        Map<String, String> answers = new HashMap<>();
        if (r.session == null) {
            return answers;
        }
        long since = 0;
        for (JsonObject b : store.logs("examBegin", r.session)) {
            if (r.p("itemId").equals(Data.str(b, "itemId"))) {
                since = b.get("time").getAsLong();
            }
        }
        List<JsonObject> logs = store.logs("examAnswers", r.session);
        for (JsonObject a : logs) {
            if (r.p("itemId").equals(Data.str(a, "itemId")) && a.get("time").getAsLong() >= since) {
                answers.put(Data.str(a, "questionId"), Data.str(a, "answer"));
            }
        }
        return answers;
    }
}
