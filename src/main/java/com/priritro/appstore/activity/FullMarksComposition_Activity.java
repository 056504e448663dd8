/*
 * Shows a tab strip with one radio button per special group and a ViewPager below it. Group data
 * is fetched as JSON on a background thread and handed to the UI thread through a Handler message.
 * Only groups whose type ends with "xx_zw_05" get a CompositionFragment page, so tabs and pages
 * are not one-to-one. pageTabs records the tab index behind each page. selectTab uses it to move
 * from a tab to its page, and the page listener uses it to move from a page back to its tab.
 */
package com.priritro.appstore.activity;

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

/**
 * 满分作文列表
 */
public class FullMarksComposition_Activity extends BaseActivity {

    private LinearLayout rootLayout;

    private RadioGroup titleGroup;
    private ViewPager contentPager;
    private RadioButton[] titleButtons;
    private ImageView dividerView;

    private String gradeId;
    private String apkType;
    private String courseVideoList;
    private String zhztinfoid;

    private List<Fragment> fragments;
    private FragmentAdapter pagerAdapter;

    /**
     * Tab index of each page, in page order.
     */
    private List<Integer> pageTabs = new ArrayList<>();

    private List<Ztgroup> ztGroups;

    /**
     * Every message dismisses the loading dialog. Only what == 200 goes on to build the tabs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            if (msg.what == 200) {
                showTitles((String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullmarkscomposition);
        initViews();
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_xxzw_composition_bg);
        titleGroup = (RadioGroup) findViewById(R.id.rg_xxzw_composition_title);
        contentPager = (ViewPager) findViewById(R.id.vp_course_datails_viewpager);

        gradeId = getIntent().getStringExtra("course_play_grade_id");
        courseVideoList = getIntent().getStringExtra("play_video_list_course");
        apkType = (String) PreferenceUtils.get(getApplication(), "apk_type", "");
        zhztinfoid = getIntent().getStringExtra("start_activity_zt_id");

        rootLayout.setBackgroundDrawable(DrawableUtils.readDrawable(R.drawable.fullmarks_composition, this));

        // Without the video-list extra there is no fetch and no dialog, so the screen keeps only
        // its background.
        if (TextUtils.isEmpty(courseVideoList)) {
            return;
        }
        loadData();
    }

    public void loadData() {
        showDialog();
        // The network call runs off the UI thread. Its result string, which may be null, comes
        // back as message 200.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String zhztini = OttApi.fetchSpecialGroupById(courseVideoList, apkType, appManager.getAuthority());

                Message message = Message.obtain();
                message.what = 200;
                message.obj = zhztini;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void buildFragments() {
        fragments = new ArrayList<>();
        pageTabs.clear();
        // A page is added only for a tab that has a group whose type ends with "xx_zw_05". Its tab
        // index goes into pageTabs at the same position as the fragment.
        for (int i = 0; i < titleButtons.length; i++) {
            if ((ztGroups != null && ztGroups.size() > i) && (!TextUtils.isEmpty(ztGroups.get(i).getGroup_type()) && ztGroups.get(i).getGroup_type().endsWith("xx_zw_05"))) {
                CompositionFragment fragment = new CompositionFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ztgroup", ztGroups.get(i));
                bundle.putInt("position", i);
                bundle.putString("gradeId", gradeId);
                bundle.putBoolean("isFocus", true);
                bundle.putString("fromType", ((String) PreferenceUtils.get(this, "fromType", ""))+"zhztPage_v2");
                fragment.setArguments(bundle);
                fragments.add(fragment);
                pageTabs.add(i);
            }
        }
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        contentPager.setAdapter(pagerAdapter);
        contentPager.addOnPageChangeListener(new FullMarksComposition_Activity.PageChangeListener());
        // The offscreen limit equals the page count, so every page stays alive and no fragment is
        // rebuilt when paging.
        contentPager.setOffscreenPageLimit(fragments.size());
        // Page changes animate over 1000 ms.
        setScrollerDuration(contentPager, 1000);
    }

    private void showTitles(String zhztini) {
        try {
            // An empty result or the literal text "null" shows a toast and builds nothing. A JSON
            // error also returns before any tabs are built.
            if (TextUtils.isEmpty(zhztini) || "null".equals(zhztini)) {
                Toast.makeText(this, R.string._data_is_null, Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray jsonArray = new JSONArray(zhztini);
            ztGroups = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Ztgroup ztgroup = JsonUtils.parseObject(jsonArray.getString(i), Ztgroup.class);
                ztGroups.add(ztgroup);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        titleButtons = new RadioButton[ztGroups.size()];
        for (int i = 0; i < ztGroups.size(); i++) {
            View rbView = LayoutInflater.from(this).inflate(R.layout.radio_button_course, null);
            titleButtons[i] = (RadioButton) rbView.findViewById(R.id.rb_course_datails_title);
            titleButtons[i].setText(ztGroups.get(i).getZhztinfo_title());
            titleButtons[i].setFocusable(true);
            titleButtons[i].setFocusableInTouchMode(true);
            titleButtons[i].setClickable(true);
            // Ids start at 0x333 plus the index, and selectTab matches tabs by these ids.
            titleButtons[i].setId(i + 0X333);
            // Turns the w_24 pixel size back into density-independent units for setTextSize. For
            // example, 36 px at 240 dpi gives 160 × 36 / 240 = 24.
            titleButtons[i].setTextSize((160.0f * getResources().getDimension(R.dimen.w_24)) / densityDpi);
            titleButtons[i].setOnFocusChangeListener(new FullMarksComposition_Activity.TitleFocusListener(i));
            titleButtons[i].setBackgroundResource(R.drawable.conrse_radiobutton_bg);
            titleGroup.addView(rbView);
            // The button is measured with no limits so the divider can use its natural height.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            titleButtons[i].measure(w, h);
            int height = titleButtons[i].getMeasuredHeight();
            // A 3-pixel divider goes after every tab except the last.
            if (i != titleButtons.length - 1) {
                dividerView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(3, height);
                dividerView.setLayoutParams(layoutParams);
                dividerView.setImageResource(R.drawable.course_line);
                dividerView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                titleGroup.addView(dividerView);
            }
        }
        // The pages must exist before selectTab runs, because selectTab looks up pageTabs.
        buildFragments();

        // Every group whose id matches the requested id is selected. If the id is non-empty but
        // matches nothing, no tab is checked.
        for (int i = 0; i < ztGroups.size(); i++) {
            if (ztGroups.get(i).getZhztinfoid().equals(zhztinfoid)) {
                titleButtons[i].setChecked(true);
                titleButtons[i].requestFocus();
                selectTab(titleButtons[i]);
            }
        }
        if (TextUtils.isEmpty(zhztinfoid) && titleButtons.length > 0) {
            titleButtons[0].setChecked(true);
            titleButtons[0].requestFocus();
            selectTab(titleButtons[0]);
        }
    }

    /**
     * Checks the given tab, unchecks the rest, and moves the pager to that tab's page, if it has one.
     */
    private void selectTab(RadioButton button) {
        for (int i = 0; i < titleButtons.length; i++) {
            // The tab is found by view id rather than by object reference. A tab without a page
            // leaves the pager where it is.
            if (titleButtons[i].getId() == button.getId()) {
                if (pageTabs.contains(i)) {
                    contentPager.setCurrentItem(pageTabs.indexOf(i));
                }
                titleButtons[i].setChecked(true);
            } else {
                titleButtons[i].setChecked(false);
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < titleButtons.length; i++) {
                // Maps the selected page back to its tab through pageTabs. The size check guards
                // against a position that has no entry.
                if (position < pageTabs.size() && pageTabs.get(position) == i) {
                    selectTab(titleButtons[i]);
                }
            }
        }

    }

    private class TitleFocusListener implements View.OnFocusChangeListener {

        /**
         * The tab index this listener was created for, fixed when the tab is built.
         */
        private int number;

        public TitleFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Moving focus onto a tab selects it, so the pager follows remote-control navigation
            // without a click.
            if (hasFocus && number < titleButtons.length) {
                selectTab(titleButtons[number]);
            }
        }

    }
}
