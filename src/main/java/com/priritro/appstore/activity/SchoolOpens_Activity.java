package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.SchoolOpensAdapter;
import com.priritro.appstore.adapter.SchoolOpensRightAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Ztgroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The school-opening special: the topic's groups on one side and the chosen group's videos and
 * exercises on the other.
 */
public class SchoolOpens_Activity extends BaseOneActivity {

    private final List<Ztgroup> groups = new ArrayList<>();
    private final List<CourseResultRes> courses = new ArrayList<>();
    private SchoolOpensRightAdapter groupAdapter;
    private SchoolOpensAdapter courseAdapter;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            if (TextUtils.isEmpty(json)) return;
            if (msg.what == 1) {
                List<Ztgroup> list;
                try {
                    list = new Gson().fromJson(json, new TypeToken<List<Ztgroup>>() {}.getType());
                } catch (JsonParseException e) {
                    return;
                }
                groups.clear();
                if (list != null) groups.addAll(list);
                groupAdapter.notifyDataSetChanged();
                if (!groups.isEmpty()) loadCourses(groups.get(0).getZhztinfoid());
            } else {
                courses.clear();
                try {
                    JSONArray result = new JSONObject(json).optJSONArray("result");
                    for (int i = 0; result != null && i < result.length(); i++) {
                        courses.add(new Gson().fromJson(result.getString(i), CourseResultRes.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                courseAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_school_opens;
    }

    @Override
    public void initViews() {
        ListView groupList = (ListView) findViewById(R.id.lv_school_opens_groups);
        groupAdapter = new SchoolOpensRightAdapter(this, groups);
        groupList.setAdapter(groupAdapter);
        groupList.setOnItemClickListener((parent, view, position, id) -> loadCourses(groups.get(position).getZhztinfoid()));
        GridView courseGrid = (GridView) findViewById(R.id.gv_school_opens_courses);
        courseAdapter = new SchoolOpensAdapter(this, courses, getIntent().getStringExtra("zt_type"),
                getIntent().getStringExtra("grade_name"), getIntent().getStringExtra("kind"), "1",
                getIntent().getStringExtra("is_channel_advert_page_to_entityid"), new ArrayList<Integer>(),
                getIntent().getIntExtra("is_channel_advert_page_to_free_video_number", -1));
        courseGrid.setAdapter(courseAdapter);
        final String ztId = getIntent().getStringExtra("start_activity_zt_id");
        final String apkType = (String) PreferenceUtils.get(this, "apk_type", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(1, OttApi.fetchSpecialGroup(ztId, apkType, appManager.getAuthority())).sendToTarget();
            }
        }).start();
    }

    private void loadCourses(final String groupId) {
        courseAdapter.setSelectedKey(groupId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(2, OttApi.fetchCoursePage(groupId, "1", "100", "video", appManager.getAuthority())).sendToTarget();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
