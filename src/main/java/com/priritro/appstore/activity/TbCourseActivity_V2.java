package com.priritro.appstore.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ClassroomAdapter;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.QuestionPage;
import com.priritro.appstore.pojo.ZhztInfoMenu;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.appstore.presenter.CourseV2Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A course topic of the other apps (the grouped catalogue): its menus, the chosen menu's groups and the chosen group's videos;
 * a video opens the access check and player.
 */
public class TbCourseActivity_V2 extends BaseOneActivity<CourseV2Presenter> implements CourseV2Presenter.CourseV2Callback {

    private String ztId;
    private RadioGroup menuGroup, groupGroup;
    private GridView courseGrid;
    private List<Ztgroup> groups = new ArrayList<>();
    private final List<CourseResultRes> courses = new ArrayList<>();
    private String groupId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tb_course;
    }

    @Override
    public CourseV2Presenter createPresenter() {
        return new CourseV2Presenter(this, this);
    }

    @Override
    public void initViews() {
        ztId = getIntent().getStringExtra("start_activity_zt_id");
        menuGroup = (RadioGroup) findViewById(R.id.rg_tb_course_menu);
        groupGroup = (RadioGroup) findViewById(R.id.rg_tb_course_group);
        courseGrid = (GridView) findViewById(R.id.gv_tb_course_list);
        courseGrid.setAdapter(new ClassroomAdapter(this, courses, "1", new ArrayList<Integer>(), 0, ""));
        courseGrid.setOnItemClickListener((parent, view, position, id) -> play(position));
        courseGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((ClassroomAdapter) courseGrid.getAdapter()).setSelectedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        presenter.fetchMenus(ztId);
    }

    private RadioButton addButton(RadioGroup group, int id, String title) {
        RadioButton button = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button_course_type, null);
        button.setId(id);
        button.setText(title);
        group.addView(button);
        return button;
    }

    @Override
    public void onMenus(List<ZhztInfoMenu> menus) {
        if (menus == null || menus.isEmpty()) {
            presenter.fetchZtgroups(ztId);
            return;
        }
        for (int i = 0; i < menus.size(); i++) {
            final String menuId = menus.get(i).getMenu_id();
            addButton(menuGroup, 1911 + i, menus.get(i).getMenu_name())
                    .setOnClickListener(v -> presenter.fetchCourseList(menuId));
        }
        menuGroup.check(1911);
        presenter.fetchCourseList(menus.get(0).getMenu_id());
    }

    @Override
    public void onZtgroups(List<Ztgroup> ztgroups) {
        groups = ztgroups;
        groupGroup.removeAllViews();
        for (int i = 0; i < ztgroups.size(); i++) {
            final String id = ztgroups.get(i).getZhztinfoid();
            addButton(groupGroup, 2457 + i, ztgroups.get(i).getZhztinfo_title())
                    .setOnClickListener(v -> presenter.fetchVideoCourse(groupId = id));
        }
        if (!ztgroups.isEmpty()) {
            groupGroup.check(2457);
            presenter.fetchVideoCourse(groupId = ztgroups.get(0).getZhztinfoid());
        }
    }

    @Override
    public void onCourse(Course course) {
        courses.clear();
        courses.addAll(course.getResultRes());
        ((ClassroomAdapter) courseGrid.getAdapter()).notifyDataSetChanged();
    }

    private void play(int position) {
        CourseResultRes res = courses.get(position);
        startActivity(new Intent(this, VideoAuthActivity.class)
                .putExtra("course_play_video_id", res.getSourceid())
                .putExtra("course_play_grade_id", getIntent().getStringExtra("course_play_grade_id"))
                .putExtra("subjectId", res.getSubject())
                .putExtra("play_video_list_course", groupId)
                .putExtra("zt_type", getIntent().getStringExtra("zt_type"))
                .putExtra("grade_name", getIntent().getStringExtra("grade_name"))
                .putExtra("list_id", res.getId()));
    }

    @Override
    public void onQuestionPage(QuestionPage page) {
    }

    @Override
    public void onBanInfo(String value) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
