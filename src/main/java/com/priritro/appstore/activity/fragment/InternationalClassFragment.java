/*
 * Runs a course browser for a remote-controlled screen. initView reads the "id" and "position"
 * arguments, builds the grid and its adapter, then loadCourseKinds fetches the course kinds on a
 * worker thread and posts the JSON back through ClassHandler as message 1. parseCourseKinds turns
 * that JSON into a list of kinds and inflates one radio button per kind. Focusing a button refills
 * the shared gridItems list with that kind's entries and refreshes the adapter. Clicking a grid
 * cell opens VideoAuthActivity with that entry's fields.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.InternationalClassActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.adapter.CourseGridAdapter2;
import com.priritro.appstore.pojo.InternationalClassEntity;
import com.priritro.common.AppUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 国际部：授课课程
 */
public class InternationalClassFragment extends BaseFragment
        implements View.OnFocusChangeListener, AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener {
    /**
     * GridView适配器
     */
    private CourseGridAdapter2 gridAdapter;
    /**
     * This is the list instance handed to the adapter in initView, so it is cleared and refilled
     * in place; onItemClick indexes into it by grid position.
     */
    private List<InternationalClassEntity.ZhztListBean> gridItems;
    private GridView gridView;
    /**
     * Index i here matches index i in courseKinds; the array stays null until parseCourseKinds
     * receives a non-empty result.
     */
    private RadioButton[] radioButtons;
    private RadioGroup courseRadioGroup;
    private LinkedList<InternationalClassEntity> courseKinds;
    /**
     * Read from the arguments and used only to compute each radio button's next-focus-up id, for
     * example 1 + 2184 = 2185.
     */
    private int position = 0;
    private AppUtils screenHelper;
    private ClassHandler handler;
    private int currentIndex = 0;
    private TextView indexText;

    /**
     * Stays null when the fragment has no arguments, and is passed as-is to
     * OttApi.fetchUnitCourse.
     */
    private String courseId;

    /**
     * Holds the fragment weakly, so a pending message does not keep a destroyed fragment alive.
     * Messages that arrive after the fragment is collected or detached are dropped.
     */
    private static class ClassHandler extends Handler {

        WeakReference<InternationalClassFragment> ownerRef;

        public ClassHandler(InternationalClassFragment fragment) {
            this.ownerRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InternationalClassFragment fragment = ownerRef.get();
            // The getActivity check matters because parseCourseKinds inflates views and shows
            // toasts through the activity.
            if (fragment != null && fragment.getActivity() != null){
                if (msg.what == 1) {
                    fragment.parseCourseKinds((String) msg.obj);
                } else if (msg.what == 2){

                }
            }
        }
    }
    @Override protected int getLayoutId() {
        return R.layout.fragment_international_class;
    }

    @Override protected void initView(View view) {
        super.initView(view);
        if (null != getArguments()){
            courseId = getArguments().getString("id");
            position = getArguments().getInt("position");
        }
        courseRadioGroup = (RadioGroup) findViewById(R.id.rg_courselist_title);
        gridView = (GridView) findViewById(R.id.gv_international_gridview);
        indexText = (TextView) findViewById(R.id.international_text);

        screenHelper = new AppUtils(getActivity());
        // The handler must exist before loadCourseKinds starts its thread, because the worker
        // posts to it. Creating it here binds it to this thread's looper.
        handler = new ClassHandler(this);


        gridItems = new ArrayList<>();
        gridAdapter = new CourseGridAdapter2((InternationalClassActivity) getActivity(), gridItems);
        gridView.setAdapter(gridAdapter);
        gridView.setNextFocusLeftId(R.id.international_iv_a);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);
        gridView.setOnItemClickListener(this);

        // Called last so that the grid, the adapter and the handler all exist before any result
        // can arrive.
        loadCourseKinds();
    }

    private void parseCourseKinds(String jsonStr) {
        Type courseType = new TypeToken<LinkedList<InternationalClassEntity>>(){}.getType();
        // Gson returns null for a null or empty response, which falls through to the toast branch
        // below.
        courseKinds = new Gson().fromJson(jsonStr,courseType);
        if (null != courseKinds && courseKinds.size() > 0) {
            radioButtons = new RadioButton[courseKinds.size()];
            for (int i = 0; i< courseKinds.size();i++){
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.radio_button_course, null);
                radioButtons[i] = (RadioButton) view.findViewById(R.id.rb_course_datails_title);
                radioButtons[i].setText(courseKinds.get(i).getKindname());
                // The ids i + 273 give each button a distinct id (kind 2 gets 275), which
                // selectRadioButton compares to check exactly one button.
                radioButtons[i].setId(i+273);
                radioButtons[i].setOnFocusChangeListener(new CourseFocusListener(i));
                radioButtons[i].setTextSize(screenHelper.getDimensionSize(R.dimen.w_26));
                radioButtons[i].setBackgroundResource(R.drawable.international_radiobutton_bg);
                radioButtons[i].setNextFocusUpId(position + 2184);
                courseRadioGroup.addView(view);
            }
            // Focusing the first button fires its CourseFocusListener, which fills the grid with
            // the first kind's entries.
            radioButtons[0].requestFocus();
        } else {
            Toast.makeText(getActivity(), "该页面暂时没有数据，请稍后重试!", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadCourseKinds() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchUnitCourse(courseId);
                // The handleMessage call runs on the handler's thread, not on this worker, so
                // parsing and view building happen there.
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    @Override protected void initListeners(View view) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Posting at the front of the queue resets the highlight to the first cell ahead of other
        // pending messages each time the grid gains or loses focus.
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                gridView.setSelection(0);
                gridAdapter.setSelectedPosition(0);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position parameter is the tapped grid cell and hides the field of the same name.
        Intent intent = new Intent(mActivity, VideoAuthActivity.class);
        /**播放视频请求鉴权*/
        intent.putExtra("course_play_video_id",gridItems.get(position).getSourceid());
        intent.putExtra("course_play_grade_id",gridItems.get(position).getGrade());
        intent.putExtra("is_free", gridItems.get(position).getIs_free());
        intent.putExtra("list_id",gridItems.get(position).getId());
        intent.putExtra("grade_name",gridItems.get(position).getTitle());
        intent.putExtra("play_video_list_course",gridItems.get(position).getZhztinfoid());
        mActivity.startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The view is null when the grid has no child for the selection, so the highlight is left
        // unchanged.
        if (view != null){
            gridAdapter.setSelectedPosition(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Matches by id rather than by reference, so only the button with the same id stays checked.
     */
    private void selectRadioButton(RadioButton button){
        for (int i = 0; i < radioButtons.length;i++){
            if (radioButtons[i].getId() == button.getId()){
                radioButtons[i].setChecked(true);
            } else {
                radioButtons[i].setChecked(false);
            }
        }
    }

    /**
     * 课程类型焦点切换
     */
    private class CourseFocusListener implements View.OnFocusChangeListener {
        /**
         * Indexes both courseKinds and radioButtons.
         */
        private int number;
        public CourseFocusListener(int number){
            this.number = number;
        }
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (number < radioButtons.length){
                    selectRadioButton(radioButtons[number]);
                }
                // For example, number 0 shows the first kind's entries, sets the adapter's class
                // number to 1 and the index text to "1".
                gridItems.clear();
                gridItems.addAll(courseKinds.get(number).getZhztList());
                gridAdapter.notifyDataSetChanged();

                gridAdapter.setClassNumber(number + 1);
                indexText.setText("" + (number + 1));
            }
        }
    }
}
