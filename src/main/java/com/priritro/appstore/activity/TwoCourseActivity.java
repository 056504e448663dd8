/*
 * Shows the courses of one category in a three-column TV grid with a moving focus frame, and loops
 * background music while the screen is visible. onCreate sets the background from the category id,
 * then fetches the course page on a worker thread. The JSON reply comes back to the handler as
 * message 200, where it is parsed into resultList and bound to the adapter. A second thread waits
 * 500 ms and posts message 300, which focuses the first cell. Clicking a cell opens video playback
 * for the course at the same index in resultList.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.CourseListAdapter2;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Coursekind;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.payment.manager.prefs.SharedPrefsHelper;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;


import org.json.JSONException;
import org.json.JSONObject;

public class TwoCourseActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private RelativeLayout bgLayout;
    private MediaPlayer mediaPlayer;
    private GridViewTV gridView;

    /**
     * Read from the "position" extra; it picks the background and is sent as the category in the
     * course request.
     */
    private String categorykind;// 课程分类的id
    private MainUpView mainUpView;
    private EffectNoDrawBridge effectBridge;

    /**
     * The previously focused cell, which the focus frame animates away from when focus moves; it
     * is null until the first cell is focused.
     */
    private View focusedView;
    private CourseListAdapter2 adapter;
    /**
     * Rebuilt on each 200 reply and shared with the adapter, so click positions index the same
     * list that the grid displays.
     */
    private ArrayList<CourseResultRes> resultList;
    private String channelType, apkType;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String json = (String) msg.obj;
                    // An empty reply or the literal text "null" shows a "no data" toast and leaves
                    // the grid empty.
                    if (TextUtils.isEmpty((String) msg.obj) || "null".equals(msg.obj)) {
                        Toast.makeText(TwoCourseActivity.this, R.string._data_is_null, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        Course course = (Course) JsonUtils.parseJson((String) msg.obj, Course.class);
                        // A reply without a "result" key is ignored, and the grid is never filled.
                        if (jsonObject.has("result")) {
                            resultList = new ArrayList<>();
                            for (int i = 0; i < jsonObject.getJSONArray("result").length(); i++) {
                                // Each element is first parsed whole; its nested "coursekind"
                                // object is then parsed on its own and attached only when it has a
                                // "kindname".
                                CourseResultRes courseResultRes = net.tsz.afinal.JsonUtils.parseObject(jsonObject.getJSONArray("result").get(i).toString(), CourseResultRes.class);
                                JSONObject coursekindJsonObject = jsonObject.getJSONArray("result").optJSONObject(i).optJSONObject("coursekind");
                                if (coursekindJsonObject != null) {
                                    if (coursekindJsonObject.has("kindname")) {
                                        Coursekind coursekind = net.tsz.afinal.JsonUtils.parseObject(coursekindJsonObject.toString(), Coursekind.class);
                                        courseResultRes.setCoursekind(coursekind);
                                    }
                                }
                                resultList.add(courseResultRes);
                            }
                            course.setResultRes(resultList);
                            showCourses(resultList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // The delayed focus request; it does nothing if the grid still has no children,
                // for example when the list is empty.
                case 300:
                    if (gridView.getChildCount() > 0) {
                        gridView.getChildAt(0).requestFocus();
                        // Scale 1.0 moves the frame onto the cell without enlarging it;
                        // focusedView then records the cell for the next move.
                        mainUpView.setFocusView(gridView.getChildAt(0), focusedView, 1.0f);
                        focusedView = gridView.getChildAt(0);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    private void requestCourseList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The category, the fixed values "1", "60" and "video", and the session authority
                // are passed to the API; the reply string, which may be null, goes to the handler
                // as message 200.
                String json = OttApi.fetchCoursePage(
                        categorykind,
                        "1",
                        "60",
                        "video",
                        appManager.getAuthority());
                handler.obtainMessage(200, json).sendToTarget();
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_course);
        bgLayout = (RelativeLayout) findViewById(R.id.rl_two_activity_bg);
        gridView = (GridViewTV) findViewById(R.id.gridview);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        categorykind = getIntent().getStringExtra("position");
        // Only three category ids change the background; any other id keeps the layout's own
        // background.
        switch (categorykind) {
            case "pyd2_04":
                bgLayout.setBackgroundResource(R.drawable.bg_shengmu);
                break;
            case "pyd2_06":
                bgLayout.setBackgroundResource(R.drawable.bg_renduyinjie);
                break;
            case "pyd2_05":
                bgLayout.setBackgroundResource(R.drawable.bg_yunmu);
                break;
        }
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        // The bridge is read back from the view after it is set, so the animation time is applied
        // to the instance actually in use.
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.white_light_10);// 焦点框
        mainUpView.setDrawUpRectPadding(new Rect(
                10, 0,
                0, -10));
        // Brought to the front so the focus frame draws above the grid cells.
        mainUpView.bringToFront();
        channelType = (String) SharedPrefsHelper.get(this, "channel_type", "");
        apkType = (String) SharedPrefsHelper.get(this, "apk_type", "");
        requestCourseList();
    }

    /**
     * 显示课程列表
     */
    private void showCourses(ArrayList<CourseResultRes> resultList) {
        // Listeners and the adapter are attached only once data has arrived; before that the grid
        // has no items.
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        adapter = new CourseListAdapter2(this, resultList);
        gridView.setAdapter(adapter);
        delayFocusFirst();
    }

    /**
     * 延迟焦点
     */
    private void delayFocusFirst() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waiting 500 ms gives the grid time to create its child views; message 300
                    // then focuses child 0, which exists only after layout.
                    Thread.sleep(500);
                    handler.obtainMessage(300).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * GridView单击监听事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        Intent intent = new Intent(TwoCourseActivity.this, VideoAuthActivity.class);
        // The course's source id and free flag go to the video screen; the grade id is the same
        // fixed string for every course.
        intent.putExtra("course_play_video_id", resultList.get(position).getSourceid());
        intent.putExtra("isFree", resultList.get(position).getIs_free());
        intent.putExtra("course_play_grade_id", "84500042-a0a3-498a-a523-e8a9d010cc2c");//课程所属年级ID
        startActivity(intent);
    }

    /**
     * 选中项获得焦点时移动焦点框的监听事件
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // view can be null when the selection has no visible cell, so the frame is moved only for
        // a real view.
        if (view != null) {
            view.requestFocus();
            mainUpView.setFocusView(view, focusedView, 1.0f);
            focusedView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 用raw目录下的音频文件创建mediaPlayer对象
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(TwoCourseActivity.this, R.raw.two_media);
            //设置音乐循环播放
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } else {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // Pausing rather than releasing lets onResume continue the same player.
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            // Released and set to null on destroy, so the player is no longer used after it is
            // freed.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
