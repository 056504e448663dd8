/*
 * Lists the course groups of one topic as tabs over a ViewPager. bindViews reads the topic id,
 * zt_type and grade id from the intent and asks GroupListLoader for the groups; onGroupListLoaded
 * builds one RadioButton tab and one EnglishSubjectCourseFragment per group. The pager and tabs
 * are kept in step in both directions: a page change goes through onPageSelected to
 * selectRadioButton, and focusing a tab goes through RadioFocusListener to selectRadioButton,
 * which also moves the pager. The start tab is the group whose id matches the topic id, or the
 * first group when no topic id was given.
 */
package com.priritro.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.presenter.GroupListLoader;
import com.priritro.appstore.activity.fragment.EnglishSubjectCourseFragment;
import com.priritro.appstore.pojo.GroupList;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题课程列表
 */

public class EnglishSubjectCourseListActivity extends BaseOneActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnFocusChangeListener, GroupListLoader.GroupListCallback {

    /**
     * 主题id
     */
    private String entityId;

    /**
     * Passed unchanged to every fragment as "zt_type".
     */
    private String zt_type;

    private List<Fragment> fragments;

    private FragmentAdapter pagerAdapter;

    private ViewPager viewPager;

    private RadioGroup titleRadioGroup;

    private RadioButton[] titleRadioButtons;

    private ImageView wordEvaluationImage;

    private ImageView totalSentenceEvaluationImage;

    private ImageView backImage;

    /**
     * Starts as an empty list and is replaced by onGroupListLoaded; onPageSelected loops over it.
     */
    private List<GroupList> groupList;

    private FrameLayout bgLayout;

    /**
     * Passed to every fragment as "gradeId".
     */
    private String courseGradeId;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_courselist_english_subject;
    }

    public GroupListLoader newPresenter() {
        return new GroupListLoader(this, this);
    }

    @Override
    public void initViews() {
        bindViews();
    }

    private void bindViews() {
        if (getIntent() != null) {
            // Set by EnglishSubjectActivity's TopicClickListener; it is both the id sent to
            // loadGroupList and the group to preselect.
            this.entityId = getIntent().getStringExtra("start_activity_zt_id");
            this.zt_type = getIntent().getStringExtra("zt_type");
            this.courseGradeId = getIntent().getStringExtra("course_play_grade_id");
        }
        bgLayout = findViewById(R.id.ll_english_subject_courselist_bg);
        titleRadioGroup = findViewById(R.id.rg_courselist_title);
        wordEvaluationImage = findViewById(R.id.iv_english_subject_courselist_word_evaluation);
        totalSentenceEvaluationImage = findViewById(R.id.iv_english_subject_courselist_total_sentence_evaluation);
        backImage = findViewById(R.id.iv_english_subject_courseList_back);
        /**
         * viewpager
         */
        viewPager = findViewById(R.id.vp_course_datails_viewpager);

        // A ViewTarget is used so the loaded image becomes the FrameLayout's background instead of
        // an ImageView's content.
        Glide.with(this).load("https://cdn.example/upload/pics/ott_v2/tbdc/bg/tbdc_subject_courselist_bg.jpg").diskCacheStrategy(DiskCacheStrategy.RESULT).into(new ViewTarget<View, GlideDrawable>(bgLayout) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                view.setBackgroundDrawable(resource);
            }
        });


        // Gives onPageSelected an empty list to loop over until the real one arrives.
        groupList = new ArrayList<>();
        // The activity itself handles clicks and focus for all three images, telling them apart by
        // view or id.
        wordEvaluationImage.setOnClickListener(this);
        totalSentenceEvaluationImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        wordEvaluationImage.setOnFocusChangeListener(this);
        totalSentenceEvaluationImage.setOnFocusChangeListener(this);
        backImage.setOnFocusChangeListener(this);

        /**
         * 获取课程组集合
         */
        ((GroupListLoader) presenter).loadGroupList(this.entityId);
    }

    /**
     * 展示课程专辑
     */
    private void showGroupLists(List<GroupList> groupList) {
        // A null or empty result builds nothing and only shows a toast.
        if (groupList != null && groupList.size() > 0) {
            titleRadioButtons = new RadioButton[groupList.size()];
            fragments = new ArrayList<>();
            for (int i = 0; i < groupList.size(); i++) {
                int index = i;
                View tab = LayoutInflater.from(this).inflate(R.layout.radio_button_course, null);
                titleRadioButtons[index] = tab.findViewById(R.id.rb_course_datails_title);
                titleRadioButtons[index].setText(groupList.get(index).getZhztinfo_title());
                // Ids start at 273 plus the index; selectRadioButton finds the chosen button by
                // comparing these ids.
                titleRadioButtons[index].setId(index + 273);
                titleRadioButtons[index].setClickable(true);
                titleRadioButtons[index].setFocusable(true);
                titleRadioButtons[index].setFocusableInTouchMode(true);
                titleRadioButtons[index].setOnFocusChangeListener(new RadioFocusListener(index));
                titleRadioButtons[index].setTextSize(cacheManager.scaleDimension(R.dimen.w_26));
                titleRadioButtons[index].setBackgroundResource(R.drawable.courselist_radiobutton_bg);
                titleRadioGroup.addView(tab);
                EnglishSubjectCourseFragment fragment = new EnglishSubjectCourseFragment();
                Bundle bundle = new Bundle();
                // Each fragment receives its own group, its position and the shared zt_type and
                // grade id.
                bundle.putSerializable("groupLists", groupList.get(index));
                bundle.putInt("position", index);
                bundle.putString("zt_type", this.zt_type);
                bundle.putString("gradeId", this.courseGradeId);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
            // Setting the limit to the page count keeps every fragment alive while switching.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.addOnPageChangeListener(this);
            viewPager.setAdapter(pagerAdapter);
            for (int i = 0; i < groupList.size(); i++) {
                // A tab whose group id equals entityId is checked, focused and shown; if several
                // match, the last one wins.
                if (this.entityId != null && this.entityId.equals(groupList.get(i).getZhztinfoid())) {
                    titleRadioButtons[i].setChecked(true);
                    titleRadioButtons[i].requestFocus();
                    viewPager.setCurrentItem(i);
                }
            }
            // With no topic id the first tab is chosen; a non-empty id that matches no group
            // leaves the choice to the pager's default.
            if (TextUtils.isEmpty(this.entityId)) {
                titleRadioButtons[0].setChecked(true);
                titleRadioButtons[0].requestFocus();
                viewPager.setCurrentItem(0);
            }
        } else {
            Toast.makeText(this, "该页面暂时没有数据，请稍后重试!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Finds the button at the selected page's position, so swiping moves the checked tab.
        for (int i = 0; i < groupList.size(); i++) {
            if (position == i) {
                selectRadioButton(titleRadioButtons[i]);
            }
        }
    }

    /**
     * RadioButton切换
     */
    private void selectRadioButton(RadioButton radioButton) {
        // Checks the button with the matching id, unchecks every other one and moves the pager to
        // it, so only one tab is ever checked.
        for (int i = 0; i < titleRadioButtons.length; i++) {
            if (titleRadioButtons[i].getId() == radioButton.getId()) {
                viewPager.setCurrentItem(i);
                titleRadioButtons[i].setChecked(true);
            } else {
                titleRadioButtons[i].setChecked(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each image shows a focus drawable while focused and a default drawable otherwise.
        switch (v.getId()) {
            case R.id.iv_english_subject_courselist_word_evaluation:
                if (hasFocus) {
                    Glide.with(this).load(R.drawable.english_subject_courselist_word_evaluation_focus)
                            .into(wordEvaluationImage);
                } else {
                    Glide.with(this).load(R.drawable.english_subject_courselist_word_evaluation_default)
                            .into(wordEvaluationImage);
                }
                break;
            case R.id.iv_english_subject_courselist_total_sentence_evaluation:
                if (hasFocus) {
                    Glide.with(this).load(R.drawable.english_subject_courselist_total_sentence_evaluation_focus)
                            .into(totalSentenceEvaluationImage);
                } else {
                    Glide.with(this).load(R.drawable.english_subject_courselist_total_sentence_evaluation_default)
                            .into(totalSentenceEvaluationImage);
                }
                break;
            case R.id.iv_english_subject_courseList_back:
                if (hasFocus) {
                    Glide.with(this).load(R.drawable.payment_english_back_true).into(backImage);
                } else {
                    Glide.with(this).load(R.drawable.payment_english_back_false).into(backImage);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference against the three bound images.
        if (v == wordEvaluationImage) {
            //点击单词打分
        } else if (v == totalSentenceEvaluationImage) {
            //点击整句打分
        } else if (v == backImage) {
            finish();
        }
    }

    @Override
    public void onGroupListLoaded(List<GroupList> groupList) {
        showGroupLists(groupList);
        // Assigned after showGroupLists, so page callbacks fired while the tabs are being built
        // still see the earlier list.
        this.groupList = groupList;
    }

    /**
     * RadioButton 根据焦点情况选择条目
     */
    private class RadioFocusListener implements View.OnFocusChangeListener {

        private int number;

        public RadioFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Guards the array index before selecting this tab and its page.
                if (number < titleRadioButtons.length) {
                    selectRadioButton(titleRadioButtons[number]);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((GroupListLoader) presenter).cancelPending();
    }
}
