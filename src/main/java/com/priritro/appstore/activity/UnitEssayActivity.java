/*
 * Builds a tabbed page of essay topic groups: one radio-button title and one CompositionFragment
 * page per group in a JSON array fetched from the server. initViews reads the intent extras and
 * starts the request; the handler dismisses the progress dialog and passes the reply to
 * showTitles. showTitles builds the titles and dividers, calls setupPages, and then selects the
 * requested topic, or the first tab when none is given. Selection stays in sync both ways:
 * focusing a title moves the pager, and swiping the pager checks the matching title, both through
 * selectTitle.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.fragment.CompositionFragment;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.appstore.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class UnitEssayActivity extends BaseActivity {

    private RelativeLayout bgLayout;
    private RadioGroup titleGroup;
    /**
     * Indexed like ztGroups and like the pager pages, so index i is the same group in all three.
     */
    private RadioButton[] titleButtons;
    private ImageView divider;
    private ViewPager viewPager;
    /**
     * Filled by showTitles, and still null if the reply was empty or failed to parse.
     */
    private List<Ztgroup> ztGroups;
    private List<Fragment> fragments;
    private FragmentAdapter pagerAdapter;
    /**
     * gradeId is forwarded to every page, videoListCourse is the request key, and zhztinfoid is
     * the topic to preselect.
     */
    private String gradeId, videoListCourse, zhztinfoid;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The dialog is dismissed for every message before the type check, so it closes even
            // when the reply is unusable.
            dismissDialog();
            if (msg.what == 200) {
                String json = (String) msg.obj;
                showTitles(json);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_essay);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        bgLayout = (RelativeLayout) findViewById(R.id.ll_xxzw_composition_bg);
        titleGroup = (RadioGroup) findViewById(R.id.rg_xxzw_composition_title);
        viewPager = (ViewPager) findViewById(R.id.vp_course_datails_viewpager);
        gradeId = getIntent().getStringExtra("course_play_grade_id");
        videoListCourse = getIntent().getStringExtra("play_video_list_course");
        zhztinfoid = getIntent().getStringExtra("start_activity_zt_id");//专题id
        bgLayout.setBackgroundDrawable(DrawableUtils.loadDrawable(R.drawable.unit_essay_bg, this));
        // With no course key, no request is made and the page stays empty apart from its
        // background.
        if (TextUtils.isEmpty(videoListCourse)) return;
        requestZtGroups();
    }

    /**
     * 请求系列专题列表
     */
    public void requestZtGroups() {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The course key, the fixed "xxtbkt" value and the session authority are passed to
                // the API; the reply, possibly null, is sent as message 200.
                String json = OttApi.fetchGroupV2(
                        videoListCourse,
                        "xxtbkt",
                        appManager.getAuthority());
                handler.obtainMessage(200, json).sendToTarget();
            }
        }).start();
    }

    /**
     * 设置viewpager页面
     */
    private void setupPages() {
        fragments = new ArrayList<>();
        for (int i = 0; i < titleButtons.length; i++) {
            // Pages are created only for indexes that have a group; because titleButtons has the
            // same length as ztGroups, every title gets a page.
            if (ztGroups == null || ztGroups.size() <= i) {
                continue;
            }
            CompositionFragment compositionFragment = new CompositionFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ztgroup", ztGroups.get(i));
            bundle.putInt("position", i);
            bundle.putString("gradeId", gradeId);
            // The stored "fromType" with "zhztPage_v2" appended is passed to each page, giving
            // just "zhztPage_v2" when the preference is empty.
            bundle.putString("fromType", (String) PreferenceUtils.get(this, "fromType", "") + "zhztPage_v2");
            bundle.putBoolean("isFocus", true);
            compositionFragment.setArguments(bundle);
            fragments.add(compositionFragment);
        }
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        //viewPager加载adapter  
        viewPager.setAdapter(pagerAdapter);
        //viewPager添加change事件  
        viewPager.addOnPageChangeListener(new PageChangeListener());
        //设置viewPager的缓存界面数,默认缓存为1  
        viewPager.setOffscreenPageLimit(fragments.size());
        setScrollerDuration(viewPager, 1000);
    }

    /**
     * 显示标题
     */
    private void showTitles(String json) {
        try {
            // An empty reply or the literal "null" shows a toast and returns before any titles or
            // pages are built.
            if (TextUtils.isEmpty(json) || "null".equals(json)) {
                Toast.makeText(this, R.string._data_is_null, Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray jsonArray = new JSONArray(json);
            ztGroups = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Ztgroup ztgroup = JsonUtils.parseObject(jsonArray.getString(i), Ztgroup.class);
                ztGroups.add(ztgroup);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error, no titles or pages are built, even for groups that were parsed
            // before the bad entry.
            return;
        }

        titleButtons = new RadioButton[ztGroups.size()];
        for (int i = 0; i < ztGroups.size(); i++) {
            //加载title_radiobutton  
            View radioButtonView = LayoutInflater.from(this).inflate(R.layout.radio_button_course, null);
            //获取title_radiobutton  
            titleButtons[i] = (RadioButton) radioButtonView.findViewById(R.id.rb_course_datails_title);
            titleButtons[i].setText(ztGroups.get(i).getZhztinfo_title());
            titleButtons[i].setFocusable(true);
            titleButtons[i].setFocusableInTouchMode(true);
            titleButtons[i].setClickable(true);
            // Ids start at 819 and follow the index; selectTitle finds a button's index by
            // comparing these ids.
            titleButtons[i].setId(i + 819);
            // Converts a pixel dimension to the units setTextSize expects: a 36-pixel dimension at
            // densityDpi 240 gives 36 * 160 / 240 = 24.
            titleButtons[i].setTextSize((160 * getResources().getDimension(R.dimen.w_24) / densityDpi));
            titleButtons[i].setOnFocusChangeListener(new TitleFocusListener(i));
            titleButtons[i].setBackgroundResource(R.drawable.conrse_radiobutton_bg);
            titleGroup.addView(radioButtonView);
            //根据内容获取高宽
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            titleButtons[i].measure(width, height);
            int titleHeight = titleButtons[i].getMeasuredHeight();
            //RadioGroup中间添加分隔图片  
            if (i != titleButtons.length - 1) {
                divider = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        3,
                        titleHeight);
                divider.setLayoutParams(params);
                divider.setImageResource(R.drawable.course_line);
                divider.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                titleGroup.addView(divider);
            }
        }
        // The pages must exist before any title is selected, since selection calls setCurrentItem
        // on the pager's adapter.
        setupPages();
        for (int i = 0; i < ztGroups.size(); i++) {
            // Every group whose id matches the requested topic is selected in turn, so with
            // duplicates the last match ends up current.
            if (ztGroups.get(i).getZhztinfoid().equals(zhztinfoid)) {
                titleButtons[i].setChecked(true);
                titleButtons[i].requestFocus();
                selectTitle(titleButtons[i]);
            }
        }
        // With no requested topic, the first tab is selected, if there is at least one group.
        if (TextUtils.isEmpty(zhztinfoid) && titleButtons.length > 0) {
            titleButtons[0].setChecked(true);
            titleButtons[0].requestFocus();
            selectTitle(titleButtons[0]);
        }
    }

    /**
     * 选中title
     */
    private void selectTitle(RadioButton current) {
        //把ViewPager滑到相应的位置  
        for (int i = 0; i < titleButtons.length; i++) {
            // Exactly one button is left checked: the one whose id matches, while every other
            // button is cleared by hand and the pager moves to its index.
            if (titleButtons[i].getId() == (current.getId())) {
                viewPager.setCurrentItem(i);
                titleButtons[i].setChecked(true);

            } else {
                titleButtons[i].setChecked(false);
            }
        }
    }

    /**
     * ViewPager滑动事件
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Selects the title at the new page position; a position outside the title array
            // selects nothing.
            for (int i = 0; i < titleButtons.length; i++) {
                if (position == i) {
                    selectTitle(titleButtons[i]);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * title焦点事件
     */
    private class TitleFocusListener implements View.OnFocusChangeListener {
        private int number;

        public TitleFocusListener(int position) {
            this.number = position;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Gaining focus selects the title, so moving focus across titles with the remote
                // also switches the page; losing focus does nothing.
                if (number < titleButtons.length) {
                    selectTitle(titleButtons[number]);
                }
            }
        }
    }
}
