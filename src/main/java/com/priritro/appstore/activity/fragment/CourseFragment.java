/*
 * Shows one course category as a TV grid. initView reads the category Config and position from the
 * arguments, sets up the focus highlight and starts loadCourses. loadCourses fetches one page on a
 * background thread and posts the raw JSON to handler with what 201. On the main thread, handler
 * parses it into course, merges earlier pages, rebuilds the adapter and, while the response
 * reports a next page, increments currentPage and fetches again. Selection, focus and click
 * callbacks move the MainUpView highlight onto the chosen cell, and a click opens
 * VideoAuthActivity with that entry's ids.
 */
package com.priritro.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.adapter.CourseAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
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

public class CourseFragment extends BaseFragment implements View.OnFocusChangeListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Previously highlighted cell, passed to setFocusView as the old view so the highlight moves
     * away from it.
     */
    private View focusedView;
    private MainUpView mainUpView;
    private GridViewTV gridView;
    private EffectNoDrawBridge effectBridge;
    private CourseAdapter adapter;
    private boolean autoFocus = true;
    private int selectedPosition = 0;
    private int position;//目前是类型的position
    private boolean pendingLoad = true;
    private String channelType;
    private Config config;
    private List<Config> configList;
    /**
     * Last raw response, written on the worker thread.
     */
    private String result;
    /**
     * Parsed response covering every page loaded so far; its result list backs both the adapter
     * and the click lookups.
     */
    private Course course;
    /**
     * 1-based page number for the next request; reset to 1 in initView.
     */
    private int currentPage = 1;
    @Override
    protected int getLayoutId() {
        return R.layout.baobei_fragment_home;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The third argument is the default, so with no stored value the channel checks below are
        // all false.
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        gridView = (GridViewTV) view.findViewById(R.id.gv_baobei_home_fragment_gridview);
        mainUpView = (MainUpView) view.findViewById(R.id.mainUpView);
        // Both arguments are expected: without a Bundle this throws, and without config,
        // loadCourses fails on config.getEntityId.
        position = getArguments().getInt("position");
        config = (Config) getArguments().getSerializable("config");

        // Up navigation targets the view whose id is position + 2184; for example, category 0
        // points up to id 2184 and category 3 to 2187.
        gridView.setNextFocusUpId(position+2184);//grideview向上的id是上一个view的id
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);

        // The bridge is set here and read back as EffectNoDrawBridge to give the highlight a 200
        // ms move animation.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        mainUpView.setUpRectResource(R.drawable.focu_image);
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        // Keeps the highlight drawn above the grid.
        mainUpView.bringToFront();
        // For these channel types the grid cannot take focus for the first 1500 ms; a delayed task
        // on handler then makes it focusable again.
        if (channelType.contains("FunTV") || channelType.contains("Hisense")
                || channelType.contains("FFALCON") || channelType.startsWith("YunOS")) {
            gridView.setFocusable(false);
            gridView.setFocusableInTouchMode(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridView.setFocusable(true);
                    gridView.setFocusableInTouchMode(true);
                }
            },1500);
        }
        // Starting again at page 1 also stops parseCourses from prepending an older list.
        currentPage = 1;
        loadCourses();
    }

    @Override
    protected void initListeners(View view) {

    }

    private void loadCourses(){
        //获取数据
        final String page = String.valueOf(currentPage);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call kept off the main thread: this category's entity id, the
                // page, a page size of 120, type video and the stored authority.
                result = OttApi.fetchCoursePage(config.getEntityId(),page,"120","video",authManager.getAuthority());
                // handleMessage runs on the looper of the thread that built the handler, so views
                // are only touched there, never from the worker.
                handler.obtainMessage(201,result).sendToTarget();
            }
        }).start();

    }
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result =(String)msg.obj;
            if (msg.what==201){//获取到数据,则进行解析
                // Keeping the old reference lets the check below tell whether parsing produced a
                // new Course; an empty response or a JSONException leaves course unchanged, and
                // paging stops.
                Course before = course;
                parseCourses(result);
                if (null!=course && course!=before){
                    // Fetches the following page while the response reports a next page. Each
                    // request asks for the current page number with size 120.
                    if (course.isHasNext()){//如果存在下一页
                        currentPage++;
                        loadCourses();
                    }
                }
            }
        }
        private void parseCourses(String result){
            if (!TextUtils.isEmpty(result)){
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Course previous = course;
                    // course is replaced before the result key is checked, so a response without
                    // result still becomes the current Course, holding only what JsonUtils filled
                    // in.
                    course = JsonUtils.parseObject(result, Course.class);

                    if (jsonObject.has("result")){
                        List<CourseResultRes> courseResultRes = new ArrayList<CourseResultRes>();
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            courseResultRes.add(JsonUtils.parseObject(jsonArray.get(i).toString(), CourseResultRes.class));
                        }
                        // Later pages put the list already shown in front of the new entries; for
                        // example, page 2 with 120 entries after a 120-entry page 1 gives 240
                        // entries in order.
                        if (currentPage > 1 && previous != null && previous.getResultRes() != null) {
                            courseResultRes.addAll(0, previous.getResultRes());
                        }
                        course.setResultRes(courseResultRes);//给id课程赋值
                        // A new adapter is built for every page, so the grid is redrawn with the
                        // whole merged list each time.
                        adapter = new CourseAdapter(mActivity, course);
                        gridView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus the highlight jumps to the first cell and the selection resets to 0; on
        // losing focus the highlight is hidden. Nothing happens while the grid has no children.
        if (v != null) {
            if (v instanceof GridViewTV) {
                GridViewTV gridViewTV = (GridViewTV) v;
                if (gridViewTV.getChildCount() > 0) {
                    if (hasFocus) {
                        gridViewTV.getChildAt(0).bringToFront();
                        mainUpView.setFocusView(gridViewTV.getChildAt(0),focusedView, 1.0f);
                        gridViewTV.setSelection(0);
                        focusedView = gridViewTV.getChildAt(0);
                    } else {
                        mainUpView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A null view means no child is shown for that position, and the highlight stays where it
        // is.
        if (view != null) {
            view.bringToFront();
            mainUpView.setFocusView(view, focusedView, 1.0f);
            focusedView = view;
            selectedPosition = position;
        }

    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //返回的view就是填充的view
        if(view.getId() == R.id.rl_baobei_item_course_focus){
            //返回的就是rl
            view.requestFocus();
            mainUpView.setFocusView(view, focusedView, 1.0f);
            view.bringToFront();
            focusedView = view;
            selectedPosition = position;
        }
        view.requestFocus();
        Intent intent = new Intent(mActivity, VideoAuthActivity.class);
        // position indexes the merged result list of course, the same Course the current adapter
        // was built from, so it points at the clicked entry.
        intent.putExtra("course_play_video_id",course.getResultRes().get(position).getSourceid());
        intent.putExtra("course_play_grade_id",course.getResultRes().get(position).getGrade());
        intent.putExtra("is_free",course.getResultRes().get(position).getIs_free());
        intent.putExtra("orderFrom","zhhktPage");
        intent.putExtra("list_id",course.getResultRes().get(position).getId());
        mActivity.startActivity(intent);

    }
}
