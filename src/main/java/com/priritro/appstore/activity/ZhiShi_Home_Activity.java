/*
 * Builds a tabbed home screen from a server menu while looping background audio. initViews reads
 * preferences and the intent, turns gradePosition into gradeIndex and decides whether an ad
 * request runs before the menu request. Each request runs on its own thread and posts its raw
 * response to handler, with what 100 for the ad and 200 for the menu, so parsing and view work
 * happen on the main thread. The menu response fills configs and one inflated RadioButton per
 * entry, and initViewPager adds one fragment per entry, so buttons, configs and pages share
 * indexes that focus changes, swipes and selectRadioButton keep in step.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.activity.fragment.UserMessageFragment;
import com.priritro.appstore.activity.fragment.ConfigFragment;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.OttAdApkVO;
import com.priritro.appstore.utils.TabHelper;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ZhiShi_Home_Activity extends BaseActivity {
    private ImageView backgroundImage;
    private FrameLayout mainLayout;

    private RadioButton[] radioButtons;
    private List<Fragment> fragments;
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private FragmentAdapter adapter;
    /**
     * Column count given to TabHelper when it styles each tab.
     */
    private int columnCount = 6;

    private List<Config> configs;
    private String channelType;
    private String apkType;
    private String uCode;
    private String result;
    /**
     * Whether an ad request runs before the menu; the intent replaces the true default, with false
     * when pEndTime is absent.
     */
    private boolean endTimeFlag = true;
    private String gradePosition = "";
    /**
     * -1 means no grade was passed; initViews resets any value of 3 or more to 0.
     */
    private int gradeIndex = -1;
    private MediaPlayer mediaPlayer;
    /**
     * playerPrepared guards the start, pause and stop calls in the lifecycle methods, since
     * MediaPlayer rejects them before preparation; screenPaused lets onPrepared hold playback when
     * the screen is already in the background.
     */
    private boolean playerPrepared;
    private boolean screenPaused;
    private boolean destroyed;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            // what 100 carries the ad response and 200 the menu response; other codes are ignored.
            // The result local declared in case 100 is in scope for the whole switch, so case 200
            // reuses it.
            switch (msg.what) {
                case 100: // 加载广告
                    String result = (String) msg.obj;
                    handleAdResponse(result);
                    break;
                case 200: // 加载菜单
                    result = (String) msg.obj;
                    handleMenuResponse(result);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_zhishi);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_zhishi_home_viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.rg_zhishi_home_activity_title);
        mainLayout = (FrameLayout) findViewById(R.id.fl_zhishi_home_main_layout);
        backgroundImage = (ImageView) findViewById(R.id.iv_zhishi_home_activity_imageView);

        channelType = (String) PreferenceUtils.get(this, "channel_type", "");
        apkType = (String) PreferenceUtils.get(this, "apk_type", "");
        uCode = (String) PreferenceUtils.get(this, "uCode", "");

        if (getIntent() != null) {
            endTimeFlag = getIntent().getBooleanExtra("pEndTime", false);
            gradePosition = getIntent().getStringExtra("gradePosition");
        }
        // An absent or empty gradePosition keeps gradeIndex at -1. For example "2" gives 2, while
        // "4" parses to 4 and is then reset to 0.
        if (!TextUtils.isEmpty(gradePosition) && !"".equals(gradePosition)) {
            gradeIndex = Integer.parseInt(gradePosition);
        }
        if (gradeIndex >= 3) {
            gradeIndex = 0;
        }

        try {
            // prepareAsync() fetches the stream off the main thread and playback starts once it is
            // prepared. Any failure leaves the screen without audio.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource("https://media.example/upload/pics/fwmp3/%E8%B4%A2%E7%A5%9E%E5%88%B0.mp3");
            // If onPause ran before preparation finished, screenPaused holds playback here, and
            // onResume starts it later because playerPrepared is already true.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playerPrepared = true;
                    mp.setLooping(true);
                    if (!screenPaused) {
                        mp.start();
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // gradeIndex 1 or 2 skips the ad and loads the menu at once; a smaller index loads the ad
        // first only when endTimeFlag is set, and handleAdResponse then loads the menu.
        if (gradeIndex >= 1) {
            loadMenuConfig();
        } else {
            if(endTimeFlag){
                loadAdConfig();
            }else{
                loadMenuConfig();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        screenPaused = false;
        if (mediaPlayer != null && playerPrepared) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        screenPaused = true;
        if (mediaPlayer != null && playerPrepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null && playerPrepared) {
            mediaPlayer.pause();
        }
    }

    private void loadAdConfig() {
        // The ad request runs off the main thread; its response, possibly empty, goes to handler
        // as what 100 so that handleAdResponse runs on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchAd(channelType, apkType, appManager.getAuthority());
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    private void handleAdResponse(String result) {
        // An empty response or one without ottAdApk skips the pop-up, and a JSONException leaves
        // flag false with the same effect. Either way the menu request follows, so the home screen
        // is built whether or not an ad was shown.
        if (!TextUtils.isEmpty(result)) {
            boolean flag = false;
            String adPic = null;
            String btnPic = null;
            String adVideo = null;
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("ottAdApk")) {
                    OttAdApkVO apkInfo = JsonUtil.parseObject(jsonObject.getString("ottAdApk"), OttAdApkVO.class);
                    adPic = apkInfo.getAd_picture();
                    btnPic = apkInfo.getButton01_pic();
                    adVideo = apkInfo.getAd_video();
                    flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (flag) {
                // The pop-up starts on top of this screen while the menu keeps loading beneath it;
                // the video is passed under the key adVieo.
                Intent intent = new Intent(this, ActivityActivityPop.class);
                intent.putExtra("adPic", adPic);
                intent.putExtra("btnPic", btnPic);
                intent.putExtra("adVieo", adVideo);
                intent.putExtra("uCode", uCode);
                startActivity(intent);
            }
        }
        loadMenuConfig();
    }

    private void loadMenuConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread stores the response in the result field and also posts it as
                // what 200, where handleMenuResponse parses the posted copy. The device channel
                // code is passed to the request as an int.
                String interfaceCode = "V2_OTT_ZSKT_XC_HEAD_MENU";
                String channelCode = DeviceInfoUtils.getChannelCode(ZhiShi_Home_Activity.this);
                result = OttApi.fetchConfigPage(interfaceCode, apkType, channelType, null, null, Integer.parseInt(channelCode), appManager.getAuthority());
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    private void handleMenuResponse(String result) {
        try {
            // A null, empty or literal "null" response leaves configs as it was, which is null
            // before any successful load, so nothing is built.
            if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
                JSONArray jsonArray = new JSONArray(result);
                configs = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {

                    Config config = JsonUtil.parseObject(jsonArray.optString(i), Config.class);
                    configs.add(config);
                }
            }
            if (configs != null && configs.size() > 0) {
                // The first entry's picture goes to displayBitmap with the main layout as its
                // target.
                displayBitmap(mainLayout, configs.get(0).getPicture());
                radioButtons = new RadioButton[configs.size()];  //显示导航栏
                for (int i = 0; i < configs.size(); i++) {
                    radioButtons[i] = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button_baobei_user, null);

                    // TabHelper is given the tab's config before it styles the button for position
                    // i among columnCount columns, so these two calls must stay in this order.
                    TabHelper.getInstance(this).setConfig(configs.get(i));
                    TabHelper.getInstance(this).loadStyledImage(radioButtons[i], radioGroup, i, columnCount);

                    // Ids start at 2184, so tab 2 gets 2186; selectRadioButton finds a tab by
                    // comparing these ids.
                    radioButtons[i].setId(2184+i);
                    // Each listener keeps its tab index, so focusing a tab selects the matching
                    // page.
                    radioButtons[i].setOnFocusChangeListener(new FocusChangeListener(i));
                    radioGroup.addView(radioButtons[i]);
                }
                initViewPager();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Back opens FinishActivity with request code 1 instead of closing; only a RESULT_OK for
        // that request closes the screen in onActivityResult.
        Intent intent = new Intent(this, FinishActivity.class);
        startActivityForResult(intent, 1);
    }

    private class FocusChangeListener implements View.OnFocusChangeListener {
        private int number;

        public FocusChangeListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // number indexes radioButtons directly, so this check keeps it inside the array.
                if (number < radioButtons.length) {
                    selectRadioButton(radioButtons[number]);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK for request 0 checks the last tab; RESULT_OK for request 1 finishes this
        // screen and ends the process with status 1. Other results change nothing.
        if (resultCode == RESULT_OK && requestCode == 0) {
            radioButtons[radioButtons.length - 1].setChecked(true);
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
            System.exit(1);
        }
    }

    private void selectRadioButton(RadioButton radioButton) {
        // Walks every tab: the one whose id matches moves the pager to its page, is checked and
        // takes focus, and all others are unchecked, leaving one checked tab. Moving the pager
        // fires onPageSelected, which calls back here for the same tab.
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

    private void initViewPager() {
        fragments = new ArrayList<>();
        for (int i = 0; i < configs.size(); i++) { // 加载Fragment页面
            // An entry with an empty kind becomes a UserMessageFragment given its position and the
            // session; any other becomes a ConfigFragment carrying the whole Config, so page i
            // always belongs to configs.get(i).
            if (TextUtils.isEmpty(configs.get(i).getKind())) {
                UserMessageFragment userMessageFragment = new UserMessageFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putString("JSESSIONID", appManager.getAuthority());
                userMessageFragment.setArguments(bundle);
                fragments.add(userMessageFragment);
            } else {
                ConfigFragment configFragment = new ConfigFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putSerializable("config", configs.get(i));
                configFragment.setArguments(bundle);
                fragments.add(configFragment);
            }
        }
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // setScrollerDuration receives 1000 for this pager, and the offscreen limit equals the
        // page count, so every page stays in memory and is not rebuilt when tabs change.
        setScrollerDuration(viewPager, 1000);
        viewPager.setOffscreenPageLimit(fragments.size());

        // gradeIndex is 1-based here: 1 selects the first tab. A grade past the tabs returned
        // selects the first tab.
        if (gradeIndex >= 1 && gradeIndex <= radioButtons.length) {
            radioButtons[gradeIndex - 1].requestFocus();
            selectRadioButton(radioButtons[gradeIndex - 1]);
        } else {
            radioButtons[0].requestFocus();
            selectRadioButton(radioButtons[0]);
        }
        appManager.logElapsed("-->数据加载结束");
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * 页面滚动改变 焦点
         */
        @Override
        public void onPageSelected(int position) {
            // Swiping pages keeps the tab bar in step: the tab at the selected position is
            // selected.
            for (int i = 0; i < radioButtons.length; i++) {
                if (position == i) {
                    selectRadioButton(radioButtons[i]);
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
        // Posts from the worker threads, pending or later, are dropped so they don't touch views
        // after destroy.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            // stop is only valid once the player is prepared; reset and release run either way,
            // and setting the field to null makes later lifecycle callbacks skip the player.
            if (playerPrepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
