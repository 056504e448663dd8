/*
 * Builds a home screen whose row of tabs and matching ViewPager pages come from a menu
 * configuration fetched through OttApi. initViews reads channel, APK type, day count and user code
 * from preferences, plus an optional grade position and end-time flag from the launching intent.
 * It then either requests the menu directly or first requests an ad, which may open a popup before
 * the menu request runs. Both requests run on worker threads and post their raw strings back
 * through the handler, so parsing, tab building and pager setup happen on the thread that created
 * the activity. Tabs, pages and pager swipes keep each other in step through selectTab.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.activity.fragment.CourseFragment;
import com.priritro.appstore.activity.fragment.UserMessageFragment2;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.OttAdApkVO;
import com.priritro.appstore.utils.TabHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoBei_Home_Activity extends BaseActivity {
    private ViewPager viewPager;
    private FragmentAdapter pagerAdapter;
    private List<Fragment> fragments;
    private RadioGroup titleGroup;
    private  RadioButton[] tabButtons;
    private ImageView logoImage;
    private ImageView toTxbImage;
    private ImageView bgImage;
    private List<Config> configs;
    /**
     * Day count read from preferences; with a XiaoMi channel, a value above 365 skips the logo,
     * the new-version button and the ad request.
     */
    private Integer days= 0;
    private String channelType;
    private String apkType;
    private boolean focusable = true;
    private String uCode;
    /**
     * Replaced by the intent's pEndTime extra, which defaults to false, whenever an intent is
     * present; when true and no grade position is given, the ad is requested before the menu.
     */
    private boolean endTimeFlag=true;
    /**
     * Written by whichever worker thread finishes last; each thread also passes its own string in
     * the message, and that message copy is what the handler reads.
     */
    private String result;
    /**
     * Column count handed to TabHelper when each tab's styled image is loaded.
     */
    private int columnCount = 5;
    /**
     * Chooses in selectTab between checked-state styling and styling by text size, colour and
     * glow.
     */
    private boolean useTextShadow = false;
    private String gradePosition = "";
    /**
     * One-based tab position taken from the intent; -1 or 0 means no choice, and values of 8 or
     * more are reset to 0.
     */
    private int selectedIndex = -1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                   String result = (String) msg.obj;
                    parseConfigs(result);
                    break;
                case 100:
                    String adInfo = (String) msg.obj;
                    handleAdResult(adInfo);
                    break;
            }
        }
    };

    /**
     * An empty or literal "null" response leaves configs and the tabs untouched. Otherwise configs
     * is replaced by a fresh list with one Config per array element, and that same list object
     * goes to setupTabs, so removals made there also shrink configs.
     */
    private void parseConfigs(String result) {
        try {
            if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
                JSONArray jsonArray = new JSONArray(result);
                configs = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i ++) {
                    String item = jsonArray.optString(i);
                    Config config = JsonUtils.parseObject(item, Config.class);
                    configs.add(config);
                }
                if (configs != null && configs.size() > 0) {
                    setupTabs(configs);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baobei_activity_home);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_baobei_home_viewpager);
        titleGroup = (RadioGroup) findViewById(R.id.rg_baobei_home_activity_title);
        logoImage = (ImageView) findViewById(R.id.iv_baobei_home_activity_imageView);
        toTxbImage=(ImageView) findViewById(R.id.iv_baobei_home_activity_to_txb);
        bgImage=(ImageView) findViewById(R.id.iv_baobei_home_activity_bg);
        loadImageNoCache(bgImage,"https://cdn.example/upload/pics/ott_v2/tuxiaobei/course_details_page_bg.jpg");
        // Channel, APK type, days and user code are read before any branch below, because both
        // requests and the new-version click handler use them.
        channelType = (String) PreferenceUtils.get(this, "channel_type", "");
        apkType = (String) PreferenceUtils.get(this, "apk_type", "");
        days = (Integer) PreferenceUtils.get(this, "days", 0);
        uCode = (String) PreferenceUtils.get(this, "uCode", "");
        if(getIntent() != null ) {
            // Both extras are read only when an intent exists; gradePosition is null when the
            // extra is absent, which the emptiness check below handles.
            endTimeFlag = getIntent().getBooleanExtra("pEndTime",false);
            gradePosition = getIntent().getStringExtra("gradePosition");
        }

        if (!TextUtils.isEmpty(gradePosition) && !"".equals(gradePosition)) {
            selectedIndex = Integer.parseInt(gradePosition);
        }
        // Positions 8 and above count as no choice, which later selects the first tab.
        if (selectedIndex >= 8){
            selectedIndex = 0;
        }
        // 小米渠道且天数大于365天时直接加载菜单
        if(channelType.contains("XiaoMi") && days > 365) {
            requestHeadMenu();
            // Returning here skips the logo visibility, the new-version button and any ad request
            // for these users.
            return;
        }
        // JMGO shows the logo view; every other channel hides it and gets the button that leads to
        // MainActivity.
        if("JMGO".equals(channelType)) {
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
            //新版本业务
            showNewVersionButton();
        }
        // A chosen tab position goes straight to the menu; without one, the end-time flag decides
        // whether an ad is checked first.
        if(selectedIndex >=1){
            requestHeadMenu();
        }else if (endTimeFlag) {
            requestAdData();
        } else {
            requestHeadMenu();
        }
    }





    /**
     * The default and focus images are swapped on focus changes so the D-pad highlight is visible.
     */
    private void showNewVersionButton() {
                toTxbImage.setVisibility(View.VISIBLE);
                loadImageAnimated(toTxbImage, "https://cdn.example/upload/pics/ott_v2/bbzhkt/go_to_the_new_version_image_default.png");
                toTxbImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking passes channel, APK type and package name to MainActivity and
                        // closes this screen, so back does not return here.
                        Intent it = new Intent();
                        it.setClass(BaoBei_Home_Activity.this, MainActivity.class);
                        it.putExtra("channelType", channelType);
                        it.putExtra("apkType", apkType);
                        it.putExtra("packageName", getPackageName());
                        startActivity(it);
                        finish();

                    }
                });
                toTxbImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            loadImageAnimated(toTxbImage, "https://cdn.example/upload/pics/ott_v2/bbzhkt/go_to_the_new_version_image_focus.png");
                        }else{
                            loadImageAnimated(toTxbImage, "https://cdn.example/upload/pics/ott_v2/bbzhkt/go_to_the_new_version_image_default.png");
                        }
                    }
                });

    }
    private void requestAdData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network fetch runs off the main thread; its result, possibly empty, is then
                // posted back with code 100.
                result = OttApi.fetchAd(channelType, apkType, appManager.getAuthority());
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Whatever the ad response holds, including an empty string or invalid JSON, the method ends
     * by requesting the head menu, so the tabs load with or without a popup.
     */
    private void handleAdResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean flag = false;
                String adPic = null;
                String adVideo = null;
                String btnPic = null;
                // Only the presence of the ottAdApk key decides the popup; its picture, button
                // picture and video fields are passed on as they are.
                if (jsonObject.has("ottAdApk")) {
                    OttAdApkVO ad = JsonUtils.parseObject(jsonObject.getString("ottAdApk"), OttAdApkVO.class);
                    adPic = ad.getAd_picture();
                    btnPic = ad.getButton01_pic();
                    adVideo = ad.getAd_video();
                    flag = true;
                }

                if (flag) {
                    // The popup is started on top, and the menu request below still runs, so the
                    // tabs are built behind it.
                    Intent intent = new Intent(this, ActivityActivityPop.class);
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
        requestHeadMenu();
    }

    private void requestHeadMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests the V2_OTT_ZHHKT_HEAD_MENU page for this channel and APK type with the
                // stored session authority; the response goes back under code 200.
                result = OttApi.fetchConfigPage("V2_OTT_ZHHKT_HEAD_MENU", apkType, channelType, null, null, 0, appManager.getAuthority());
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }


    /**
     * Runs on the handler's thread because it adds views; it styles one RadioButton per remaining
     * config and then builds the pager.
     */
    private void setupTabs(List<Config> linksList) {
        if (linksList == null || linksList.size() <= 0) return;
        // 乐视和风行渠道使用固定的logo
        if(channelType.contains("LeTV")||"FunTV".equals(channelType)){
            loadImageWithOptionsCache("https://cdn.example/upload/pics/ott_v2/menu_bg/zhhkt/zhkt_logo_kf.png", logoImage, DiskCacheStrategy.NONE, true);
        }else {
            // The logo comes from the first config's linkrule, and that value is stored under
            // baobei_logo before the removal below, so the first entry supplies the logo even if
            // it is removed afterwards.
            loadImageWithOptionsCache(linksList.get(0).getLinkrule(), logoImage, DiskCacheStrategy.NONE, true);
        }
        PreferenceUtils.put(this,"baobei_logo",linksList.get(0).getLinkrule());
        // 非JMGO渠道移除entityId为空的项
        if(!TextUtils.equals("JMGO", channelType)) {
            // Removing through the iterator avoids a ConcurrentModificationException; because
            // linksList is configs, the pages built in initViewPager drop the same entries.
            Iterator<Config> iterator = linksList.iterator();
            while(iterator.hasNext()){
                if(TextUtils.isEmpty(iterator.next().getEntityId())){
                    iterator.remove();
                }
            }
        }
        tabButtons = new RadioButton[linksList.size()];
        for (int i = 0; i < tabButtons.length; i ++) {
            tabButtons[i] = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button_baobei_user, null);
            TabHelper.getInstance(this).setConfig(linksList.get(i));
            TabHelper.getInstance(this).loadStyledImage(tabButtons[i], titleGroup, i, columnCount);
            // Ids start at 2184, so the third tab gets 2186; selectTab finds tabs by comparing
            // these ids.
            tabButtons[i].setId(2184 + i);
            // Focus and click listeners keep their index, so moving the D-pad focus onto a tab
            // also switches the page.
            tabButtons[i].setOnFocusChangeListener(new TabFocusListener(i));
            tabButtons[i].setOnClickListener(new TabClickListener(i));
            titleGroup.addView(tabButtons[i]);
        }
        initViewPager();
    }

    /**
     * Walks every tab: the one whose id matches becomes the pager's current item and is styled as
     * selected, and all others are unchecked.
     */
    private void selectTab(RadioButton tab) {
        for (int i = 0; i < tabButtons.length; i ++) {
            if (tabButtons[i].getId() == tab.getId()) {
                viewPager.setCurrentItem(i);
                if(useTextShadow ) {
                    // Converts a pixel dimension into the density-independent size setTextSize
                    // expects: a 70 px dimension at densityDpi 320 gives 70 × 160 / 320 = 35.
                    tabButtons[i].setTextSize((getResources().getDimension(R.dimen.w_35) * 160) / densityDpi);
                    tabButtons[i].setTextColor(Color.GREEN);
                    tabButtons[i].setShadowLayer(8f,0f,0f,0xff00ff00);
                } else {
                    tabButtons[i].setChecked(true);
                }
            } else {
                tabButtons[i].setChecked(false);
                if(useTextShadow ) {
                    tabButtons[i].setTextColor(Color.WHITE);
                    tabButtons[i].setTextSize((getResources().getDimension(R.dimen.w_25) * 160) / densityDpi);
                    tabButtons[i].setShadowLayer(0f,0f,0f,0x00000000);
                }
            }
        }
    }

    /**
     * Builds one fragment per config in configs order, so page i matches tab i; this relies on
     * configs and tabButtons having the same length after setupTabs.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        for (int i = 0; i < configs.size(); i ++) {
            // A config with no kind gets a UserMessageFragment2 with the session id and a focus
            // flag; any other gets a CourseFragment holding the Config, and each tab's down key
            // targets the matching fragment's first view id.
            if(TextUtils.isEmpty(configs.get(i).getKind())){
                UserMessageFragment2 fragment =new UserMessageFragment2();
                Bundle bundle = new Bundle();
                bundle.putInt("position",i);
                bundle.putString("JSESSIONID", appManager.getAuthority());
                bundle.putBoolean("isFocus", true);
                fragment.setArguments(bundle);
                fragments.add(fragment);
                tabButtons[i].setNextFocusDownId(R.id.iv_user_fragment_1);
            }else {
                CourseFragment fragment=new CourseFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position",i);
                bundle.putSerializable("config",configs.get(i));
                fragment.setArguments(bundle);
                fragments.add(fragment);
                tabButtons[i].setNextFocusDownId(R.id.gv_baobei_home_fragment_gridview);
            }
        }
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // Keeping every page offscreen means no fragment is torn down while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // 设置切换Viewpager的动画时间
        setScrollerDuration(viewPager, 1000);
        // Converts the one-based position into an index. A position past the tabs that remain
        // after the removal above selects the first tab.
        if(selectedIndex >= 1 && selectedIndex <= tabButtons.length){
            // Example: gradePosition "3" focuses and selects tabButtons[2].
            tabButtons[selectedIndex-1].requestFocus();
            selectTab(tabButtons[selectedIndex-1]);
        }else {
            tabButtons[0].requestFocus();
            selectTab(tabButtons[0]);
        }

        appManager.logElapsed("-->数据加载结束");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: JMGO opens FinishActivity with request code 1 and waits for its
        // result, while other channels just finish.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(TextUtils.equals("JMGO", channelType)) {
                startActivityForResult(new Intent(this, FinishActivity.class), 1);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with an OK result re-checks the last tab; request code 1 with OK, coming
        // from FinishActivity, finishes and ends the process with exit status 1.
        if(resultCode == Activity.RESULT_OK && requestCode == 0) {
            tabButtons[tabButtons.length - 1].setChecked(true);
        } else if(resultCode == Activity.RESULT_OK && requestCode == 1) {
            finish();
            System.exit(1);
        }
    }

    /**
     * Holds the tab index so a click selects that tab by position.
     */
    private class TabClickListener implements View.OnClickListener {
        private int number;

        public TabClickListener(int number) {
            this.number = number;
        }

        @Override
        public void onClick(View view) {
            selectTab(tabButtons[number]);
        }
    }


    private class TabFocusListener implements View.OnFocusChangeListener {
        private int number;

        public TabFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The bound check guards against an index beyond the current tab array.
            if (hasFocus && number < tabButtons.length) {
                selectTab(tabButtons[number]);
            }
        }
    }


    /**
     * Maps swipes back to the tab row so the checked tab follows the visible page.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Only the tab whose index equals the new page position is passed to selectTab.
            for (int i = 0; i < tabButtons.length; i++) {
                if (position == i){
                    selectTab(tabButtons[i]);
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
}
