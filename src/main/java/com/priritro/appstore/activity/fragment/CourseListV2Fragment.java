/*
 * Shows a topic group's courses in a grid and its exam papers in a list, switching between them
 * with two checkable tabs. initListeners sets up the views and starts both loads at once; each
 * request runs on its own thread and posts its raw response to the shared handler under a message
 * code. Courses (201) are parsed and appended page by page while the response reports more. The
 * exam list (301) starts one test-center request per paper (401), and each test center then starts
 * a statistics request (501). The statistics request for the last paper also posts 601 to refresh
 * the list adapter.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.CourseAdapter3;
import com.priritro.appstore.adapter.ExamAdapter;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Coursekind;
import com.priritro.appstore.pojo.ExamListVo;
import com.priritro.appstore.pojo.StatResultNum;
import com.priritro.appstore.pojo.TestCenter;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.appstore.utils.AnalyticsHelper;
import com.priritro.common.AppUtils;
import com.open.androidtvwidget.view.ListViewTV;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情 课程页面（课程，试卷列表）联动
 */
public class CourseListV2Fragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private String gradeId;
    private String result;
    /**
     * Latest parsed page; its result list also holds earlier pages as long as they reported
     * hasNext.
     */
    private Course course;
    private CourseAdapter3 adapter;
    /**
     * Replaced by each 301 response; the 401 and 501 cases write into its items by index.
     */
    private ExamListVo examList;
    private ExamAdapter examAdapter;
    private int position;
    /**
     * Page for the exam list request; nothing in this class changes it from 1.
     */
    private int pageNo = 1;
    private ListViewTV listView;
    private GridView courseGrid;
    private CheckBox courseTab;
    private CheckBox testTab;
    private Ztgroup ztgroup;
    private String zt_type;
    /**
     * Bound to the looper of the thread that constructs the fragment. The message code selects the
     * step, and arg1 carries the exam index for 401 and 501.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final String result = (String) msg.obj;
            switch (msg.what) {
                /**
                 *  加载转换课程数据
                 */
                case 201:
                    parseCourses(result);
                    if (course != null && course.isHasNext()) {
                        // Paging continues with getNextPage until hasNext is false. Each page is
                        // appended to the earlier pages before the adapter is replaced.
                        loadCourses(course.getNextPage() + "", 201);
                    }
                    break;
                /**
                 * 加载试卷库信息
                 */
                case 301:
                    if (TextUtils.isEmpty(result)) {
                    } else {
                        examList = JsonParser.fromJson(result, ExamListVo.class);
                        examAdapter = new ExamAdapter(mActivity, examList, position,appUtils);
                        listView.setAdapter(examAdapter);
                        if (examList == null) {
                            return;
                        }
                        // One test-center request per paper, passing index i so each reply lands
                        // on the same paper, e.g. three papers start requests for indexes 0, 1 and
                        // 2.
                        for (int i = 0; i < examList.getResult().size(); i++) {
                            loadTestCenter(examList.getResult().get(i).getId() + "", i);
                        }
                    }
                    break;
                /**
                 * 加载试卷中心信息
                 */
                case 401:
                    if (TextUtils.isEmpty(result)) {
                    } else {
                        TestCenter entity;
                        try {
                            // Only the first object of the returned array becomes the paper's test
                            // center, and its id drives the statistics request. Any failure here,
                            // such as an empty array, is printed, and that paper gets no
                            // statistics.
                            entity = JsonParser.fromJson(new JSONArray(result).optJSONObject(0).toString(), TestCenter.class);
                            examList.getResult().get(msg.arg1).setTestCenters(entity);
                            loadStatResult(msg.arg1, entity.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                /**
                 * 加载试卷统计信息
                 */
                case 501:
                    if (!TextUtils.isEmpty(result)) {
                        // Statistics are stored on the paper at arg1 without a refresh; the 601
                        // message triggers the redraw.
                        StatResultNum num = JsonParser.fromJson(result, StatResultNum.class);
                        examList.getResult().get(msg.arg1).setStatResultNums(num);
                    }
                    break;
                case 601:
                    // The same thread queues this right after the last paper's 501 message, so it
                    // is handled after that paper's statistics are stored.
                    examAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

        private void parseCourses(String result) {
            if (!TextUtils.isEmpty(result)) {
                //课程列表加载
                try {
                    // previous is read before course is replaced so its items can be carried over.
                    Course previous = CourseListV2Fragment.this.course;
                    JSONObject jsobj = new JSONObject(result);
                    course = JsonParser.fromJson(result, Course.class);
                    if (jsobj.has("result")) {
                        List<CourseResultRes> resultRes = new ArrayList<CourseResultRes>();
                        // Earlier items are kept only when the previous page said more followed.
                        // Example: page 1 gives 60 items with hasNext and page 2 gives 25, so the
                        // grid gets 85 items in that order.
                        if (previous != null && previous.isHasNext() && previous.getResultRes() != null) {
                            resultRes.addAll(previous.getResultRes());
                        }
                        JSONArray jsonArray = new JSONArray(jsobj.getString("result"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CourseResultRes course = JsonParser.fromJson(jsonArray.get(i).toString(), CourseResultRes.class);
                            JSONObject kindObject = jsonArray.optJSONObject(i).optJSONObject("coursekind");
                            if (kindObject != null && kindObject.has("kindname")) {
                                Coursekind kind = JsonParser.fromJson(kindObject.toString(), Coursekind.class);
                                course.setCoursekind(kind);
                            }
                            resultRes.add(course);
                        }
                        CourseListV2Fragment.this.course.setResultRes(resultRes);
                        // A new adapter holding the full list is set for every page.
                        adapter = new CourseAdapter3(getContext(), CourseListV2Fragment.this.course);
                        courseGrid.setNumColumns(4);
                        courseGrid.setAdapter(adapter);
                        // Resets the grid's internal selection to -1 after the adapter change.
                        settleUnselected(courseGrid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The framework needs this for re-creation. It leaves ztgroup and authManager null, so
     * loadCourses then sends no request.
     */
    public CourseListV2Fragment() {
    }

    /**
     * Values come in through the constructor rather than arguments; it also sets the authManager
     * field that every request uses.
     */
    public CourseListV2Fragment(Ztgroup ztgroup, int position, String gradeId, AuthManager authManager, String ztType) {
        this.ztgroup = ztgroup;
        this.position = position;
        this.gradeId = gradeId;
        this.authManager = authManager;
        this.zt_type = ztType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_datails_v2;
    }

    @Override
    protected void initListeners(View parent) {
        // View lookup, listener setup and the first loads all happen here. The course tab starts
        // checked, with the grid shown and the exam list hidden.
        courseGrid = (GridView) parent.findViewById(R.id.gv_home_fragment_gridview_v2);
        listView = (ListViewTV) parent.findViewById(R.id.lv_home_fragment_listview_v2);
        courseTab = (CheckBox) parent.findViewById(R.id.iv__fragment_course_datails_v2_course);
        testTab = (CheckBox) parent.findViewById(R.id.iv__fragment_course_datails_v2_test);
        // Pressing up from the grid or the course tab goes to the view whose id is position plus
        // 2457.
        courseGrid.setNextFocusUpId(position + 2457);
        courseTab.setNextFocusUpId(position + 2457);
        courseGrid.setOnItemClickListener(this);
        courseGrid.setOnItemSelectedListener(this);

        testTab.setOnClickListener(this);
        courseTab.setOnClickListener(this);

        testTab.setOnFocusChangeListener(this);
        courseTab.setOnFocusChangeListener(this);
        // An empty exam list and adapter fill the list until the 301 response replaces both.
        examList = new ExamListVo();
        examAdapter = new ExamAdapter(mActivity, examList, position,appUtils);
        listView.setAdapter(examAdapter);
        listView.setItemsCanFocus(true);
        courseTab.setChecked(true);
        courseTab.bringToFront();
        courseGrid.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // Courses and exams load in parallel, and their replies may arrive in either order.
        loadCourses("1", 201);
        loadExamList();
    }

    private void loadCourses(final String pageNo, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Skipped when the no-argument constructor left ztgroup or authManager unset, so
                // no 201 message is posted.
                if (ztgroup != null && authManager != null) {
                    // 加载指定页课程信息
                    result = OttApi.fetchCoursePage(ztgroup.getZhztinfoid(), pageNo, "60", "video", authManager.getAuthority());
                    // The code passed in as what routes the reply to that handler case; every call
                    // in this class uses 201.
                    handler.obtainMessage(what, result).sendToTarget();
                }
            }
        }).start();
    }

    private void loadExamList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The tree list id and page size are fixed, and pageNo here is the field, not a
                // parameter.
                String result = OttApi.fetchTreeListPage("273", 60, pageNo, authManager.getAuthority());
                handler.obtainMessage(301, result).sendToTarget();
            }
        }).start();
    }

    public void loadTestCenter(final String id, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchExamItemList(id, authManager.getAuthority());
                // The paper index travels in arg1 so the reply updates the matching entry.
                handler.obtainMessage(401, position, 0, result).sendToTarget();
            }
        }).start();
    }

    public void loadStatResult(final int position, final String testCenterId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchExamStatistics(testCenterId, authManager.getAuthority());
                handler.obtainMessage(501, position, 0, result).sendToTarget();
                // Only the request for the last index posts 601, right after its own 501, so the
                // refresh follows that reply; replies for other indexes may still arrive after it.
                if ((examList.getResult().size() - 1) == position) {
                    handler.obtainMessage(601).sendToTarget();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // Raises the clicked tab above its sibling in drawing order, then shows the content that
        // belongs to it.
        view.bringToFront();
        if (view.getId() == R.id.iv__fragment_course_datails_v2_course) {
            courseGrid.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else if (view.getId() == R.id.iv__fragment_course_datails_v2_test) {
            courseGrid.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFocusChange(View view, final boolean hasFocus) {
        // Focus alone switches tabs: a tab that gains focus shows its content and is checked while
        // the other is unchecked. Losing focus changes only the drawing order.
        view.bringToFront();
        if (hasFocus && view.getId() == R.id.iv__fragment_course_datails_v2_course) {
            courseGrid.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            courseTab.setChecked(true);
            testTab.setChecked(false);
        } else if (hasFocus && view.getId() == R.id.iv__fragment_course_datails_v2_test) {
            courseGrid.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            courseTab.setChecked(false);
            testTab.setChecked(true);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Only calls that come with a row view update the adapter's highlight.
        if(view != null)
            adapter.setSelectedPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //发出视频的点击统计事件
        Coursekind kind = course.getResultRes().get(position).getCoursekind();
        // The label joins kind name and title with a colon, and a missing kind gives null in its
        // place. No click throttle applies on this page.
        AnalyticsHelper.track(getContext(), "播放课程", (kind != null ? kind.getKindname() : null) + ":" + course.getResultRes().get(position).getTitle());
        view.requestFocus();
        Intent intent = new Intent(mActivity, VideoAuthActivity.class);
        intent.putExtra("course_play_video_id", course.getResultRes().get(position).getSourceid());
        intent.putExtra("course_play_grade_id", gradeId);
        intent.putExtra("play_video_list_course", ztgroup.getZhztinfoid());
        intent.putExtra("orderFrom", "topicsPage");
        intent.putExtra("position", position);
        // The course passed on holds every page loaded so far, and position points into that list.
        intent.putExtra("course", course);
        intent.putExtra("zt_type", zt_type);
        mActivity.startActivity(intent);
    }

    /**
     * Looks up GridView's declared methods by name and invokes each one called setSelectionInt
     * with -1, reaching a method that cannot be called directly. If none is found nothing happens,
     * and reflection errors are printed rather than thrown.
     */
    public void settleUnselected(View view) {
        try {
            Class<?> gridViewClass = Class.forName("android.widget.GridView");
            Method[] methods = gridViewClass.getDeclaredMethods();
            for (Method method : methods) {
                if ("setSelectionInt".equals(method.getName())) {
                    method.setAccessible(true);
                    method.invoke(view, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
