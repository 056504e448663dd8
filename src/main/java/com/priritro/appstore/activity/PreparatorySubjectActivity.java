/*
 * Shows the second-level screen: a row of radio-button tabs above a ViewPager with one fragment
 * per menu entry. initView finds the views, reads the entity id from the intent and asks the
 * presenter for the header menu. onListLoaded stores the entries and builds the tabs, then the
 * pager, then selects the tab whose entry matches the entity id. selectTab, TabFocusListener and
 * PageChangeListener keep the checked tab, the focused image and the visible page in step. Each of
 * them reads the shared configs, radioButtons and focusedIndex by position.
 */
package com.priritro.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.presenter.PreparatorySubjectPresenter;
import com.priritro.appstore.activity.fragment.ExperienceFragment;
import com.priritro.appstore.activity.fragment.ConfigFragment;
import com.priritro.appstore.activity.fragment.UserMessageFragment2;
import com.priritro.appstore.pojo.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级界面
 */
public class PreparatorySubjectActivity extends BaseOneActivity implements PreparatorySubjectPresenter.PreparatorySubjectView {

    private List<Config> configs;
    private ImageView bgImage;
    private ImageView backButton;
    private RadioGroup titleGroup;
    private ViewPager viewPager;
    private String entityId;

    private FragmentAdapter pagerAdapter;

    private List<Fragment> fragments;

    /**
     * Index of the tab now showing its focused image; -1 until a tab first gains focus.
     */
    private int focusedIndex = -1;
    /**
     * Set in bindSubjectTabs to the entry whose entity id matches the intent's; 0 when none match.
     */
    private int selectedIndex = 0;

    private RadioButton[] radioButtons;

    @Override
    public Object createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preparatory_subject;
    }

    public PreparatorySubjectPresenter buildPresenter() {
        return new PreparatorySubjectPresenter(this, this);
    }

    @Override
    public void initView() {
        bgImage = (ImageView) findViewById(R.id.preparatory_subject_bg);
        backButton = (ImageView) findViewById(R.id.prepartory_back);
        titleGroup = (RadioGroup) findViewById(R.id.rb_prepararory_title);
        viewPager = (ViewPager) findViewById(R.id.vp_preparatory_viewpager);

        if(getIntent() != null) {
            entityId = getIntent().getStringExtra("entityId");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((PreparatorySubjectPresenter) presenter).loadHeadMenu();
    }

    private void bindSubjectTabs() {
        // 背景图
        loadViewImage(bgImage, buildSubjectImageUrl(configs.get(0).getPicture()));

        radioButtons = new RadioButton[configs.size()];
        for (int i = 0; i < configs.size(); i++) {
            // The loop does not stop on a match, so if several entries share the id, the last one
            // is selected.
            if(configs.get(i).getEntityId().equals(entityId)) {
                selectedIndex = i;
            }

            radioButtons[i] = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button_baobei_user,
                    null);

            loadViewImage(radioButtons[i], buildSubjectImageUrl(configs.get(i).getBtn_default()));

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    (int) getResources().getDimension(R.dimen.w_120),
                    (int) getResources().getDimension(R.dimen.h_120));
            params.setMargins((int) getResources().getDimension(R.dimen.w_10), 0, 0, 0);
            radioButtons[i].setLayoutParams(params);
            // Ids are offset from the index and used by selectTab to find the tab that was passed
            // in.
            radioButtons[i].setId(i + 2184);
            radioButtons[i].setFocusable(true);
            radioButtons[i].setClickable(true);
            radioButtons[i].setFocusableInTouchMode(true);
            radioButtons[i].setOnFocusChangeListener(new TabFocusListener(i));
            // Down moves to top_image by default; initViewPager changes this for the experience
            // tab.
            radioButtons[i].setNextFocusDownId(R.id.top_image);
            titleGroup.addView(radioButtons[i]);
        }

        // 设置滑动页面及其监听
        initViewPager();
    }

    /**
     * Example: "tab/math.png" becomes "tab/math_yx_xj.png"; unlike the home screen, the suffix has
     * no "_index" part.
     */
    private String buildSubjectImageUrl(String url) {
        String prefix = url.substring(url.lastIndexOf(".") + 1, url.length());
        return url.replace("." + prefix, "") + "_yx_xj" + "." + prefix;
    }

    private void initViewPager() {
        // 设置要滑动的Fragment
        fragments = new ArrayList<>();
        for (int i = 0; i < configs.size(); i++) {
            // An empty kind gets the user-message fragment with the session from authManager;
            // "module_v2_tiyan" gets the experience fragment; any other kind gets a ConfigFragment
            // carrying its entry.
            if(TextUtils.isEmpty(configs.get(i).getKind())) {
                UserMessageFragment2 userMsgFragement = new UserMessageFragment2();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putString("JSESSIONID", authManager.getAuthority());
                bundle.putBoolean("isFocus", true);
                userMsgFragement.setArguments(bundle);
                fragments.add(userMsgFragement);
            } else {
                if (configs.get(i).getKind().equals("module_v2_tiyan")) {
                    // （体验）
                    ExperienceFragment experienceFragment = new ExperienceFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", i);
                    experienceFragment.setArguments(bundle);
                    fragments.add(experienceFragment);

                    // 设置（体验）按钮向下聚焦到体验列表
                    radioButtons[i].setNextFocusDownId(R.id.gv_experience_fragement_gridview);
                } else {
                    ConfigFragment configFragment = new ConfigFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", i);
                    bundle.putSerializable("config", configs.get(i));
                    configFragment.setArguments(bundle);
                    fragments.add(configFragment);
                }
            }
        }

        this.pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(this.pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        setPagerScrollDuration(viewPager, 1000);
        // 将所有的fragment都设置为预加载
        viewPager.setOffscreenPageLimit(fragments.size());

        // Focus triggers TabFocusListener, which selects the tab and swaps its image; the direct
        // selectTab call then makes sure the page and check state match.
        radioButtons[selectedIndex].requestFocus();
        selectTab(radioButtons[selectedIndex]);

        authManager.logElapsed("-->数据加载结束");
    }

    /**
     * Shows the page at the tab's index and checks only that tab. The focus and page listeners
     * call back into this method, but the calls settle once the same tab is already focused and
     * the pager is on the same page.
     */
    private void selectTab(RadioButton radioButton) {
        for (int i = 0; i < radioButtons.length; i++) {
            if (radioButtons[i].getId() == radioButton.getId()) {
                viewPager.setCurrentItem(i);

                radioButtons[i].setChecked(true);
                radioButtons[i].requestFocus();
            } else {
                radioButtons[i].setChecked(false);
            }
        }
    }

    @Override
    public void onListLoaded(List<Config> configs) {
        this.configs = configs;
        bindSubjectTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((PreparatorySubjectPresenter) presenter).release();
    }

    /**
     * (tabGroup)焦点变化时，调用的监听器类
     */
    private class TabFocusListener implements View.OnFocusChangeListener {

        private int number;

        public TabFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // On focus the previously focused tab goes back to its default image and this tab
                // shows the focused one.
                if (number < radioButtons.length) {
                    selectTab(radioButtons[number]);

                    if(focusedIndex != -1) {
                        loadViewImage(radioButtons[focusedIndex], buildSubjectImageUrl(configs.get(focusedIndex).getBtn_default()));
                    }

                    loadViewImage(radioButtons[number], buildSubjectImageUrl(configs.get(number).getBtn_focused()));

                    focusedIndex = number;
                }
            } else {
                // When focus leaves the row, for example down into a page, the last focused tab
                // shows its btn_current image to mark the open page.
                if(focusedIndex == number) {
                    loadViewImage(radioButtons[number], buildSubjectImageUrl(configs.get(number).getBtn_current()));
                }
            }
        }
    }

    /**
     * 页面变换，调用的监听器类
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swiping the pager selects the tab with the same index.
            for (int i = 0; i < radioButtons.length; i++) {
                if (position == i){
                    selectTab(radioButtons[i]);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    public void onMessage(String json) {
        // 此界面不处理广告信息
    }

}
