/*
 * Shows a grid of video courses for one tab and opens the video screen for a clicked course.
 * initView reads the "position" and "config" arguments, sets up the MainUpView focus highlight and
 * the grid listeners, then calls loadCourses. loadCourses fetches the course page on a new thread
 * and posts the raw reply to the handler as message 201. parseCourses builds the Course and sets
 * the adapter only when the reply has a "result" key, so until then the grid stays empty. The
 * focus, click and selection callbacks share lastFocusedView, so each highlight move starts from
 * the view last highlighted.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.KnowledgeGridAdapter;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseFragment3 extends BaseFragment implements View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Read from the arguments and used only to compute the grid's up-focus id.
     */
    private int position;
    /**
     * Written on the worker thread; the handler parses the copy carried in the message, not this
     * field.
     */
    private String result;
    /**
     * Set by parseCourses; its result list is filled only when the reply has a "result" key, and
     * onItemClick indexes it by grid position.
     */
    private Course course;
    private Config config;
    private GridViewTV gridView;
    private KnowledgeGridAdapter adapter;
    private MainUpView mainUpView;
    private EffectNoDrawBridge effectBridge;
    /**
     * Previously highlighted child, handed to each setFocusView call; null until the first focus
     * or selection.
     */
    private View lastFocusedView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zhishi_home;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The arguments must carry "position" and a Serializable "config", whose entity id is used
        // by the fetch.
        position = getArguments().getInt("position");
        config = (Config) getArguments().getSerializable("config");
        gridView = (GridViewTV) findViewById(R.id.gv_zhishi_home_fragment_gridview);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        // The bridge is read back from the view, so the 200 ms move duration applies to the
        // instance the view actually uses.
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.white_light_10);
        // Rect order is left, top, right, bottom, so the highlight extends by w_10 on three sides
        // and by w_3 on the right.
        mainUpView.setDrawUpRectPadding(new Rect((int) mActivity.getResources().getDimension(R.dimen.w_10),
                (int) mActivity.getResources().getDimension(R.dimen.w_10),
                (int) mActivity.getResources().getDimension(R.dimen.w_3),
                (int) mActivity.getResources().getDimension(R.dimen.w_10)));
        mainUpView.bringToFront();

        // Pressing up from the grid goes to the view whose id is position + 2184; for position 2
        // that is id 2186.
        gridView.setNextFocusUpId(position + 2184);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);
        loadCourses();
    }

    @Override
    protected void initListeners(View view) {

    }

    /**
     * 获取课程数据
     */
    private void loadCourses() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Asks for page 1 with 120 items of type "video"; the call returns the reply
                // directly, so it runs on its own thread.
                result = OttApi.fetchCoursePage(config.getEntityId(), "1", "120", "video", authManager.getAuthority());
                // The reply may be null or empty; the handler runs parseCourses on the looper of
                // the thread that created the fragment.
                handler.obtainMessage(201, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 加载页面
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 201) {
                parseCourses((String) msg.obj);
            }
        }
    };

    /**
     * 解析加载页面
     */
    private void parseCourses(String data) {
        // A null or empty reply is ignored, and the grid keeps whatever adapter it had.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject result = new JSONObject(data);
                course = JsonUtils.parseObject(data, Course.class);
                if (result.has("result")) {
                    List<CourseResultRes> resultResList = new ArrayList<>();
                    // The "result" value is read as text and reparsed, so it must be a JSON array
                    // or the text of one.
                    JSONArray resultArr = new JSONArray(result.getString("result"));
                    for (int i = 0; i < resultArr.length(); i++) {
                        CourseResultRes resultRes = JsonUtils.parseObject(resultArr.get(i).toString(), CourseResultRes.class);
                        resultResList.add(resultRes);
                    }
                    course.setResultRes(resultResList);
                    // A new adapter is built on every successful parse, so a later reply replaces
                    // the whole grid.
                    adapter = new KnowledgeGridAdapter(getContext(), course);
                    gridView.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == null || !(v instanceof GridViewTV)) {
            return;
        }
        GridViewTV mGridView = (GridViewTV) v;
        if (hasFocus) {
            // Before the first reply the grid has no children, so gaining focus moves nothing.
            if (mGridView.getChildCount() <= 0) {
                return;
            }
            // Entering the grid always moves the highlight to the first child and selects item 0,
            // whatever was selected before.
            mGridView.getChildAt(0).bringToFront();
            mainUpView.setFocusView(mGridView.getChildAt(0), lastFocusedView, 1.0f);
            mGridView.setSelection(0); //选中
            lastFocusedView = mGridView.getChildAt(0);
        }
    }

    /**
     * 加载页面点击根据id，grade跳转至视频播放界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.requestFocus();//强制获取焦点。
        mainUpView.setFocusView(view, lastFocusedView, 1.0f);
        view.bringToFront();
        // lastFocusedView is passed to each setFocusView call as the previous view, so it must be
        // updated after every move.
        lastFocusedView = view;
        Intent intent = new Intent(mActivity, VideoAuthActivity.class);
        // All four extras come from the entry at the clicked position in the list the adapter was
        // built from.
        intent.putExtra("course_play_video_id", course.getResultRes().get(position).getSourceid());
        intent.putExtra("course_play_grade_id", course.getResultRes().get(position).getGrade());
        intent.putExtra("is_free", course.getResultRes().get(position).getIs_free());
        intent.putExtra("list_id",course.getResultRes().get(position).getId());
        mActivity.startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A null view leaves both the highlight and lastFocusedView unchanged.
        if (view != null) {
            view.bringToFront();
            mainUpView.setFocusView(view, lastFocusedView, 1.0f);
            lastFocusedView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
