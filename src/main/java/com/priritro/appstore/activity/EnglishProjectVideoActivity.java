package com.priritro.appstore.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.CourseData;
import com.priritro.appstore.pojo.TopicsRes;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.appstore.presenter.EnglishProjectPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * An English project topic: its groups as tabs and the chosen group's videos as a list; a video
 * opens the access check and player.
 */
public class EnglishProjectVideoActivity extends BaseOneActivity<EnglishProjectPresenter>
        implements EnglishProjectPresenter.EnglishProjectCallback {

    private RadioGroup groupTabs;
    private final List<CourseData.ResultBean> videos = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> videoAdapter;
    private String groupId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_english_project_video;
    }

    @Override
    public EnglishProjectPresenter createPresenter() {
        return new EnglishProjectPresenter(this, this);
    }

    @Override
    public void initViews() {
        groupTabs = (RadioGroup) findViewById(R.id.rg_english_project_video_groups);
        ListView videoList = (ListView) findViewById(R.id.lv_english_project_video_list);
        videoAdapter = new ArrayAdapter<>(this, R.layout.item_ztdatails_list, titles);
        videoList.setAdapter(videoAdapter);
        videoList.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, VideoAuthActivity.class)
                        .putExtra("course_play_video_id", videos.get(position).getSourceid())
                        .putExtra("course_play_grade_id", getIntent().getStringExtra("course_play_grade_id"))
                        .putExtra("play_video_list_course", groupId)
                        .putExtra("zt_type", getIntent().getStringExtra("zt_type"))
                        .putExtra("grade_name", getIntent().getStringExtra("gradeName"))
                        .putExtra("list_id", videos.get(position).getId())));
        presenter.fetchZtGroups(getIntent().getStringExtra("start_activity_zt_id"));
    }

    @Override
    public void onZtGroupsLoaded(List<Ztgroup> groupList) {
        if (groupList == null) return;
        for (int i = 0; i < groupList.size(); i++) {
            RadioButton tab = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button_course_type, null);
            tab.setId(2457 + i);
            tab.setText(groupList.get(i).getZhztinfo_title());
            final String id = groupList.get(i).getZhztinfoid();
            tab.setOnClickListener(v -> presenter.fetchVideoList(groupId = id));
            groupTabs.addView(tab);
        }
        if (!groupList.isEmpty()) {
            groupTabs.check(2457);
            presenter.fetchVideoList(groupId = groupList.get(0).getZhztinfoid());
        }
    }

    @Override
    public void onVideosLoaded(List<CourseData.ResultBean> list) {
        videos.clear();
        videos.addAll(list);
        titles.clear();
        for (CourseData.ResultBean video : list) titles.add(video.getTitle());
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTopicLoaded(TopicsRes topicsRes) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
