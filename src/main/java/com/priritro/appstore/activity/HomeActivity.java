/*
 * Builds the home screen: a row of radio-button tabs above a ViewPager whose pages come from a
 * menu configuration fetched with OttApi. initViews reads the channel, apk type, code and day
 * count from preferences, sets header buttons based on the package name, and then either fetches
 * an ad first or goes straight to the menu. OttApi calls run on background threads and post their
 * raw strings to handler, which calls handleAdResponse (what 100) or handleMenuResponse (what 200)
 * on the main thread; the ad path always ends by requesting the menu. The parsed configs list,
 * tabButtons and fragments share indexes, so tab i, page i and config i describe the same entry,
 * and selectButton, the focus and click listeners and the page listener keep them in step.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.fragment.ArticleFragment;
import com.priritro.appstore.activity.fragment.ConfigGridFragment2;
import com.priritro.appstore.activity.fragment.ConfigListFragment;
import com.priritro.appstore.activity.fragment.HomeCourseFragment;
import com.priritro.appstore.activity.fragment.LotteryFragment;
import com.priritro.appstore.activity.fragment.MockTestFragment;
import com.priritro.appstore.activity.fragment.UserCenterFragment4;
import com.priritro.appstore.activity.fragment.UserMessageFragment2;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.OttAdApkVO;
import com.priritro.appstore.utils.AppManager;
import com.priritro.common.AppUtils;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目主页
 * 用来展现具体课目分页
 */
public class HomeActivity extends BaseActivity {

    /**
     * Pages for the ViewPager, one per entry of configs, built in initViewPager in the same order
     * as the tabs.
     */
    private List<Fragment> fragments;
    private FragmentAdapter pagerAdapter;
    /**
     * Tab buttons indexed like configs; stays null until buildTabs runs after the menu response
     * arrives.
     */
    private RadioButton[] tabButtons;
    private RadioGroup titleGroup;
    /**
     * Set to true as soon as any config lacks a default button image; from then on selectButton
     * styles every tab by text size, color and glow instead of by its checked state.
     */
    private boolean textTabs = false;
    private ViewPager viewPager;
    private AppUtils helper;
    private String channelType;
    private String apkType;
    /**
     * Day count read from preferences; with a matching channel type and more than 365 days,
     * initViews skips the ad and asks for the menu at once.
     */
    private Integer days = 0;
    private String uCode;
    private List<Config> configs;
    private LinearLayout mainLayout;
    private ImageView educationImage;
    private RelativeLayout titleLayout;
    private ImageView xxzwImage;
    /**
     * True when the launching intent passed pEndTime; for most packages this sends the flow
     * through the ad request before the menu.
     */
    private boolean pastEndTime = false;
    private String gradePosition = "";
    /**
     * One-based tab to open, taken from the intent's gradePosition; -1 or 0 means the first tab.
     * For example, "3" selects tabButtons[2].
     */
    private int gradeIndex = -1;
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AppManager.getInstance().addActivity(this);
        initViews();
    }

    /**
     * Must run after setContentView so findViewById finds the views; it ends by starting exactly
     * one of requestAd or requestMenu, and the ad path also leads to requestMenu.
     */
    private void initViews() {
        mainLayout = (LinearLayout) findViewById(R.id.ll_home_main_layout);
        titleGroup = (RadioGroup) findViewById(R.id.rg_home_activity_title);
        viewPager = (ViewPager) findViewById(R.id.vp_home_course_viewpager);
        educationImage = (ImageView) findViewById(R.id.imageview_education);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_home_activity_title);
        xxzwImage = (ImageView) findViewById(R.id.imageview_xxzw);
        backImage = (ImageView) findViewById(R.id.imageview_back);

        // Preferences come back as plain objects and are cast, so the defaults set the types:
        // empty strings for the three codes and 0 for days.
        channelType = (String) PreferenceUtils.get(this, "channel_type", "");
        apkType = (String) PreferenceUtils.get(this, "apk_type", "");
        uCode = (String) PreferenceUtils.get(this, "uCode", "");
        days = (Integer) PreferenceUtils.get(this, "days", 0);

        //xxyw001 包显示教育入口
        if (getPackageName().contains("xxyw001")) {
            // Package-name substrings pick the header extra: an education entry, a
            // synced-classroom icon that opens MainActivity, or a back arrow that just finishes
            // this screen.
            educationImage.setVisibility(View.VISIBLE);
        } else if (getPackageName().contains("xxyw002")) {
            //xxyw002 包显示同步课堂图标
            xxzwImage.setVisibility(View.VISIBLE);
            // The started MainActivity gets the fixed apk type "xxtbkt" rather than the stored
            // apkType, and splash set to false.
            xxzwImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                    intent.putExtra("channelType", channelType);
                    intent.putExtra("apkType", "xxtbkt");
                    intent.putExtra("packageName", getPackageName());
                    intent.putExtra("splash", false);
                    startActivity(intent);
                }
            });
        } else if (getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")) {
            backImage.setVisibility(View.VISIBLE);
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // This listener is attached for every package, whichever visibility branch above ran.
        educationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, ProvidedClassroomActivity.class);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                startActivity(intent);
            }
        });
        // getStringExtra returns null when the extra is absent; TextUtils.isEmpty below covers
        // that and leaves gradeIndex at -1.
        if (getIntent() != null) {
            pastEndTime = getIntent().getBooleanExtra("pEndTime", false);
            gradePosition = getIntent().getStringExtra("gradePosition");
        }
        if (!TextUtils.isEmpty(gradePosition) && !"".equals(gradePosition)) {
            gradeIndex = Integer.parseInt(gradePosition);
        }
        //年级学科的选择，点击哪里就跳到选择的年级学科上
        //超出该类型可选范围的位置重置为0
        if (gradeIndex >= 1) {
            // Limits per apk type: xx_zw accepts 1 to 5, zk_yw 1 to 4 and yx_xj 1 to 3, and a
            // larger value becomes 0. A reset value no longer counts as a grade choice below, so
            // the ad check still applies. Other apk types keep any value, and initViewPager checks
            // it against the tab count.
            if ("xx_zw".equals(apkType) ) {
                if (gradeIndex >= 6) {
                    gradeIndex = 0;
                }
            } else if ("zk_yw".equals(apkType) ) {
                if (gradeIndex >= 5) {
                    gradeIndex = 0;
                }
            } else if ("yx_xj".equals(apkType) ) {
                if (gradeIndex >= 4) {
                    gradeIndex = 0;
                }
            }
        }
        //小米渠道且天数超过365时直接请求菜单
        if (channelType.contains("XiaoMi") && days > 365) {
            // This early return and the one for a grade choice both skip the ad.
            requestMenu();
            return;
        }
        if (gradeIndex >= 1) {
            requestMenu();
            return;
        }
        // For expired cases, the four packages that show a back arrow go straight to the menu; all
        // others fetch the ad first and load the menu after it.
        if (pastEndTime) {
            if (getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")) {
                requestMenu();
            } else {
                //到期后先拉取广告位
                requestAd();
            }
        } else {
            requestMenu();
        }
    }

    /**
     * Runs OttApi.fetchAd off the main thread and hands the raw response to handler as message
     * 100, even when it is empty.
     */
    private void requestAd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchAd(channelType, apkType,
                        appManager.getAuthority());
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Shows the ad popup only when the JSON has an ottAdApk field, and passes on its picture,
     * button picture and video. Empty input, a missing field or a JSON error skip the popup, but
     * requestMenu still runs at the end, so the tabs are requested in every case.
     */
    private void handleAdResponse(String result) {
        if (TextUtils.isEmpty(result) == false) {
            try {
                JSONObject object = new JSONObject(result);
                String adPic = null;
                String btnPic = null;
                String adVieo = null;
                boolean isAd = false;
                if (object.has("ottAdApk")) {
                    isAd = true;
                    String ottAdApk = object.getString("ottAdApk");
                    OttAdApkVO ottAdApkVO = JsonUtils.parseObject(ottAdApk, OttAdApkVO.class);
                    adPic = ottAdApkVO.getAd_picture();
                    btnPic = ottAdApkVO.getButton01_pic();
                    adVieo = ottAdApkVO.getAd_video();
                }
                if (isAd == true) {
                    Intent intent = new Intent(this,ActivityActivityPop.class);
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
        requestMenu();
    }


    private void requestMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The menu code depends on the apk type: xx_zw asks for its own head menu and
                // every other type for the shared one.
                String code = "xx_zw".equals(apkType) ? "3JD_MFZW_HOME_HEAD_MENU" : "OTT_3JD_HOME_HEAD_MENU";
                String ottAreaCode = DeviceInfoUtils.getChannelCode(HomeActivity.this);
                // The channel code string is parsed as an int area code; the response string goes
                // to handler as message 200.
                String result = OttApi.fetchConfigPage(code, apkType, channelType, null, null, Integer.parseInt(ottAreaCode), appManager.getAuthority());
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Created when the activity object is constructed on the main thread, so both messages are
     * handled there and the response handlers may update views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    String resultAd = (String) msg.obj;
                    handleAdResponse(resultAd);
                    break;
                case 200:
                    String resultMenu = (String) msg.obj;
                    handleMenuResponse(resultMenu);
                    break;
            }
        }
    };

    /**
     * Turns the menu JSON array into configs, one Config per element, and builds tabs only when at
     * least one entry was parsed. An empty string, the literal "null" or malformed JSON leaves the
     * screen without tabs; a JSONException partway through the array never reaches buildTabs.
     */
    private void handleMenuResponse(String result) {
        try {
            if (TextUtils.isEmpty(result) == false && "null".equals(result) == false) {
                JSONArray array = new JSONArray(result);
                configs = new ArrayList<Config>();
                for (int i = 0; i < array.length(); i++) {
                    String jsonObject = array.getString(i);
                    Config config = JsonUtils.parseObject(jsonObject, Config.class);
                    configs.add(config);
                }
                if (configs != null && configs.size() > 0) {
                    buildTabs(configs);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the same list object as the configs field, so the removals below also change the
     * list that initViewPager and FocusChangeListener index into, which keeps tabs, pages and
     * configs aligned. It sets the background, trims entries, inflates one RadioButton per
     * remaining config and then builds the pages.
     */
    @SuppressLint("InflateParams")
    private void buildTabs(List<Config> configs) {
        if (configs == null || configs.size() <= 0)
            return;
        FinalBitmap imageLoader = FinalBitmap.create(this);
        // Four channel types get fixed backgrounds for xx_zw and yx_xj; every other case uses the
        // first config's picture when it has one.
        if (channelType.contains("LeTV") || "FunTV".equals(channelType) || channelType.contains("YunOS") || "Hisense".equals(channelType)) {
            if ("xx_zw".equals(apkType)) {
                imageLoader.display(mainLayout, "https://cdn.example/upload/pics/menu_bg/mfzw_lv1_bg_no_qr.png");
            } else if ("yx_xj".equals(apkType)) {
                imageLoader.display(mainLayout, "https://cdn.example/upload/pics/menu_bg/yx_xj_logo_bg.jpg");
            } else {
                if (!TextUtils.isEmpty(configs.get(0).getPicture())) {
                    imageLoader.display(mainLayout, configs.get(0).getPicture());
                }
            }
        } else {
            if (!TextUtils.isEmpty(configs.get(0).getPicture())) {
                imageLoader.display(mainLayout, configs.get(0).getPicture());
            }
        }
        //将本app所配置的menu的样式删减后 重新组成list
        if ("xx_zw".equals(apkType)) {
            //这些包去除用户中心的menu
            Iterator<Config> iterator = configs.iterator();
            // For xx_zw, an entry with no kind, which initViewPager would turn into a user page,
            // is dropped only in the four back-arrow packages.
            while (iterator.hasNext()) {
                Config config = iterator.next();
                if (TextUtils.isEmpty(config.getKind())) {
                    if (getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")) {
                        iterator.remove();
                    }
                }
            }
            //titlelayout 与 viewPager 按 3 : 5.2 的权重分配高度
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            // Heights are split by weight: the title takes 3 of 8.2 parts, about 37 percent, and
            // the pager takes 5.2 parts, about 63 percent. Zero heights let the weights decide.
            layoutParams.weight = (float) 3.0;
            titleLayout.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            pagerParams.weight = (float) 5.2;
            viewPager.setLayoutParams(pagerParams);
            //按钮titlegroup布局更改
            RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            tParams.setMargins((int) getResources().getDimension(R.dimen.w_80), (int) getResources().getDimension(R.dimen.h_60), 0, 0);
            titleGroup.setPadding(0, (int) getResources().getDimension(R.dimen.h_10), 0, (int) getResources().getDimension(R.dimen.h_10));
            titleGroup.setLayoutParams(tParams);
        } else if ("zk_yw".equals(apkType)){
            // zk_yw drops mock-test and article entries, so those page kinds never appear for it.
            Iterator<Config> iterator = configs.iterator();
            while (iterator.hasNext()) {
                Config config = iterator.next();
                if (TextUtils.equals("module_test", config.getKind()) || TextUtils.equals("module_txt", config.getKind())) {
                    iterator.remove();
                }
            }
        }

        // From here configs.size() no longer changes, and tabButtons gets exactly that many slots.
        int n = configs.size();
        tabButtons = new RadioButton[configs.size()];
        for (int i = 0; i < n; i++) {
            final Config config = configs.get(i);
            // Inflated with no parent, so no layout parameters come from the parent; every branch
            // below sets RadioGroup parameters itself.
            tabButtons[i] = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button_user, null);
            // A config without a default image becomes a text tab with a selector background and
            // small fixed pixel margins and padding. Any such config turns textTabs on for all
            // tabs.
            if (TextUtils.isEmpty(configs.get(i).getBtn_default())) {
                textTabs = true;
                tabButtons[i].setText(config.getTitle());
                tabButtons[i].setBackgroundResource(R.drawable.tbcomposition_tree_selector);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 0, 10, 0);
                tabButtons[i].setLayoutParams(params);
                tabButtons[i].setPadding(10, 0, 10, 0);
            } else {
                // Image tabs are sized from dimension resources according to apk type; only xx_zw
                // and the default case add a left margin.
                if ("xx_zw".equals(apkType)) {
                    RadioGroup.LayoutParams buttonParams = new RadioGroup.LayoutParams((int) getResources().getDimension(R.dimen.w_140), (int) getResources().getDimension(R.dimen.h_41));
                    buttonParams.setMargins((int) getResources().getDimension(R.dimen.w_60), 0, 0, 0);
                    tabButtons[i].setLayoutParams(buttonParams);
                } else if ("yx_xj".equals(apkType)) {
                    RadioGroup.LayoutParams buttonParams = new RadioGroup.LayoutParams((int) getResources().getDimension(R.dimen.w_143), (int) getResources().getDimension(R.dimen.h_65));
                    tabButtons[i].setLayoutParams(buttonParams);
                }else {
                    RadioGroup.LayoutParams buttonParams = new RadioGroup.LayoutParams((int) getResources().getDimension(R.dimen.w_143), (int) getResources().getDimension(R.dimen.h_65));
                    buttonParams.setMargins((int) getResources().getDimension(R.dimen.w_15), 0, 0, 0);
                    tabButtons[i].setLayoutParams(buttonParams);
                    // Runs for every image tab in the default case and sets the same value each
                    // time.
                    titleGroup.setPadding((int) getResources().getDimension(R.dimen.w_40), (int) getResources().getDimension(R.dimen.h_10), 0, 0);
                }
            }
            tabButtons[i].setFocusable(true);
            tabButtons[i].setFocusableInTouchMode(true);
            tabButtons[i].setClickable(true);
            // Ids start at 2184 and rise by one, so each tab has a distinct id; selectButton
            // matches tabs by this id.
            tabButtons[i].setId(2184 + i);
            // Both listeners keep the tab index, which is also the page index and the config
            // index.
            tabButtons[i].setOnFocusChangeListener(new FocusChangeListener(i));
            tabButtons[i].setOnClickListener(new ButtonClickListener(i));
            titleGroup.addView(tabButtons[i]);
        }
        // Pages are built only after tabButtons is filled, because initViewPager sets focus links
        // and selects a tab.
        initViewPager();
    }

    /**
     * Chooses one fragment per config, checking kind first and apk type last: module_test,
     * module_txt, empty kind, menu_turn, then a zk_yw grid, an xx_zw list or the default course
     * page. The empty-kind test comes before the equals call on getKind, so a null kind never
     * reaches that call.
     */
    private void initViewPager() {
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < configs.size(); i++) {
            if ("module_test".equals(configs.get(i).getKind())) {
                fragments.add(new MockTestFragment(i, configs.get(i), appManager));
            } else if ("module_txt".equals(configs.get(i).getKind())) {
                ArticleFragment w = new ArticleFragment();
                Bundle b = new Bundle();
                b.putInt("position", i);
                b.putSerializable("config", configs.get(i));
                w.setArguments(b);
                fragments.add(w);
            } else if (TextUtils.isEmpty(configs.get(i).getKind())) {
                // xxyw001 and xxyw002 packages use one user page class, all other packages
                // another; both get the authority string under the JSESSIONID key.
                if (getPackageName().contains("xxyw001") || getPackageName().contains("xxyw002")) {
                    UserCenterFragment4 w = new UserCenterFragment4();
                    Bundle b = new Bundle();
                    b.putInt("position", i);
                    b.putString("JSESSIONID", appManager.getAuthority());
                    b.putBoolean("isFocus", true);
                    w.setArguments(b);
                    fragments.add(w);
                } else {
                    UserMessageFragment2 w = new UserMessageFragment2();
                    Bundle b = new Bundle();
                    b.putInt("position", i);
                    b.putString("JSESSIONID", appManager.getAuthority());
                    b.putBoolean("isFocus", true);
                    w.setArguments(b);
                    fragments.add(w);
                }
                // Pressing down from this tab moves focus to the view with this id inside the user
                // page.
                tabButtons[i].setNextFocusDownId(R.id.iv_user_fragment_1);
            } else if (configs.get(i).getKind().equals("menu_turn")) {
                LotteryFragment menuTurnFragment = new LotteryFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putString("JSESSIONID", appManager.getAuthority());
                menuTurnFragment.setArguments(bundle);
                fragments.add(menuTurnFragment);
            } else if ("zk_yw".equals(apkType) ) {
                ConfigGridFragment2 zkConfigFragment = new ConfigGridFragment2();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putSerializable("config", configs.get(i));
                zkConfigFragment.setArguments(bundle);
                fragments.add(zkConfigFragment);
            }else if ("xx_zw".equals(apkType) ) {
                ConfigListFragment configFragment = new ConfigListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putSerializable("config", configs.get(i));
                configFragment.setArguments(bundle);
                fragments.add(configFragment);
            } else {
                HomeCourseFragment w = new HomeCourseFragment();
                Bundle b = new Bundle();
                b.putInt("position", i);
                b.putSerializable("config", configs.get(i));
                w.setArguments(b);
                fragments.add(w);
            }
        }
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // The adapter position equals the tab index. The offscreen limit set below equals the page
        // count, so pages are kept instead of being destroyed when off screen.
        viewPager.setAdapter(pagerAdapter);
        // 给ViewPager设置滑动监听事件
        viewPager.addOnPageChangeListener(new PageChangeListener());
        //设置viewPager页面的最大缓存值
        viewPager.setOffscreenPageLimit(fragments.size());
        setScrollerDuration(viewPager, 1000);

        //年级学科的选择，点击哪里就跳到选择的年级学科上
        if (gradeIndex >= 1 && gradeIndex <= tabButtons.length) {
            // gradeIndex is one-based, so 1 picks tabButtons[0]; 0, -1 or a value above the tab
            // count fall back to the first tab.
            tabButtons[gradeIndex - 1].requestFocus();
            selectButton(tabButtons[gradeIndex - 1]);//选中对应button
        } else {
            tabButtons[0].requestFocus();
            selectButton(tabButtons[0]);//选中第一个button
        }
    }

    /**
     * Gives pages access to a tab by index; it works only after buildTabs has run.
     */
    public RadioButton getRadioButton(int i) {
        return tabButtons[i];
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int j) {

        }

        @Override
        public void onPageSelected(int i) {
            for (int j = 0; j < tabButtons.length; j++) {
                if (i == j)
                    selectButton(tabButtons[j]);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Matches the tab by id, then focuses it, shows its page and marks it, while unchecking or
     * restyling every other tab. setCurrentItem can trigger onPageSelected, which calls back here
     * with the same tab, so the selected state is applied the same way whether the change started
     * at a tab or at the pager.
     */
    private void selectButton(RadioButton b) {
        for (int i = 0; i < tabButtons.length; i++) {
            if (tabButtons[i].getId() == b.getId()) {
                tabButtons[i].requestFocus();
                viewPager.setCurrentItem(i);
                if (textTabs) {
                    // The pixel size from getDimension is scaled by 160 / densityDpi before
                    // setTextSize, which takes scaled-pixel units; for example, 70 px with
                    // densityDpi 320 gives 35.
                    tabButtons[i].setTextSize(getResources().getDimension(R.dimen.w_35) * 160 / densityDpi);
                    tabButtons[i].setTextColor(Color.YELLOW);
                    tabButtons[i].setShadowLayer(8.0f, 0.0f, 0.0f, 0xffffff00);
                } else {
                    tabButtons[i].setChecked(true);
                }
            } else {
                tabButtons[i].setChecked(false);
                if (textTabs) {
                    tabButtons[i].setTextColor(Color.WHITE);
                    tabButtons[i].setTextSize(getResources().getDimension(R.dimen.w_25) * 160 / densityDpi);
                    tabButtons[i].setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                }
            }
        }
    }

    /**
     * Clicking a tab only moves the pager; onPageSelected then updates the tabs.
     */
    private class ButtonClickListener implements View.OnClickListener {
        private int number;

        public ButtonClickListener(int i) {
            number = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(number);
        }
    }


    private class FocusChangeListener implements View.OnFocusChangeListener {
        private int number;

        public FocusChangeListener(int i) {
            number = i;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // On focus gain, shows the focused image on this tab and default images on all others,
            // then selects it; losing focus does nothing.
            if (hasFocus) {
                for (int i = 0; i < configs.size(); i++) {
                    if (number == i) {
                        displayBitmap(tabButtons[i], configs.get(i).getBtn_focused());
                    } else {
                        displayBitmap(tabButtons[i], configs.get(i).getBtn_default());
                    }
                }
                if (number < tabButtons.length) {
                    selectButton(tabButtons[number]);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The four back-arrow packages close at once; others open FinishActivity with request code
        // 1 and close only if it returns RESULT_OK.
        if (getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")) {
            finish();
        } else {
            startActivityForResult(new Intent(this, FinishActivity.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with RESULT_OK checks the last tab.
        if (resultCode == RESULT_OK && requestCode == 0) {
            tabButtons[tabButtons.length - 1].setChecked(true);
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
            // System.exit ends the whole process, not just this activity.
            System.exit(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //xxyw002 包固定使用 xx_zw 类型
        if (getPackageName().contains("xxyw002")){
            if (!TextUtils.equals("xx_zw",  (String) PreferenceUtils.get(this, "apk_type",""))){
                PreferenceUtils.put(this, "apk_type", "xx_zw");
            }
        }
    }
}
