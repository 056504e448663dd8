package com.priritro.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.fragment.AncientPoemsGoodClassFragment;
import com.priritro.appstore.activity.fragment.AncientPoemsGradeFragment;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.pojo.Config;
import com.priritro.constants.AppConstants;
import com.priritro.appstore.presenter.HomePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Home of the ancient poems app: a menu read from the server (the chosen grade's menu, or the
 * poems home menu before a grade is chosen), the grade list on the first page and the
 * introduction on the others.
 */
public class AncientPoemsHomeActivity extends BaseOneActivity<HomePresenter> implements HomePresenter.HomeView {

    /** The config page of the menu: the chosen grade's note, or the home menu. */
    public String gradeNote;
    private int gradeItemPos;
    private RadioGroup menuGroup;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ancient_poems_home;
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(this, this);
    }

    @Override
    public void initViews() {
        gradeNote = getIntent().getStringExtra("gsc_grade_item_note");
        gradeItemPos = getIntent().getIntExtra("gsc_grade_item_pos", -1);
        if (TextUtils.isEmpty(gradeNote)) {
            gradeNote = AppConstants.ottGscHomeHeadMenuKey;
        }
        menuGroup = (RadioGroup) findViewById(R.id.rg_ancient_poems_home_menu);
        viewPager = (ViewPager) findViewById(R.id.vp_ancient_poems_home_viewpager);
        loadImage((ImageView) findViewById(R.id.iv_ancient_poems_home_bg),
                gradeItemPos > 0 ? AppConstants.gscMainBgImage : AppConstants.gscMainBgNoGradeImage);
        presenter.requestConfigs();
    }

    @Override
    public void onAdData(String adImgs, String vipPic, String assPic) {
        // The ad shows only to a user whose rights end soon, as on the other homes.
        if (getIntent().getBooleanExtra("pEndTime", false)) {
            startActivity(new Intent(this, ActivityActivityPop.class).putExtra("adPic", adImgs)
                    .putExtra("btnPic", vipPic).putExtra("adVieo", assPic));
        }
    }

    @Override
    public void onConfigs(List<Config> configs) {
        List<Fragment> fragments = new ArrayList<>();
        menuGroup.removeAllViews();
        for (int i = 0; i < configs.size(); i++) {
            RadioButton button = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button_baobei_user, null);
            button.setText(configs.get(i).getTitle());
            button.setId(3100 + i);
            final int page = i;
            button.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) viewPager.setCurrentItem(page);
            });
            button.setOnClickListener(v -> viewPager.setCurrentItem(page));
            menuGroup.addView(button);
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            Fragment fragment;
            if (i == 0) {
                bundle.putInt("gsc_grade_item_pos", gradeItemPos);
                fragment = new AncientPoemsGradeFragment();
            } else {
                fragment = new AncientPoemsGoodClassFragment();
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        if (configs.size() > 0) {
            menuGroup.check(3100);
            menuGroup.getChildAt(0).requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
