/*
 * Builds a two-pane screen: a column of tabs on the left, fetched as a config list, and a grid of
 * courses on the right for the selected tab. Network calls run on plain threads and post their
 * JSON to a PreschoolHandler on the UI thread. Message 1 carries the tab list, message 2 carries a
 * course page tagged with its tab id, and message 3 records the selected tab index. createTabs
 * selects the first tab and loads its courses; after that, a tab's focus or click shows its course
 * from courseCache or fetches it. Clicking a course opens VideoAuthActivity.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.adapter.PreschoolVideoAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Coursekind;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.open.androidtvwidget.view.GridViewTV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专区
 */
public class PreschoolFragment extends BaseFragment implements View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private Config config;
    private Course currentCourse;
    private PreschoolVideoAdapter courseAdapter;
    private GridViewTV courseGrid;
    private List<CourseResultRes> courses;
    /**
     * Maps a tab id to its parsed Course so that revisiting a tab skips the request; entries are
     * only ever added while the fragment lives.
     */
    private HashMap<String, Course> courseCache;
    private PreschoolHandler handler;
    private String channelType;
    private String apkType;
    private List<Config> configs;
    private int position;
    /**
     * Index of the tab that last gained focus, or -1 until any tab has. It is used to restore that
     * tab's default image when focus moves to another tab.
     */
    private int lastFocusedTab = -1;
    private RadioGroup tabGroup;
    private RadioButton[] tabButtons;
    private String channelCode;
    /**
     * Index of the selected tab, written only through message 3. It starts at 0, matching the
     * first tab that createTabs selects.
     */
    private int selectedTab;

    @Override
    protected void initListeners(View view) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_preschool;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        channelType = (String) PreferenceUtils.get(getActivity(), "channel_type", "");
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        // channelCode must be numeric. requestTabs parses it with Integer.parseInt, and a non-numeric
        // value throws inside the background thread.
        channelCode = DeviceInfoUtils.getChannelCode(mActivity);
        // Without arguments, config stays null and position stays 0.
        if (getArguments() != null) {
            config = (Config) getArguments().getSerializable("config");
            position = getArguments().getInt("position");
        }
        // Must exist before requestTabs starts its thread, which posts to it.
        handler = new PreschoolHandler(this);
        configs = new ArrayList<>();//页签
        courses = new ArrayList<>();//课程内容
        courseCache = new HashMap<>();
        courseGrid = (GridViewTV) findViewById(R.id.gv_preschool_right_video);
        tabGroup = (RadioGroup) findViewById(R.id.rg_preschool_left_title);
        courseGrid.setOnFocusChangeListener(this);
        courseGrid.setOnItemSelectedListener(this);
        courseGrid.setOnItemClickListener(this);
        // The adapter shares the courses list, so showCourse updates the grid by changing that
        // list in place.
        courseAdapter = new PreschoolVideoAdapter(mActivity, courses);
        courseGrid.setAdapter(courseAdapter);
        // Pressing down on the grid targets the grid itself, so focus cannot leave it downward.
        courseGrid.setNextFocusDownId(R.id.gv_preschool_right_video);
        // Pressing up goes to the view with id position + 2184, the same target the first tab gets
        // in createTabs.
        courseGrid.setNextFocusUpId(position + 2184);
        requestTabs();
    }

    /**
     * 请求页签信息
     */
    private void requestTabs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchConfigList("bk_xq", apkType, channelType, "1", "100",
                        Integer.parseInt(channelCode), authManager.getAuthority());
                // The reply is posted as message 1, and parseTabs then runs on the handler's
                // thread.
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Appends every element of the "result" array to configs and then builds the tabs. A missing
     * "result" or invalid JSON raises JSONException, which is printed and leaves the tab column
     * empty.
     */
    private void parseTabs(String result) {
        if (!TextUtils.isEmpty(result) && !"".equals(result)) {
            JSONArray array;
            try {
                JSONObject object = new JSONObject(result);
                array = object.getJSONArray("result");//为了获取数组
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        String items = array.optString(i);
                        Config config = JsonUtils.parseObject(items, Config.class);
                        configs.add(config);
                    }
                    //创建页签
                    createTabs(configs);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 创建页签
     */
    private void createTabs(List<Config> configs) {
        // An empty or null list creates no tabs and loads no courses.
        if (configs != null && configs.size() > 0) {
            tabButtons = new RadioButton[configs.size()];
            for (int i = 0; i < configs.size(); i++) {
                tabButtons[i] = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.radio_button_composition_title, null);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams((int) mActivity.getResources().getDimension(R.dimen.w_255), (int) mActivity.getResources().getDimension(R.dimen.h_80));
                tabButtons[i].setLayoutParams(layoutParams);
                // Tabs get ids 1092 + index, which the grid uses to send left focus back to the
                // selected tab.
                tabButtons[i].setId(1092 + i);
                tabButtons[i].setFocusable(true);
                tabButtons[i].setFocusableInTouchMode(true);
                tabButtons[i].setClickable(true);
                tabButtons[i].setOnFocusChangeListener(new TabFocusListener(i));
                tabButtons[i].setOnClickListener(new TabClickListener(i));
                // Each tab starts with its default image; the focus listener swaps in the focused
                // and current images.
                showSnackbar(tabButtons[i], configs.get(i).getBtn_default());
                tabGroup.addView(tabButtons[i]);
            }
            // The first tab is checked and asked for focus, and its courses are requested directly
            // so the grid fills without a key press.
            tabButtons[0].setChecked(true);//设置当前的选中为0
            tabButtons[0].requestFocus();
            tabButtons[0].setNextFocusUpId(position + 2184);
            loadCourses(configs.get(0).getEntityId());
        }
    }

    /**
     * 根据不同的页签Id加载课程数据
     */
    private void loadCourses(final String tabId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchCoursePage(tabId, "1", "100", "video", authManager.getAuthority());
                // The tab id travels in the message data so the handler can discard the reply if
                // another tab has been selected in the meantime.
                Message message = handler.obtainMessage(2, result);
                message.getData().putString("tabId", tabId);
                message.sendToTarget();
            }
        }).start();
    }

    /**
     * 解析返回的课程数据，并且把数据存储到课程的数组中
     *
     * @param result
     */
    private void parseCourses(String result) {
        // The whole reply becomes a Course, and each "result" element becomes a CourseResultRes.
        // The element's nested "coursekind" is attached when it has a "kindname". The list is then
        // cached and shown.
        if (!TextUtils.isEmpty(result) && !"".equals(result)) {
            JSONObject object;
            JSONArray array;
            try {
                object = new JSONObject(result);
                Course course = JsonUtils.parseObject(result, Course.class);
                if (object.has("result")) {
                    array = object.optJSONArray("result");
                    List<CourseResultRes> resultList = new ArrayList<>();
                    String tabId = "";
                    for (int i = 0; i < array.length(); i++) {
                        String objectStr = array.optString(i);
                        CourseResultRes entity = JsonUtils.parseObject(objectStr, CourseResultRes.class);
                        if (i < 1) {
                            // The cache key is the first 12 characters of the first item's
                            // coursekind id, so that id must have at least 12 characters. Tab
                            // lookups use the tab's entityId, so a cache hit needs the two values
                            // to match.
                            tabId = entity.getZhzt_coursekind_id().substring(0, 12);
                        }
                        JSONObject jsonObject = array.optJSONObject(i);
                        JSONObject jo = jsonObject.optJSONObject("coursekind");
                        if (jo != null) {
                            if (jo.has("kindname")) {
                                Coursekind kind = JsonUtils.parseObject(jo.toString(), Coursekind.class);
                                entity.setCoursekind(kind);
                            }
                        }
                        resultList.add(entity);
                        // Called on every pass with the same list object, so after the loop the
                        // Course holds all parsed items.
                        course.setResultRes(resultList);
                    }
                    // An empty page is shown but not cached, so the next visit to that tab
                    // requests it again.
                    if (resultList.size() > 0) {
                        courseCache.put(tabId, course);
                    }
                    showCourse(course);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears and refills the shared list rather than replacing it, because the adapter holds that
     * list object. currentCourse is kept for the extras sent on click.
     */
    private void showCourse(Course course) {
        currentCourse = course;
        if (courses != null)
            courses.clear();
        courses.addAll(course.getResultRes());
        courseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // When the grid gains focus, the first course is selected and highlighted. Left
            // navigation points to the selected tab; for example, selectedTab 2 targets id 1094.
            courseGrid.setSelection(0);
            courseAdapter.setSelectedIndex(0);
            courseGrid.setNextFocusLeftId(selectedTab + 1092);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(mActivity, VideoAuthActivity.class);
        intent.putExtra("course_play_video_id", courses.get(i).getSourceid());
        intent.putExtra("course_play_grade_id", courses.get(i).getGrade());
        intent.putExtra("play_video_list_course", courses.get(i).getZhztinfoid());
        // Passes the whole current Course along with the clicked item's ids. i indexes courses,
        // the list the adapter shows.
        intent.putExtra("course", currentCourse);
        intent.putExtra("is_free", courses.get(i).getIs_free());
        intent.putExtra("list_id", courses.get(i).getId());
        mActivity.startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (view != null) {
            // While the selected tab holds focus, no grid item is highlighted; otherwise the
            // highlight follows the grid selection.
            if (tabButtons[selectedTab].hasFocus()) {
                courseAdapter.setSelectedIndex(-1);
            } else {
                courseAdapter.setSelectedIndex(i);
            }
            courseGrid.setNextFocusLeftId(selectedTab + 1092);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    //页签点击事件
    private class TabClickListener implements View.OnClickListener {
        private int position;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Shows the tab's cached course if present and otherwise requests it. Unlike the focus
            // listener, it does not change selectedTab.
            if (null != courseCache.get(configs.get(position).getEntityId())) {
                showCourse(courseCache.get(configs.get(position).getEntityId()));
            } else {
                loadCourses(configs.get(position).getEntityId());
            }
        }
    }

    //页签焦点变化事件
    private class TabFocusListener implements View.OnFocusChangeListener {
        private int position;

        public TabFocusListener(int position) {
            this.position = position;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                Message message = Message.obtain();
                message.what = 3;
                message.arg1 = position;
                // dispatchMessage handles the message at once on this thread, so selectedTab
                // already holds this tab when the reply of the load below is checked.
                handler.dispatchMessage(message);
                // The previously focused tab returns to its default image before this tab gets its
                // focused image.
                if (lastFocusedTab != -1) {
                    showSnackbar(tabButtons[lastFocusedTab], configs.get

                            (lastFocusedTab).getBtn_default());
                }
                showSnackbar(tabButtons[position], configs.get(position).getBtn_focused());
                lastFocusedTab = position;
                courseAdapter.setSelectedIndex(-1);
                // Shows the cached course if one exists, otherwise fetches it. A fetch shows the
                // course through message 2 once it arrives, if its tab is still the selected one.
                if (null != courseCache.get(configs.get(position).getEntityId())) {
                    showCourse(courseCache.get(configs.get(position).getEntityId()));
                } else {
                    loadCourses(configs.get(position).getEntityId());
                }
            } else {
                // When the last focused tab loses focus, for example to the grid, it shows its
                // "current" image to mark it as the selected tab.
                if (lastFocusedTab == position) {
                    showSnackbar(tabButtons[position], configs.get

                            (position).getBtn_current());
                }
            }
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep the fragment alive; messages
     * for a collected fragment are dropped.
     */
    private static class PreschoolHandler extends Handler {
        WeakReference<PreschoolFragment> fragmentRef;

        public PreschoolHandler(PreschoolFragment fragment) {
            fragmentRef = new WeakReference<PreschoolFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PreschoolFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // The cast runs for every message. Message 3 carries no obj, so result is null
                // there and goes unused.
                String result = (String) msg.obj;
                switch (msg.what) {
                    case 1:
                        fragment.parseTabs(result);
                        break;
                    case 2:
                        String tabId = msg.getData().getString("tabId");
                        // TextUtils.equals also counts two nulls as equal. The lookup through
                        // selectedTab relies on configs already holding the tabs, since loads
                        // start only from createTabs or a tab listener.
                        if (TextUtils.equals(tabId, fragment.configs.get(fragment.selectedTab).getEntityId())) {
                            fragment.parseCourses(result);
                        }
                        break;
                    case 3:
                        fragment.selectedTab = msg.arg1;
                        break;
                }
            }
        }
    }


    /**
     * 防止内存泄漏，在结束的时候把Handler的消息去除去
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every queued message and callback of this handler, whatever its
        // code.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }
}
