package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.fragment.DaySignFragment;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Day21UserVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The 21-day camp of a topic: the user's sign-in count, then one page a day (the topic's videos
 * grouped by their list group) where the user signs in and watches that day's videos.
 */
public class Days21Activity extends BaseActivity {

    private String topicsId;
    private Day21UserVO user;
    private TextView signText;
    private RadioGroup dayGroup;
    private ViewPager viewPager;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                user = TextUtils.isEmpty((String) msg.obj) ? null : new Gson().fromJson((String) msg.obj, Day21UserVO.class);
                int signNumber = user != null && user.getSign_number() != null ? user.getSign_number() : 0;
                signText.setText(Html.fromHtml("签到：<font color=\"#ffff00\">" + signNumber + "天</font>"));
                loadDays();
            } else if (msg.what == 2) {
                showDays((String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_days21);
        topicsId = getIntent().getStringExtra("start_activity_zt_id");
        signText = (TextView) findViewById(R.id.act_days21_sign_tv);
        dayGroup = (RadioGroup) findViewById(R.id.rg_days21_days);
        viewPager = (ViewPager) findViewById(R.id.view_days21_right_home_vp);
        ((TextView) findViewById(R.id.tv_days21_note)).setText(getIntent().getStringExtra("note"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("uCode", (String) PreferenceUtils.get(Days21Activity.this, "uCode", ""));
                params.put("zhztinfoid", topicsId);
                params.put("Cookie", appManager.getAuthority());
                handler.obtainMessage(1, OttApi.fetchDay21Msg(params)).sendToTarget();
            }
        }).start();
    }

    private void loadDays() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(2, OttApi.fetchCoursePage(topicsId, "1", "200", "video", appManager.getAuthority())).sendToTarget();
            }
        }).start();
    }

    private void showDays(String json) {
        Map<String, List<CourseResultRes>> days = new LinkedHashMap<>();
        try {
            JSONArray result = TextUtils.isEmpty(json) ? new JSONArray() : new JSONObject(json).optJSONArray("result");
            for (int i = 0; result != null && i < result.length(); i++) {
                CourseResultRes res = new Gson().fromJson(result.getString(i), CourseResultRes.class);
                if (!days.containsKey(res.getList_group())) days.put(res.getList_group(), new ArrayList<CourseResultRes>());
                days.get(res.getList_group()).add(res);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<Fragment> fragments = new ArrayList<>();
        int i = 0;
        for (List<CourseResultRes> day : days.values()) {
            RadioButton button = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button_course_type, null);
            button.setId(2457 + i);
            button.setText("第" + (i + 1) + "天");
            final int page = i;
            button.setOnClickListener(v -> viewPager.setCurrentItem(page));
            dayGroup.addView(button);
            Bundle bundle = new Bundle();
            bundle.putSerializable("signZhztList", day.get(0));
            bundle.putSerializable("allLists", (Serializable) day);
            bundle.putInt("position", i);
            bundle.putInt("on_count", user != null && user.getOn_count() != null ? user.getOn_count() : 0);
            bundle.putInt("dayNum", i + 1);
            bundle.putInt("totalDayNum", (days.size() + 6) / 7);
            bundle.putInt("sign_number", user != null && user.getSign_number() != null ? user.getSign_number() : 0);
            bundle.putString("topicsId", topicsId);
            bundle.putString("zt_type", getIntent().getStringExtra("zt_type"));
            bundle.putString("grade_name", getIntent().getStringExtra("grade_name"));
            Fragment fragment = new DaySignFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
            i++;
        }
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        if (i > 0) dayGroup.check(2457);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
