/*
 * Builds a TV-style tabbed screen whose tabs come from a list of Config entries delivered by
 * FamousDoctorPresenter. initView reads the saved uCode and the launch extras pEndTime and
 * gradePosition, then asks the presenter for either the head menu or the channels.
 * onHeadMenuLoaded feeds showConfigs, which makes one image RadioButton per Config and then calls
 * initViewPager, which makes one fragment per Config, so button index and page index are the same.
 * selectButton keeps the checked button and the current page in step whether the change comes from
 * focus or from a swipe, and Back asks FinishActivity before the process is ended.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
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
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.presenter.FamousDoctorPresenter;
import com.priritro.appstore.activity.fragment.FamousDoctorFragment;
import com.priritro.appstore.activity.fragment.UserMessageFragment;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.OttAdApkVO;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FamousDoctorActivity extends BaseOneActivity implements FamousDoctorPresenter.DoctorCallback {
    private ImageView famousImage;
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    //ViewPager的数据源
    private List<Fragment> fragments;
    //适配器
    private FragmentAdapter pagerAdapter;
    //RadioButton数组，通过布局文件创建
    private RadioButton[] radioButtons;
    private List<Config> configs;
    /**
     * Index of the button that last gained focus, -1 until one does; FocusListener uses it to put
     * the previous button back to its default image.
     */
    private int focusedIndex = -1;
    /**
     * A grade parsed from gradePosition that is at or above this value is reset to 0.
     */
    private int gradeLimit = 7;
    private String uCode;
    /**
     * Starts true, but whenever an intent is present it is overwritten by the pEndTime extra,
     * which defaults to false.
     */
    private boolean endTimeFlag = true;
    //年级的position
    private String gradePosition = "";
    /**
     * One-based tab number taken from gradePosition; -1 or 0 means no tab was preset.
     */
    private int selectedGrade = -1;

    @Override
    public Object createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_famous_doctor;
    }

    public FamousDoctorPresenter buildPresenter() {
        return new FamousDoctorPresenter(this, this);
    };

    @Override
    public void initView() {
        //读取本地保存的uCode
        uCode = (String) PreferenceUtils.get(this, "uCode", "");
        famousImage = (ImageView) findViewById(R.id.famous_iv);
        //判断是否为空
        if (getIntent() != null) {
            endTimeFlag = getIntent().getBooleanExtra("pEndTime", false);
            gradePosition = getIntent().getStringExtra("gradePosition");
        }
        if (!TextUtils.isEmpty(gradePosition) && !"".equals(gradePosition)) {
            // Integer.parseInt throws NumberFormatException if the extra is not a decimal integer.
            selectedGrade = Integer.parseInt(gradePosition);
        }
        // Example: gradePosition "7" parses to 7, reaches gradeLimit and becomes 0, so the branch
        // below falls through to the pEndTime check.
        if (selectedGrade >= gradeLimit) {
            selectedGrade = 0;
        }
        // A preset grade of 1 or more always loads the head menu; only without one does pEndTime
        // choose loading channels instead of the menu.
        if (selectedGrade >= 1) {
            ((FamousDoctorPresenter) presenter).loadHeadMenu();
        } else if (endTimeFlag) {
            ((FamousDoctorPresenter) presenter).loadChannels();
        } else {
            ((FamousDoctorPresenter) presenter).loadHeadMenu();
        }
        // showConfigs and initViewPager use viewPager and radioGroup, so the presenter's callback
        // must not run before these lookups.
        viewPager = (ViewPager) findViewById(R.id.vp_famous_course_viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.rg_famous_activity_title);
    }

    private void showConfigs(List<Config> configs) {
        this.configs = configs;
        // The header image comes from the first Config, so an empty list throws here.
        loadImage(famousImage, configs.get(0).getPicture());
        //根据数组元素生成相应数目的RadioButton
        radioButtons = new RadioButton[configs.size()];
        for (int i = 0; i < configs.size(); i++) {
            radioButtons[i] = (RadioButton)LayoutInflater.from(this).inflate(R.layout.radio_button_baobei_user, null);
            displayBitmap(radioButtons[i], configs.get(i).getBtn_default());
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams((int) getResources().getDimension(R.dimen.w_140), (int) getResources().getDimension(R.dimen.h_46));
            layoutParams.setMargins((int)getResources().getDimension(R.dimen.w_10), 0, 0, 0);
            radioButtons[i].setLayoutParams(layoutParams);
            //RadioButton的id从2184开始编号
            radioButtons[i].setId(i+2184);
            // Each listener keeps its own index, which is also the page index of the fragment
            // built for the same Config in initViewPager.
            radioButtons[i].setOnFocusChangeListener(new FocusListener(i));
            // Pressing down from a tab moves focus to the view with id
            // gv_famous_doctor_fragment_gridview.
            radioButtons[i].setNextFocusDownId(R.id.gv_famous_doctor_fragment_gridview);
            radioGroup.addView(radioButtons[i]);
        }
        // Focusing the first tab runs its FocusListener before the pager has an adapter;
        // initViewPager then selects the final tab.
        radioButtons[0].requestFocus();
        initViewPager();
    }

    private void initViewPager() {
        fragments = new ArrayList<Fragment>();
        for (int i =0; i<configs.size(); i++) {
            // A Config with an empty kind becomes a UserMessageFragment given the session id; any
            // other becomes a FamousDoctorFragment given the Config itself.
            if (TextUtils.isEmpty(configs.get(i).getKind())) {
                UserMessageFragment fragment = new UserMessageFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putString("JSESSIONID", appManager.getAuthority());
                bundle.putBoolean("isFocus", true);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                FamousDoctorFragment fragment = new FamousDoctorFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putSerializable("config", configs.get(i));
                bundle.putBoolean("isFocus", true);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        setScrollerDuration(viewPager,1000);
        //设置页面缓存个数
        viewPager.setOffscreenPageLimit(fragments.size());
        // A grade of 3 selects radioButtons[2]; a grade above the number of configs selects the
        // first button.
        if (selectedGrade >= 1 && selectedGrade <= radioButtons.length) {
            radioButtons[selectedGrade-1].requestFocus();
            selectButton(radioButtons[selectedGrade-1]);
        } else {
            radioButtons[0].requestFocus();
            selectButton(radioButtons[0]);
        }
        appManager.logElapsed("-->数据加载结束");
    }

    @Override
    public void onHeadMenuLoaded(List<Config> configs) {
        showConfigs(configs);
    }

    //通过RadioButton的id切换ViewPager页面并更新选中状态
    private void selectButton(RadioButton button) {
        // Matches by view id, and ids are i + 2184, so exactly one index moves the pager and is
        // checked while the rest are unchecked.
        for (int i =0; i<radioButtons.length; i++) {
            if (radioButtons[i].getId() == button.getId()) {
                viewPager.setCurrentItem(i);
                radioButtons[i].setChecked(true);
                radioButtons[i].requestFocus();
            } else {
                radioButtons[i].setChecked(false);
            }
        }
    }

    //焦点监听
    private class FocusListener implements View.OnFocusChangeListener {

        private int number;

        public FocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (number < radioButtons.length) {
                    selectButton(radioButtons[number]);
                    // Each button has three images: default when neither focused nor selected,
                    // focused while it has focus, and current after it loses focus while still
                    // selected.
                    if ((focusedIndex != -1)) {
                        displayBitmap(radioButtons[focusedIndex], configs.get(focusedIndex).getBtn_default());
                    }
                    displayBitmap(radioButtons[number], configs.get(number).getBtn_focused());
                    focusedIndex = number;
                }
            } else {
                // Moving from tab A to tab B first gives A its current image here, then B's focus
                // handler resets A to default; moving down into the page leaves A showing current.
                if (focusedIndex == number) {
                    displayBitmap(radioButtons[number], configs.get(number).getBtn_current());
                }
            }
        }
    }

    //ViewPager监听
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Runs when a swipe selects a page; selectButton then sets the same page again and
            // focuses the matching button, which runs its FocusListener.
            for (int i = 0; i<radioButtons.length; i++) {
                if (position == i) {
                    selectButton(radioButtons[i]);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((FamousDoctorPresenter) presenter).onDestroy();
    }

    @Override
    public void onChannelsLoaded(String json) {
        // Only a JSON object containing ottAdApk opens ActivityActivityPop with that entry's
        // picture, button and video fields; a parse failure is only printed.
        if (!TextUtils.isEmpty(json)) {
            try {
                boolean flag = false;
                JSONObject jsonObject = new JSONObject(json);
                String adPic = null;
                String btnPic = null;
                String adVideo = null;
                if (jsonObject.has("ottAdApk")) {
                    flag = true;
                    OttAdApkVO ottAdVO = JsonUtils.parseObject(jsonObject.getString("ottAdApk"), OttAdApkVO.class);
                    adPic = ottAdVO.getAd_picture();
                    btnPic = ottAdVO.getButton01_pic();
                    adVideo = ottAdVO.getAd_video();
                }
                if (flag) {
                    Intent intent = new Intent(FamousDoctorActivity.this, ActivityActivityPop.class);
                    intent.putExtra("adPic", adPic);
                    intent.putExtra("btnPic", btnPic);
                    intent.putExtra("adVieo", adVideo);
                    intent.putExtra("uCode", uCode);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish here; FinishActivity is started with request code 1 and its reply
        // is handled in onActivityResult.
        Intent intent = new Intent(FamousDoctorActivity.this, FinishActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK ) {
            switch (requestCode) {
                case 1:
                    finish();
                    // After finish, System.exit(1) ends the whole process rather than only this
                    // activity.
                    System.exit(1);
                    break;
            }
        }
    }
}
