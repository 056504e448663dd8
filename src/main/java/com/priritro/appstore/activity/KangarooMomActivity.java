/*
 * Builds a tabbed course screen from a list of Config entries loaded by KangarooPresenter. Each
 * entry becomes a radio button in a title bar and a page in a ViewPager. initViews chooses which
 * presenter request to make from the "pEndTime" extra, and the list arrives through
 * onConfigsLoaded. Focusing a button or swiping a page goes through selectButton, which keeps the
 * current page, the checked button and focus in step. Back opens a confirmation activity, and an
 * OK result ends the process.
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
import com.priritro.appstore.activity.fragment.CourseGridFragment;
import com.priritro.appstore.activity.fragment.UserCenterFragment3;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.OttAdApkVO;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.presenter.KangarooPresenter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KangarooMomActivity extends BaseOneActivity implements KangarooPresenter.KangarooCallback {
    private ImageView kangarooImage;
    private RadioGroup radioGroup;
    private RadioButton[] radioButtons;
    private ViewPager viewPager;
    private List<Config> configs;
    private FragmentAdapter pagerAdapter;
    private List<Fragment> fragments;
    /**
     * Initialized to 7.
     */
    private int pageCount = 7;
    /**
     * The initial value is always overwritten in initViews, where a missing "pEndTime" extra means
     * false.
     */
    private boolean pEndTimeValid = true;
    private String uCode;
    /**
     * Index of the button that last took focus, or -1 before any has. ButtonFocusListener uses it
     * to reset the previous button's artwork.
     */
    private int focusedIndex = -1;

    public KangarooPresenter newPresenter() {
        return new KangarooPresenter(this, this);
    }

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kangaroo_mom;
    }

    @Override
    public void initViews() {
        uCode = (String) PreferenceUtils.get(this, "uCode", "");
        pEndTimeValid = getIntent().getBooleanExtra("pEndTime", false);
        kangarooImage = (ImageView) findViewById(R.id.kangaroo_iv);
        radioGroup = (RadioGroup) findViewById(R.id.rg_kangaroo_activity_title);
        viewPager = (ViewPager) findViewById(R.id.vp_kangaroo_mom_viewpager);
        configs = new ArrayList<>();
        // A valid "pEndTime" loads channel data; otherwise the head menu is requested.
        if (pEndTimeValid) {
            ((KangarooPresenter) presenter).loadChannelData();
        } else {
            ((KangarooPresenter) presenter).loadHeadMenu();
        }

    }

    /**
     * The list must be non-empty: the header image and the first button both read index 0, and an
     * empty list throws IndexOutOfBoundsException.
     */
    private void showConfigs(List<Config> configList) {
        configs = configList;
        showViewTip(kangarooImage, configs.get(0).getPicture());
        radioButtons = new RadioButton[configs.size()];
        for (int i = 0; i < configs.size(); i++) {
            radioButtons[i] = (RadioButton) LayoutInflater.from(this)
                    .inflate(R.layout.radio_button_baobei_user, null);
            showViewTip(radioButtons[i], configs.get(i).getBtn_default());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams((int) getResources().getDimension(R.dimen.w_190), (int) getResources().getDimension(R.dimen.h_89));
            params.setMargins((int) getResources().getDimension(R.dimen.w_5), 0, 0, 0);
            radioButtons[i].setLayoutParams(params);
            // Each button gets a distinct id offset by its index. selectButton matches on this id
            // to find the button's position.
            radioButtons[i].setId(i + 2184);
            radioButtons[i].setOnFocusChangeListener(new ButtonFocusListener(i));
            radioButtons[i].setNextFocusDownId(R.id.gv_kangaroo_mom_fragment_gridview);
            radioGroup.addView(radioButtons[i]);
        }
        // Focus is requested here and again after the pager is set up, so button 0 ends focused
        // and checked.
        radioButtons[0].requestFocus();
        initViewPager();

    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        for (int i = 0; i < configs.size(); i++) {
            // An entry with an empty kind gets a UserCenterFragment3 with the session id; any
            // other entry gets a CourseGridFragment with the whole Config serialized into its
            // arguments.
            if (TextUtils.isEmpty(configs.get(i).getKind())) {
                UserCenterFragment3 courseGridFragment = new UserCenterFragment3();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putString("JSESSIONID", authManager.getAuthority());
                courseGridFragment.setArguments(bundle);
                fragments.add(courseGridFragment);
            } else {
                CourseGridFragment courseGridFragment = new CourseGridFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putSerializable("config", configs.get(i));
                courseGridFragment.setArguments(bundle);
                fragments.add(courseGridFragment);
            }

        }
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        setScrollerDuration(viewPager, 1000);
        // The limit equals the page count, so every page stays alive instead of being rebuilt when
        // the user moves across tabs.
        viewPager.setOffscreenPageLimit(fragments.size());

        radioButtons[0].requestFocus();
        selectButton(radioButtons[0]);
        authManager.logElapsed("-->数据加载结束");
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Selects the button at the new page index. A position past the last button selects
            // nothing.
            for (int i = 0; i < radioButtons.length; i++) {
                if (position == i) {
                    selectButton(radioButtons[i]);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class ButtonFocusListener implements View.OnFocusChangeListener {
        private int number;

        public ButtonFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View view, boolean focus) {
            // When focus moves from button 0 to button 1, button 0 first loses focus and shows its
            // current art. Then button 1's listener resets button 0 to default art, shows button 1
            // focused, and records 1 as focusedIndex.
            if (focus) {
                if (number < radioButtons.length) {
                    selectButton(radioButtons[number]);
                    if (focusedIndex != -1) {
                        showViewTip(radioButtons[focusedIndex], configs.get(focusedIndex).getBtn_default());
                    }
                    showViewTip(radioButtons[number], configs.get(number).getBtn_focused());
                    focusedIndex = number;
                }

            } else {
                // Only the most recently focused button switches to its current artwork, marking
                // it as the selected tab after focus leaves the row.
                if (focusedIndex == number) {
                    showViewTip(radioButtons[number], configs.get(number).getBtn_current());
                }
            }

        }
    }

    /**
     * Sets the pager to the matching index, checks and focuses that button, and unchecks all
     * others. Both the focus listener and the page listener call it, so tab and page stay in step.
     */
    private void selectButton(RadioButton button) {
        for (int i = 0; i < radioButtons.length; i++) {
            if (radioButtons[i].getId() == button.getId()) {
                viewPager.setCurrentItem(i);
                radioButtons[i].setChecked(true);
                radioButtons[i].requestFocus();
            } else {
                radioButtons[i].setChecked(false);
            }
        }
    }

    @Override
    public void onConfigsLoaded(List<Config> configs) {
        showConfigs(configs);
    }

    @Override
    public void onMessage(String response) {
        // A response with an "ottAdApk" object opens ActivityActivityPop with the ad picture,
        // button picture, video and uCode. Other responses are ignored, and parse errors are only
        // logged.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                boolean isActivity = false;
                String picture = null, buttonPic = null, adVideo = null;
                if (jsonObject.has("ottAdApk")) {
                    isActivity = true;
                    OttAdApkVO ottAdApkVO = JsonUtils.parseObject(jsonObject.getString("ottAdApk"), OttAdApkVO.class);
                    picture = ottAdApkVO.getAd_picture();
                    buttonPic = ottAdApkVO.getButton01_pic();
                    adVideo = ottAdApkVO.getAd_video();
                }
                if (isActivity) {
                    Intent intent = new Intent(this, ActivityActivityPop.class);
                    intent.putExtra("adPic", picture);
                    intent.putExtra("btnPic", buttonPic);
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
        // Back does not close the screen directly; it asks FinishActivity under request code 1,
        // and onActivityResult acts on its answer.
        startActivityForResult(new Intent(this, FinishActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need RESULT_OK (-1). Request 0 checks the last tab; request 1, from
        // onBackPressed, finishes the activity and exits the process.
        if (resultCode == -1 && requestCode == 0) {
            radioButtons[radioButtons.length - 1].setChecked(true);
        } else if (resultCode == -1 && requestCode == 1) {
            finish();
            System.exit(1);
        }
    }
}
