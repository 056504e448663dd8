/*
 * Shows a grid of courses for the Config given in the fragment arguments, and opens
 * VideoAuthActivity for a clicked course. initView sets up the focus frame and listeners and then
 * calls requestCourses, which fetches on a worker thread and posts the JSON to CourseHandler. The
 * handler calls showCourses on the main thread, which builds course and the adapter. CourseHandler
 * holds the fragment only weakly, so a response that arrives after the fragment has been collected
 * is dropped. focusedView is shared by the selection, click and focus callbacks so the frame
 * animates from the last framed view.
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
import com.priritro.appstore.adapter.CourseAdapter4;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.utils.LogUtils;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseGridFragment extends BaseFragment implements View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private GridViewTV gridView;
    private CourseAdapter4 adapter;
    private List<Config> configList;
    private Config config;
    private int position;
    private CourseHandler courseHandler;
    /**
     * Written by the worker thread and also sent in the message; showCourses uses the copy from
     * the message.
     */
    private String result;

    /**
     * Parsed response whose result list backs the adapter and is indexed in onItemClick.
     */
    private Course course;
    private String apkType;
    private String channelType;// 应用渠道

    // 焦点
    private MainUpView mainUpView;
    private EffectNoDrawBridge effectBridge;
    private View focusedView;
    private String sourceType = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kangaroo_mom;
    }

    @Override
    protected void initListeners(View view) {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Created before requestCourses runs so the worker has a target, and bound to the thread
        // running initView.
        courseHandler = new CourseHandler(this);
        position = getArguments().getInt("position");
        // Requires a Config under "config"; requestCourses dereferences it on the worker thread.
        config = (Config) getArguments().getSerializable("config");
        gridView = (GridViewTV) findViewById(R.id.gv_kangaroo_mom_fragment_gridview);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);//设置动画
        mainUpView.setUpRectResource(R.drawable.white_light_10);
        // The same w_10 dimension pads all four sides of the frame around the focused item.
        mainUpView.setDrawUpRectPadding(new Rect((int) mActivity.getResources().getDimension(R.dimen.w_10),
                                                 (int) mActivity.getResources().getDimension(R.dimen.w_10),
                                                 (int) mActivity.getResources().getDimension(R.dimen.w_10),
                                                 (int) mActivity.getResources().getDimension(R.dimen.w_10)));
        mainUpView.bringToFront();
        // The id is position plus 2184, e.g. position 0 gives 2184, so pressing up from the grid
        // moves to the view with that id.
        gridView.setNextFocusUpId(position + 2184);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);
        requestCourses();
    }

    private void requestCourses() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the entity id of the argument Config with the fixed arguments "1", "120"
                // and "video". A null or empty result is skipped by showCourses.
                result = OttApi.fetchCoursePage(config.getEntityId(), "1", "120", "video", authManager.getAuthority());
                courseHandler.obtainMessage(0x000000C9, result).sendToTarget();
            }
        }).start();
    }

    private void showCourses(String result) {
        if (!TextUtils.isEmpty(result)) {
            LogUtils.e("TAG changeData", result);
            try {
                JSONObject object = new JSONObject(result);
                // Course is parsed from the full response, and its result list is then rebuilt
                // element by element below.
                course = JsonUtils.parseObject(result, Course.class);
                // Without a "result" key no adapter is set and the grid stays as it was.
                if (object.has("result")) {
                    List<CourseResultRes> resultRes = new ArrayList<>();
                    // The value is read as a string and reparsed, so a "result" that is not an
                    // array throws JSONException, which is caught below.
                    JSONArray array = new JSONArray(object.getString("result"));
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is converted back to text and parsed in array order, so
                        // grid positions match list indices.
                        CourseResultRes courseRes = JsonUtils.parseObject(array.get(i).toString(), CourseResultRes.class);
                        resultRes.add(courseRes);
                    }
                    course.setResultRes(resultRes);
                    adapter = new CourseAdapter4(getContext(), course);
                    gridView.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (view != null) {
            view.bringToFront();
            mainUpView.setFocusView(view, focusedView, 1.0f);
            focusedView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A click focuses the view and moves the frame to it, the same as selection does, before
        // the player screen is launched.
        view.requestFocus();
        mainUpView.setFocusView(view, focusedView, 1.0f);
        view.bringToFront();
        focusedView = view;

        Intent intent = new Intent(mActivity, VideoAuthActivity.class);
        // i indexes the course result list the adapter was built from, so the extras describe the
        // clicked cell.
        intent.putExtra("course_play_video_id", course.getResultRes().get(i).getSourceid());
        intent.putExtra("course_play_grade_id", course.getResultRes().get(i).getGrade());
        intent.putExtra("is_free",course.getResultRes().get(i).getIs_free());
        intent.putExtra("list_id",course.getResultRes().get(i).getId());
        mActivity.startActivity(intent);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view instanceof GridViewTV) {
            // 如果它获得焦点.
            if (hasFocus) {
                // On gaining focus the frame jumps to the first visible child and the selection
                // resets to 0, so entering the grid starts at the first item.
                mainUpView.setFocusView(((GridViewTV) view).getChildAt(0), focusedView, 1f);
                ((GridViewTV) view).setSelection(0);
                focusedView = ((GridViewTV) view).getChildAt(0);
            } else {
                mainUpView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static nested class, so a pending message keeps no strong reference to the fragment.
     */
    private static class CourseHandler extends Handler {

        WeakReference<CourseGridFragment> fragmentRef;

        public CourseHandler(CourseGridFragment fragment) {
            fragmentRef = new WeakReference<CourseGridFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is null once the fragment has been collected, and the message is then
            // discarded.
            CourseGridFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    // Matches the code sent from requestCourses; msg.obj is the response string.
                    case 0x000000C9:
                        // 展示接口返回的课程数据
                        fragment.showCourses((String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
