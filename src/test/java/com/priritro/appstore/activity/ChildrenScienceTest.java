package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.pojo.ChildrenScienceInteractiveBarrierListBean;

import java.io.Serializable;
import java.util.List;

import org.junit.Test;

/** Children's science: its home menu, a course's videos, a special's topics and a level of the quiz. */
public class ChildrenScienceTest extends ScreenTest {

    @Test
    public void homeShowsItsMenuAndACourseItsVideos() throws Exception {
        ChildrenScienceHomeActivity home = follow(launch("DalsaRia", "sekp"), ChildrenScienceHomeActivity.class);
        final ViewGroup menu = home.findViewById(R.id.ll_children_science_home_title_bg);
        await(() -> menu.getChildCount() > 0);
        assertEquals(menuSize("OTT_SEKP_HOME_HEAD_MENU", "sekp", "DalsaRia"), menu.getChildCount());

        ChildrenScienceCourseDetailsActivity course = open(ChildrenScienceCourseDetailsActivity.class,
                new Intent().putExtra("play_video_list_course", "zt3001").putExtra("grade_name", "寒假"));
        final RecyclerView videos = course.findViewById(R.id.rv_children_science_course_details_list);
        await(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() > 0);
        assertEquals(2, videos.getAdapter().getItemCount());

        ChildrenScienceSpecialTopicsActivity special = open(ChildrenScienceSpecialTopicsActivity.class,
                new Intent().putExtra("start_activity_zt_id", "zt3001"));
        final RecyclerView topics = special.findViewById(R.id.rv_children_science_special_topics_topics);
        await(() -> topics.getAdapter().getItemCount() > 0);
        assertEquals(2, topics.getAdapter().getItemCount());
    }

    @Test
    public void quizLevelShowsItsQuestions() throws Exception {
        launch("DalsaRia", "sekp");
        List<ChildrenScienceInteractiveBarrierListBean> levels = new Gson().fromJson(OttApi.fetchZxlmItem("966", null),
                new TypeToken<List<ChildrenScienceInteractiveBarrierListBean>>() {}.getType());
        ChildrenScienceBreakthroughTestActivity quiz = open(ChildrenScienceBreakthroughTestActivity.class,
                new Intent().putExtra("sekp_hdcg_test_level", 1).putExtra("sekp_hdcg_test_pos", 0)
                        .putExtra("sekp_hdcg_test_list", (Serializable) levels));
        final TextView question = quiz.findViewById(R.id.tv_children_science_break_through_test_content);
        await(() -> question.getText().length() > 0);
        assertEquals("植物需要什么才能生长？", question.getText().toString());
    }
}
