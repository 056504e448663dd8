package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.fragment.TermReviewFragment;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Ztgroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Term review of a topic: one tab per group of the topic, each showing its lessons and practice.
 */
public class TermReview_Activity extends BaseActivity {

    private String ztId;
    private RadioGroup groupTabs;
    private ViewPager viewPager;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            List<Ztgroup> groups;
            try {
                groups = TextUtils.isEmpty(json) ? null
                        : new Gson().<List<Ztgroup>>fromJson(json, new TypeToken<List<Ztgroup>>() {}.getType());
            } catch (JsonParseException e) {
                return;
            }
            showGroups(groups != null ? groups : new ArrayList<Ztgroup>());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_review);
        ztId = getIntent().getStringExtra("start_activity_zt_id");
        groupTabs = (RadioGroup) findViewById(R.id.rg_term_review_groups);
        viewPager = (ViewPager) findViewById(R.id.vp_term_review_viewpager);
        final String apkType = (String) PreferenceUtils.get(this, "apk_type", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(1, OttApi.fetchSpecialGroup(ztId, apkType, appManager.getAuthority())).sendToTarget();
            }
        }).start();
    }

    private void showGroups(List<Ztgroup> groups) {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            RadioButton tab = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button_course_type, null);
            tab.setId(2457 + i);
            tab.setText(groups.get(i).getZhztinfo_title());
            final int page = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            groupTabs.addView(tab);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ztgroup", groups.get(i));
            bundle.putInt("position", i);
            bundle.putString("gradeId", getIntent().getStringExtra("course_play_grade_id"));
            bundle.putString("apk_type", (String) PreferenceUtils.get(this, "apk_type", ""));
            bundle.putString("channel_type", (String) PreferenceUtils.get(this, "channel_type", ""));
            bundle.putString("zt_type", getIntent().getStringExtra("zt_type"));
            bundle.putString("grade_name", getIntent().getStringExtra("grade_name"));
            bundle.putString("is_channel_advert_page_to_entityid", getIntent().getStringExtra("is_channel_advert_page_to_entityid"));
            bundle.putInt("is_channel_advert_page_to_free_video_number", getIntent().getIntExtra("is_channel_advert_page_to_free_video_number", -1));
            bundle.putIntegerArrayList("free_video_position_list", new ArrayList<Integer>());
            Fragment fragment = new TermReviewFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        if (!groups.isEmpty()) groupTabs.check(2457);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
