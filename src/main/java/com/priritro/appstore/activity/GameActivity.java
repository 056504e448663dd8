/*
 * Hosts a tabbed TV home screen whose tabs come from server configs. initView reads the launch
 * extras and a stored user code, then asks HomePresenter3 to load either the head menu or the
 * channel data. The presenter answers through onConfigsLoaded, which builds one RadioButton and
 * one ViewPager fragment per Config, in the same order. Tab focus, tab check state and the pager
 * page are kept in step through setCheckedButton, which the focus and page listeners both call.
 * onMessage turns an ad JSON payload into a pop-up launch, and a back press goes through
 * FinishActivity, whose OK result ends the process.
 */
package com.priritro.appstore.activity;

import android.app.Activity;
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

import com.bumptech.glide.Glide;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.presenter.HomePresenter3;
import com.priritro.appstore.activity.fragment.GameFragment;
import com.priritro.appstore.activity.fragment.GameSelectedFragment;
import com.priritro.appstore.activity.fragment.UserMessageFragment2;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.OttAdApkVO;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends BaseOneActivity implements HomePresenter3.GameMenuCallback{
    private RadioGroup rgTitle;
    private ImageView homeImageView;

    private ImageView gameImageView;

    private ViewPager viewPager;

    private RadioButton[] rbs;
    private List<Fragment> mAdList;
    private FragmentAdapter mFagAdapter;
    private List<Config> configs;
    /**
     * Index of the tab now showing its focused image; -1 until a tab first gains focus, so no
     * earlier tab has its default image restored on that first focus.
     */
    private int focusedIndex = -1;

    private int pageLimit = 7;

    private String uCode;

    /**
     * Starts true, but initView overwrites it from the "pEndTime" extra whenever an intent exists,
     * and that extra defaults to false.
     */
    private boolean endTimeFlag=true;
    private String gradePositionText="";
    /**
     * -1 means no grade was passed; initView parses and clamps it.
     */
    private int gradeIndex=-1;

    @Override
    public Object createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game;
    }

    public HomePresenter3 buildPresenter() {
        return new HomePresenter3(this,this);
    }

    @Override
    public void initView() {
        uCode = (String)PreferenceUtils.get(this,"uCode","");
        if(getIntent()!=null){
            endTimeFlag = getIntent().getBooleanExtra("pEndTime",false);
            gradePositionText = getIntent().getStringExtra("gradePosition");
        }
        // Integer.parseInt throws NumberFormatException on a non-numeric string, so the
        // "gradePosition" extra must hold digits.
        if(!TextUtils.isEmpty(gradePositionText)&&!"".equals(gradePositionText)){
            gradeIndex = Integer.parseInt(gradePositionText);
        }
        // Grades of 5 or more fall back to 0, which takes the no-grade branch below; for example
        // "7" parses to 7 and becomes 0.
        if(gradeIndex>=5){
            gradeIndex = 0;
        }

        gameImageView = (ImageView)super.findViewById(R.id.game_iv);
        viewPager = (ViewPager)super.findViewById(R.id.vp_game_course_viewpager);
        rgTitle = (RadioGroup)super.findViewById(R.id.rg_game_activity_title);
        homeImageView = (ImageView)super.findViewById(R.id.iv_home_activity_imageView);
        // Any grade of 1 or more always takes loadHeadMenu; only when no grade was passed does the
        // pEndTime extra choose loadChannelData.
        if(gradeIndex>=1) {
            ((HomePresenter3) presenter).loadHeadMenu();
        }else {
            if(endTimeFlag) {
                ((HomePresenter3) presenter).loadChannelData();
            }else {
                ((HomePresenter3) presenter).loadHeadMenu();
            }
        }
    }

    private void showConfigs(List<Config> configs) {
        this.configs = configs;
        // Needs a non-empty list, since get(0) is read directly. Only the first config's picture
        // and linkrule are stored, under the same keys GameSpecialActivity reads for its
        // background and side image.
        PreferenceUtils.put(GameActivity.this,"picture",configs.get(0).getPicture());
        PreferenceUtils.put(GameActivity.this,"linkrule",configs.get(0).getLinkrule());
        Glide.with(this).load(configs.get(0).getPicture()).into(gameImageView);
        Glide.with(this).load(configs.get(0).getLinkrule()).into(homeImageView);

        // Each tab gets the id i+2184, so setCheckedButton can match buttons by id; for example
        // the third tab gets 2186. Down from any tab moves focus to the view with the fragment
        // grid's id.
        rbs = new RadioButton[configs.size()];
        for (int i = 0; i < configs.size(); i++) {
            rbs[i] = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button_baobei_user,null);
            displayBitmap(rbs[i],configs.get(i).getBtn_default());
            RadioGroup.LayoutParams relativeParams = new RadioGroup.LayoutParams((int)getResources().getDimension(R.dimen.w_140),(int)getResources().getDimension(R.dimen.h_46));
            relativeParams.setMargins((int)getResources().getDimension(R.dimen.w_10),0,0,0);
            rbs[i].setLayoutParams(relativeParams);
            rbs[i].setId(i+2184);
            rbs[i].setOnFocusChangeListener(new RadioFocusListener(i));
            rbs[i].setNextFocusDownId(R.id.gv_famous_doctor_fragment_gridview);
            rgTitle.addView(rbs[i]);
        }
        // At this point the pager has no adapter yet; initViewPager sets it and then requests
        // focus again on the chosen tab.
        rbs[0].requestFocus();
        initViewPager();
    }

    /**
     * Swaps tab images as focus moves. When a tab gains focus, it checks the tab, restores the
     * default image on the tab focused before, shows the focused image on this tab and records its
     * index. When the recorded tab loses focus, for example to the page content, it shows its
     * "current" image, so it still reads as selected.
     */
    private class RadioFocusListener implements View.OnFocusChangeListener {
        private int number;

        public RadioFocusListener(int number){
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                if(number<rbs.length){
                    setCheckedButton(rbs[number]);
                    if(focusedIndex!=-1){
                        displayBitmap(rbs[focusedIndex],configs.get(focusedIndex).getBtn_default());
                    }
                    displayBitmap(rbs[number],configs.get(number).getBtn_focused());
                    focusedIndex = number;
                }
            }else{
                if(focusedIndex==number){
                    displayBitmap(rbs[number],configs.get(number).getBtn_current());
                }
            }
        }
    }

    /**
     * Picks the fragment type from each config's kind: an empty kind gives UserMessageFragment2
     * with the session id, "module_tj" gives GameSelectedFragment, and any other kind gives
     * GameFragment with the config. Fragment i always belongs to tab i, because both lists are
     * built from configs in the same order.
     */
    private void initViewPager() {
        mAdList = new ArrayList<>();
        for(int i=0;i<configs.size();i++){
            if(TextUtils.isEmpty(configs.get(i).getKind())){
                UserMessageFragment2 fragment = new UserMessageFragment2();
                Bundle bundle = new Bundle();
                bundle.putInt("position",i);
                bundle.putString("JSESSIONID",appManager.getAuthority());
                bundle.putBoolean("isFocus",true);
                fragment.setArguments(bundle);
                mAdList.add(fragment);
            }else if("module_tj".equals(configs.get(i).getKind())){
                GameSelectedFragment fragment = new GameSelectedFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position",i);
                bundle.putSerializable("config",configs.get(i));
                fragment.setArguments(bundle);
                mAdList.add(fragment);
            }else{
                GameFragment fragment = new GameFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position",i);
                bundle.putSerializable("config",configs.get(i));
                fragment.setArguments(bundle);
                mAdList.add(fragment);
            }
        }
        mFagAdapter = new FragmentAdapter(getSupportFragmentManager(), mAdList);
        viewPager.setAdapter(mFagAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        setScrollerDuration(viewPager,1000);
        // The offscreen limit equals the page count, so no page is destroyed when the user moves
        // between tabs.
        viewPager.setOffscreenPageLimit(mAdList.size());
        // gradeIndex is 1-based here: grade 2 selects rbs[1]. A grade above the number of tabs
        // selects the first tab.
        if(gradeIndex>=1&&gradeIndex<=rbs.length){
            rbs[gradeIndex-1].requestFocus();
            setCheckedButton(rbs[gradeIndex-1]);
        }else{
            rbs[0].requestFocus();
            setCheckedButton(rbs[0]);
        }
        appManager.logElapsed("-->数据加载结束");

    }

    /**
     * When a swipe selects page pos, this checks and focuses tab pos; setCheckedButton sets the
     * same page again.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int pos) {
            for (int i = 0; i < rbs.length; i++) {
                if (pos==i) {
                    setCheckedButton(rbs[i]);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 当前顶部栏目设置是否选中
     */
    private void setCheckedButton(RadioButton currentRadio) {
        // Matches buttons by id, not by reference. The matching tab is checked, focused, and its
        // index becomes the pager's page; every other tab is unchecked.
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].getId() == currentRadio.getId()) {
                viewPager.setCurrentItem(i);
                rbs[i].setChecked(true);
                rbs[i].requestFocus();
            } else {
                rbs[i].setChecked(false);
            }
        }
    }

    @Override
    public void onConfigsLoaded(List<Config> configs) {
        showConfigs(configs);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after the base class has torn down.
        super.onDestroy();
        ((HomePresenter3) presenter).release();
    }

    @Override
    public void onMessage(String ottAdApks) {
       // The payload must be a JSON object, and the pop-up opens only when it has an "ottAdApk"
       // key. Its ad picture, button picture and video go out as extras with the user code.
       // Malformed JSON is printed and ignored.
       if(!TextUtils.isEmpty(ottAdApks))
        {
            try {
                JSONObject ottJSONObj = new JSONObject(ottAdApks);
                boolean showFlag = false;
                String adPic = null;
                String btnPic = null;
                String adVieo = null;
                if(ottJSONObj.has("ottAdApk"))
                {
                    OttAdApkVO ottAdApkVO = JsonUtils.fromJson(ottJSONObj.getString("ottAdApk"), OttAdApkVO.class);
                    adPic = ottAdApkVO.getAd_picture();
                    btnPic = ottAdApkVO.getButton01_pic();
                    adVieo =  ottAdApkVO.getAd_video();
                    showFlag = true;
                }

                if(showFlag)
                {
                    Intent intent = new Intent(GameActivity.this,ActivityActivityPop.class);
                    intent.putExtra("adPic",adPic);
                    intent.putExtra("btnPic",btnPic);
                    intent.putExtra("adVieo",adVieo);
                    intent.putExtra("uCode",uCode);
                    startActivity(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it opens FinishActivity with request code 1,
        // which onActivityResult handles.
        Intent intent = new Intent(GameActivity.this,FinishActivity.class);
        startActivityForResult(intent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 0 only checks the last tab; focus and the page are left
        // unchanged.
        if(resultCode == Activity.RESULT_OK&&requestCode==0)
        {
            rbs[rbs.length-1].setChecked(true);
        }
        else if(resultCode == Activity.RESULT_OK&&requestCode==1)
        {
            // An OK result from FinishActivity finishes this screen, and System.exit(1) then ends
            // the whole process.
            finish();
            System.exit(1);
        }
    }
}
