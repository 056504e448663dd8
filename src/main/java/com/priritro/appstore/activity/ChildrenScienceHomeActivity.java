/*
 * Builds a home screen whose menu and pages come from configs that the presenter loads. When the
 * "pEndTime" extra is true, the presenter is asked for ad data and onAdLoaded opens a popup
 * activity; otherwise it is asked for menu configs and onConfigsLoaded builds one focusable image
 * button per config in titleBg plus a ViewPager of fragments. Focus on a button turns the pager
 * and swaps button images; a page swipe moves focus back to the matching button. In packages
 * containing "sekp", background music plays with a MediaPlayer that follows onResume/onPause, and
 * an extra "sekp_tbkt" menu entry is appended that reacts to clicks.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.presenter.ChildrenScienceHomePresenter;
import com.priritro.appstore.activity.fragment.InteractiveBarrierFragment;
import com.priritro.appstore.activity.fragment.EducationCenterFragment;
import com.priritro.appstore.activity.fragment.CourseFragment2;
import com.priritro.appstore.activity.fragment.FoodMakingCourseFragment;
import com.priritro.appstore.activity.fragment.MineFragment;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.manager.view.SlidingConflictViewPager;
import com.priritro.appstore.pojo.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 儿童科学首页
 */
public class ChildrenScienceHomeActivity extends BaseOneActivity implements ChildrenScienceHomePresenter.Callback2 {
    /**
     * Read from the "pEndTime" extra in initViews and decides whether the ad request or the menu
     * request is made.
     */
    private boolean endTimeFlag;
    private ImageView bgImage;
    private ImageView marketLogo;
    private LinearLayout titleBg;
    public SlidingConflictViewPager viewPager;
    /**
     * Read from preferences with an empty default and passed on to the popup started by
     * onAdLoaded.
     */
    private String uCode;

    /**
     * Index of the button now showing its focused image; -1 until the first button gains focus, so
     * there is no earlier button to reset.
     */
    private int focusedIndex = -1;
    /**
     * Built from list in the same order, so index i names a config, a button and the pager
     * position focusMenuItem selects.
     */
    private ImageView[] menuButtons;
    private List<Fragment> fragments;
    private FragmentAdapter pagerAdapter;
    /**
     * Shared by the buttons, the fragments and both listeners; every index into it is a button
     * index.
     */
    private List<Config> list;

    private MediaPlayer bgMusicPlayer;
    /**
     * Set only in onPrepared; start and pause calls are skipped until then because the player may
     * not be started or paused before it is prepared.
     */
    private boolean bgMusicPrepared;
    /**
     * Set by onPause and cleared by onResume, so that a prepare finishing while the screen is
     * paused does not start the music; onResume starts it later.
     */
    private boolean bgMusicPaused;
    @Override
    public Object createPresenter() {
        return newPresenter();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_children_science_home;
    }

    public ChildrenScienceHomePresenter newPresenter() {
        return new ChildrenScienceHomePresenter(ChildrenScienceHomeActivity.this, this);
    }

    @Override
    public void initViews() {
        bgImage = findViewById(R.id.iv_children_science_home_bg);
        marketLogo = findViewById(R.id.iv_children_science_home_market_logo);
        titleBg = findViewById(R.id.ll_children_science_home_title_bg);
        viewPager = findViewById(R.id.vp_children_science_home_viewpager);
        list = new ArrayList<>();
        if (getIntent() != null) {
            endTimeFlag = getIntent().getBooleanExtra("pEndTime", false);
        }
        uCode = (String) PreferenceUtils.get(ChildrenScienceHomeActivity.this, "uCode", "");


        // The logo shows only when the presenter's channelType equals this literal; this reads the
        // presenter, so it must already be set.
        if(TextUtils.equals("DalsaRia", ((ChildrenScienceHomePresenter) presenter).channelType)){
            marketLogo.setVisibility(View.VISIBLE);
        }else{
            marketLogo.setVisibility(View.GONE);
        }

        // Exactly one request is made: the ad path ends in onAdLoaded, the menu path in
        // onConfigsLoaded.
        if (endTimeFlag) {
            ((ChildrenScienceHomePresenter) presenter).requestAdData();
        } else {
            ((ChildrenScienceHomePresenter) presenter).requestHomeMenu();
        }
    }

    @Override
    public void onConfigsLoaded(List<Config> mConfigs) {
        // A null or empty result builds nothing, so menuButtons stays null and no pager adapter is
        // set.
        if (mConfigs != null && mConfigs.size() > 0) {
            // Clearing first makes list hold only the latest configs plus the extra entry below.
            list.clear();
            list.addAll(mConfigs);
            // The extra "sekp_tbkt" config is added whether or not the music setup succeeds.
            if(getPackageName().contains("sekp")){
                try {
                    // 创建MediaPlayer对象
                    bgMusicPlayer = new MediaPlayer();

                    // 设置数据源（网络音频）
                    String uri = "https://media-bucket.example/upload/pics/ott_app_v2/sekp/url/sekp_home_bg_music.mp3";
                    // setDataSource can throw; the catch releases and nulls the player so the
                    // lifecycle methods skip it.
                    bgMusicPlayer.setDataSource(uri);

                    // prepareAsync() runs the network fetch in the background; playback starts
                    // once it is prepared.
                    bgMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            bgMusicPrepared = true;
                            // 播放
                            mp.setLooping(true);
                            if (!bgMusicPaused) {
                                mp.start();
                            }
                        }
                    });
                    // No start here: onPrepared starts looping playback unless the screen was
                    // paused in the meantime.
                    bgMusicPlayer.prepareAsync();

                } catch (Exception e) {
                    e.printStackTrace();
                    if (bgMusicPlayer != null) {
                        bgMusicPlayer.release();
                        bgMusicPlayer = null;
                    }
                }
                // Only the entity id and the three button images are set, so MenuFocusListener
                // leaves the background alone for it and MenuClickListener acts on it.
                Config config = new Config();
                config.setEntityId("sekp_tbkt");
                config.setBtn_default("https://media-bucket.example/upload/pics/ott_app_v2/sekp/tj/menu_btn/sekp_tbkt_d.png");
                config.setBtn_current("https://media-bucket.example/upload/pics/ott_app_v2/sekp/tj/menu_btn/sekp_tbkt_c.png");
                config.setBtn_focused("https://media-bucket.example/upload/pics/ott_app_v2/sekp/tj/menu_btn/sekp_tbkt_f.png");
                list.add(config);
            }


            buildMenuButtons(list);
        }
    }

    private void buildMenuButtons(List<Config> configs) {
        int size = configs.size();
        menuButtons = new ImageView[size];
        // Width 0 with weight 1 splits titleBg's width equally; with five configs each button gets
        // a fifth. One params object is shared by all buttons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, (int) getResources().getDimension(R.dimen.h_100));
        layoutParams.weight = 1;
        for (int i = 0; i < size; i++) {
            menuButtons[i] = new ImageView(this);
            // The picture of either entity id is saved for use elsewhere; if both appear, the
            // later one in list overwrites the earlier.
            if (TextUtils.equals("sekp_menu_hdcg", configs.get(i).getEntityId()) || TextUtils.equals("mszz_menu_dgtd", configs.get(i).getEntityId())) {
                PreferenceUtils.put(ChildrenScienceHomeActivity.this, "sekp_home_to_course_backgroup", configs.get(i).getPicture());
            }
            setButtonImage(menuButtons[i], configs.get(i).getBtn_default(), false);
            menuButtons[i].setLayoutParams(layoutParams);
            menuButtons[i].setFocusable(true);
            menuButtons[i].setFocusableInTouchMode(true);
            menuButtons[i].setClickable(true);
            // Each button gets a distinct id, which focusMenuItem compares to find its index;
            // next-focus-up pointing at itself keeps focus on the button when moving up.
            menuButtons[i].setId(i + 2184);
            menuButtons[i].setNextFocusUpId(i + 2184);
            menuButtons[i].setOnFocusChangeListener(new MenuFocusListener(i));
            menuButtons[i].setOnClickListener(new MenuClickListener(i));
            titleBg.addView(menuButtons[i]);
        }
        // Fragments are built after the buttons because buildFragments ends by focusing
        // menuButtons[0].
        buildFragments();
    }

    /**
     * Picks at most one fragment per config: configs with a kind go by kind and package name, the
     * rest by entity id; a config matching no branch adds no page.
     */
    private void buildFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getKind())) {
                // For kind "zt", a sekp package gets CourseFragment2 and a mszz package
                // FoodMakingCourseFragment, both given the position and the whole config.
                if (TextUtils.equals("zt", list.get(i).getKind())) {
                    if (getPackageName().contains("sekp")) {
                        CourseFragment2 courseFragment2 = new CourseFragment2();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", i);
                        bundle.putSerializable("config", list.get(i));
                        courseFragment2.setArguments(bundle);
                        fragments.add(courseFragment2);
                    } else if (getPackageName().contains("mszz")) {
                        FoodMakingCourseFragment foodMakingCourseFragment = new FoodMakingCourseFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", i);
                        bundle.putSerializable("config", list.get(i));
                        foodMakingCourseFragment.setArguments(bundle);
                        fragments.add(foodMakingCourseFragment);
                    }
                }
            } else {
                if (TextUtils.equals("sekp_menu_hdcg", list.get(i).getEntityId())) {
                    InteractiveBarrierFragment scanningLAFragment = new InteractiveBarrierFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", i);
                    scanningLAFragment.setArguments(bundle);
                    fragments.add(scanningLAFragment);
                } else if(TextUtils.equals("sekp_menu_jyzx", list.get(i).getEntityId())||TextUtils.equals("mszz_menu_jyzx", list.get(i).getEntityId())){
                    EducationCenterFragment educationCenterFragment = new EducationCenterFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", i);
                    educationCenterFragment.setArguments(bundle);
                    fragments.add(educationCenterFragment);
                }else if(TextUtils.equals("sekp_menu_mine", list.get(i).getEntityId())||TextUtils.equals("mszz_menu_mine", list.get(i).getEntityId())){
                    MineFragment mineFragment = new MineFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", i);
                    // Only MineFragment also receives "isFocus" set to true.
                    bundle.putBoolean("isFocus", true);
                    mineFragment.setArguments(bundle);
                    fragments.add(mineFragment);
                }
            }
        }
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        //预加载
        viewPager.setOffscreenPageLimit(fragments.size());
        // Focusing the first button fires its MenuFocusListener, which selects page 0 and sets the
        // focused image.
        menuButtons[0].requestFocus();
        focusMenuItem(menuButtons[0]);
    }

    /**
     * Looks the button up by id rather than by reference, then shows the page at the same index
     * and gives that button focus.
     */
    private void focusMenuItem(ImageView menuButton) {
        for (int i = 0; i < menuButtons.length; i++) {
            if (menuButtons[i].getId() == menuButton.getId()) {
                //对应页面
                viewPager.setCurrentItem(i);
                //菜单选中背景色
                menuButtons[i].requestFocus();
            }
        }
    }

    @Override
    public void onAdLoaded(String adPic, String btnPic, String adVideo) {
        // The video URL travels under the key "adVieo", so the receiving activity must read that
        // exact key.
        Intent intent = new Intent(ChildrenScienceHomeActivity.this, ActivityActivityPop.class);
        intent.putExtra("adPic", adPic);
        intent.putExtra("btnPic", btnPic);
        intent.putExtra("adVieo", adVideo);
        intent.putExtra("uCode", uCode);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen; it opens FinishNewActivity with request code 1 and waits
        // for its result.
        startActivityForResult(new Intent(ChildrenScienceHomeActivity.this, FinishNewActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1 closes the screen and exits the process; any other result
        // keeps the home screen.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
            System.exit(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before starting so an onPrepared that runs later also plays.
        bgMusicPaused = false;
        if(bgMusicPlayer!=null && bgMusicPrepared){
            bgMusicPlayer.start();
        }
        // "apk_type" is rewritten only when it differs from the package's flavour; packages with
        // neither name leave it unchanged.
        if (getPackageName().contains("sekp")) {
            if (!TextUtils.equals("sekp", (String) PreferenceUtils.get(ChildrenScienceHomeActivity.this, "apk_type", ""))) {
                PreferenceUtils.put(ChildrenScienceHomeActivity.this, "apk_type", "sekp");
            }
        } else if (getPackageName().contains("mszz")) {
            if (!TextUtils.equals("mszz", (String) PreferenceUtils.get(ChildrenScienceHomeActivity.this, "apk_type", ""))) {
                PreferenceUtils.put(ChildrenScienceHomeActivity.this, "apk_type", "mszz");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set even when the player is not prepared yet, so the pending onPrepared will not start
        // it.
        bgMusicPaused = true;
        if(bgMusicPlayer!=null && bgMusicPrepared){
            bgMusicPlayer.pause();

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses again for the stop case; calls are skipped while unprepared.
        if(bgMusicPlayer!=null && bgMusicPrepared){
            bgMusicPlayer.pause();

        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first; the player is reset, released and nulled so no
        // lifecycle path touches a freed player.
        super.onDestroy();
        ((ChildrenScienceHomePresenter) presenter).release();
        if (bgMusicPlayer != null) {
            bgMusicPlayer.reset();
            bgMusicPlayer.release();
            bgMusicPlayer = null;
        }
    }

    /**
     * Exposes the presenter's handler so other code can post to it through this activity.
     */
    public Handler getHandler() {
        return ((ChildrenScienceHomePresenter) presenter).handler;
    }

    /**
     * Drives the menu look: gaining focus selects the matching page and swaps images; losing focus
     * marks the button as the current selection.
     */
    private class MenuFocusListener implements View.OnFocusChangeListener {
        private int number;

        public MenuFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (number < menuButtons.length) {
                    focusMenuItem(menuButtons[number]);
                    if (focusedIndex != -1) {
                        // The previously focused button goes back to its default image before the
                        // new one takes the focused image.
                        setButtonImage(menuButtons[focusedIndex], list.get(focusedIndex).getBtn_default(), false);
                    }
                    setButtonImage(menuButtons[number], list.get(number).getBtn_focused(), false);
                    focusedIndex = number;
                }
                // The background follows the focused config's picture, except for the extra
                // "sekp_tbkt" entry, which sets no picture.
                if (!TextUtils.equals("sekp_tbkt", list.get(number).getEntityId())) {
                    setBgImage(bgImage, list.get(number).getPicture());
                }
            } else {
                // Only the last focused button switches to its "current" image, so the active menu
                // item stays marked when focus moves into the page content.
                if (focusedIndex == number) {
                    setButtonImage(menuButtons[number], list.get(number).getBtn_current(), false);
                }
            }
        }
    }

    /**
     * A swipe selects a page, and the matching button is focused so the menu follows the pager.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < menuButtons.length; i++) {
                if (position == i) {
                    focusMenuItem(menuButtons[i]);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class MenuClickListener implements View.OnClickListener {
        private int number;

        public MenuClickListener(int number) {
            this.number = number;
        }

        @Override
        public void onClick(View v) {
            // Only the "sekp_tbkt" entry reacts to clicks, launching by the presenter's
            // channelType; other entries work through focus alone.
            if (TextUtils.equals(list.get(number).getEntityId(), "sekp_tbkt")) {
                launchByChannel(((ChildrenScienceHomePresenter) presenter).channelType);
            }
        }
    }
}
