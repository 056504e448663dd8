/*
 * Grade screen for a TV remote that keeps a row of image title buttons and a ViewPager of
 * ConfigGridFragment pages in step. initViews loads the background and asks the presenter for
 * configs for the "categorykind" extra. The presenter answers through onConfigsLoaded, which
 * builds one button and one page per Config. Focusing a button swaps every button's image and
 * moves the pager to its page; paging the pager focuses the matching button, and buttons from
 * index 5 on also scroll the title row.
 */
package com.priritro.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.presenter.MfZwGradePresenter;
import com.priritro.appstore.activity.fragment.ConfigGridFragment;
import com.priritro.appstore.pojo.Config;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级页面：头部按钮与ViewPager联动
 */

public class MfZwGradeActivity extends BaseOneActivity implements View.OnClickListener
        , View.OnFocusChangeListener, MfZwGradePresenter.MfZwGradeView {

    private LinearLayout titleLayout = null;             // 头部按钮容器
    /**
     * Built in initButtons; index i matches configs index i and pager page i.
     */
    private ImageView[] focusButtons;                    // 存放头部自定义图片列表
    private ImageView backButton = null;
    private List<Fragment> fragments = null;             // 各页面的fragment集合
    private ViewPager viewPager = null;                  // 分类ViewPager
    private FragmentAdapter pagerAdapter = null;
    private List<Config> configs;
    private ImageView backgroundImage;
    private String categorykind;
    private String entityId;
    /**
     * Index of the Config whose entity id equals the "start_activity_zt_id" extra; stays 0 when
     * none matches.
     */
    private int selectedIndex; //被选中的button位置
    private SmoothHorizontalScrollView scrollView;//水平滚动控件


    @Override
    public Object createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mfzw_grade;
    }

    /**
     * This activity is given as both arguments, so it is the view that receives onConfigsLoaded.
     */
    public MfZwGradePresenter buildPresenter() {
        return new MfZwGradePresenter(this, this);
    }

    @Override
    public void initViews() {

        if (getIntent() != null) {
            categorykind = getIntent().getStringExtra("categorykind");
            entityId = getIntent().getStringExtra("start_activity_zt_id");
        }

        configs = new ArrayList<>();
        backgroundImage = (ImageView) findViewById(R.id.mfzw_iv_grade_bg);
        titleLayout = (LinearLayout) findViewById(R.id.mfzw_grade_ll_title_bg);
        viewPager = (ViewPager) findViewById(R.id.vp_mfzw_grade_viewpager);
        backButton = (ImageView) findViewById(R.id.mfzw_grade_iv_back);
        scrollView = (SmoothHorizontalScrollView) findViewById(R.id.mfzw_grade_sv_scroll);
        loadImageWithPlaceholder(backButton, R.drawable.mfzw_grade_back_false);
        //加载背景
        if (((MfZwGradePresenter) presenter).channelType.contains("LeTV") || "FunTV".equals(((MfZwGradePresenter) presenter).channelType) || ((MfZwGradePresenter) presenter).channelType.contains("YunOS") || "Hisense".equals(((MfZwGradePresenter) presenter).channelType)) {
            loadImageSoft(backgroundImage, "https://media.example/upload/pics/ott_app_v2/menu_bg/mfzw_lv2_bg_no_qr.png");
        } else {
            loadImageSoft(backgroundImage, "https://media.example/upload/pics/ott_app_v2/menu_bg/mfzw_lv2_bg.png");
        }
        backButton.setOnClickListener(this);
        backButton.setOnFocusChangeListener(this);
        //设置按钮
        ((MfZwGradePresenter) presenter).loadConfigs(categorykind);
    }

    @Override
    public void onConfigsLoaded(List<Config> res) {
        // A null or empty list leaves the screen without buttons or pages and keeps the previous
        // configs.
        if (res != null && res.size() > 0) {
            configs.clear();
            configs.addAll(res);
            //初始化标题按钮和ViewPager
            initButtons(res);
        }

    }

    /**
     * 设置图标
     */
    private void initButtons(List<Config> res) {
        //设置图标配置
        focusButtons = new ImageView[res.size()];
        for (int i = 0; i < res.size(); i++) {
            // When several configs share the id the last one wins; a null entityId never matches,
            // which leaves index 0.
            if (res.get(i).getEntityId().equals(entityId)) {
                selectedIndex = i;
            }
            focusButtons[i] = (ImageView) LayoutInflater.from(MfZwGradeActivity.this).inflate(R.layout.item_home_title_imageview, null);
            showViewTip(focusButtons[i], configs.get(i).getBtn_default());
            // Offset ids keep the buttons distinct, and selectButton finds a button's index by
            // comparing them; for example button 3 has id 2187.
            focusButtons[i].setId(i + 2184);
            focusButtons[i].setFocusable(true);
            focusButtons[i].setClickable(true);
            focusButtons[i].setFocusableInTouchMode(true);
            focusButtons[i].setOnFocusChangeListener(new ItemFocusListener(i));
            titleLayout.addView(focusButtons[i]);
        }
        // Pages are built only after every button exists, because initViewPager focuses
        // focusButtons[selectedIndex].
        initViewPager();
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        for (int i = 0; i < configs.size(); i++) {
            ConfigGridFragment configGridFragment = new ConfigGridFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putSerializable("config", configs.get(i));
            configGridFragment.setArguments(bundle);
            fragments.add(configGridFragment);
        }
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        setScrollerDuration(viewPager, 1000);
        // Keeps every page in memory, so moving between buttons never recreates a fragment.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Focusing the button runs its ItemFocusListener, which shows its focused image.
        focusButtons[selectedIndex].requestFocus();
        selectButton(focusButtons[selectedIndex]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mfzw_grade_iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.mfzw_grade_iv_back: {
                if (hasFocus) {
                    loadImageWithPlaceholder(backButton, R.drawable.mfzw_grade_back_true);
                } else {
                    loadImageWithPlaceholder(backButton, R.drawable.mfzw_grade_back_false);
                }
            }
            break;
        }
    }

    private void selectButton(ImageView button) {
        // Linear search by id; the matching index moves both the pager and the focus.
        for (int i = 0; i < focusButtons.length; i++) {
            if (focusButtons[i].getId() == button.getId()) {
                viewPager.setCurrentItem(i);
                focusButtons[i].requestFocus();
                final int index = i;
                // Example: selecting button 6 scrolls the row by button 6's width 200 ms later;
                // buttons 0 to 4 never scroll it.
                if (index >= 5) {
                    ((MfZwGradePresenter) presenter).handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollBy(focusButtons[index].getWidth(), 0);
                        }
                    }, 200);
                }
            }
        }
    }

    /**
     * viewpager的页面改变事件
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Skips a button that is already focused, since gaining that focus already moved the
            // pager to this page.
            for (int j = 0; j < focusButtons.length; j++) {
                if (position == j && !focusButtons[j].hasFocus()) {
                    selectButton(focusButtons[j]);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    private class ItemFocusListener implements View.OnFocusChangeListener {

        private int number;

        public ItemFocusListener(int i) {
            number = i;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Only the numbered button gets its focused image; every other button is reset to
                // its default image.
                for (int j = 0; j < configs.size(); j++) {
                    if (number == j) {
                        showViewTip(focusButtons[j], configs.get(j).getBtn_focused());
                    } else {
                        showViewTip(focusButtons[j], configs.get(j).getBtn_default());
                    }
                }

                if (number < focusButtons.length) {
                    selectButton(focusButtons[number]);
                }
            } else {
                // Losing focus to another title button needs no work here, because that button's
                // listener resets all images; only a move to the back button reverts this one.
                if (backButton.hasFocus()) {
                    showViewTip(focusButtons[number], configs.get(number).getBtn_default());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Delayed title-row scrolls are posted on the presenter's handler, which is released
        // together with the presenter.
        super.onDestroy();
        ((MfZwGradePresenter) presenter).release();
    }

}
