/*
 * Builds a TV-style home screen whose row of grade radio buttons comes from a head-menu config
 * page fetched at start-up. Each loader runs one OttApi call on a new thread and posts the raw
 * JSON string to the handler with a request code (200, 201, 202, 203 or 205). The handler runs on
 * the main thread, parses the array into Config or Ztgroup objects, and then either builds buttons
 * or starts the next request. Focusing a grade button checks it, moves the MainUpView highlight,
 * shows that entry's picture and fetches its channel items, whose first item may chain to a module
 * fetch. The head-menu list is kept in configList, which focus handling indexes by button
 * position.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.activity.fragment.PageFragment;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.Ztgroup;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 课程的相关活动类
 */
public class Home_v3_Activity extends BaseActivity {

    /**
     * These flags are passed to populateButtons and RadioFocusListener; populateButtons compares
     * against the literal 1002, so these values must stay in step with it.
     */
    private static final int GRADE_MODE = 1001;
    private static final int COURSE_MODE = 1002;

    private ScrollView gradeScroll;
    private ScrollView courseScroll;
    private LinearLayout homeLayout;

    private RadioButton[] gradeButtons;
    private RadioButton[] courseButtons;
    private RadioGroup gradeGroup;
    private RadioGroup courseGroup;
    private ImageView lineView;
    private ViewPager titleViewPager;

    private List<Fragment> fragments;
    private FragmentAdapter adapter;
    private MainUpView mainUpView;
    private EffectNoDrawBridge focusEffectBridge;
    private View oldView;

    private int trip;
    private int offset;

    private String channelType;
    private String apkType;

    /**
     * Head-menu entries from reply 200, replaced on each such reply; grade-mode focus handling and
     * loadItemDetail with position >= 0 index it by position.
     */
    private ArrayList<Config> configList;

    /**
     * The handler is created on the main thread during construction, so it uses the main looper
     * and handleMessage may touch views; worker threads only post to it, with what as the request
     * code and obj as the raw response string.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading dialog is closed on every reply, including ones rejected below, though
            // only loadHeadMenu opens it.
            dismissDialog();
            Log.i("TAG", msg.what + "V3:" + msg.obj);
            JSONArray jsonArray;
            String data = (String) msg.obj;
            // An empty body or the literal text null stops here with a toast, before any JSON
            // parsing.
            if (TextUtils.isEmpty(data) || "null".equals(data)) {
                Toast.makeText(Home_v3_Activity.this,"获取不到数据",Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // A body that is not a JSON array throws JSONException, which is only printed, so
                // the screen stays as it was.
                jsonArray = new JSONArray((String) msg.obj);
                switch (msg.what) {
                    case 200:
                        // 首页顶部菜单栏的数据
                        configList = new ArrayList<Config>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Config config = JsonUtils.parseObject(jsonArray.getString(i), Config.class);
                            configList.add(config);
                        }
                        // configList was just created and so is never null here; only an empty
                        // array skips building the buttons.
                        if (configList != null && configList.size() > 0) {
                            populateButtons(configList, gradeButtons, gradeGroup, gradeScroll, GRADE_MODE);
                        }
                        break;
                    case 201:
                        // 菜单项下的条目数据，取第一项继续加载
                        List<Config> mItems = new ArrayList<Config>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Config mConfig = JsonUtils.parseObject(jsonArray.getString(i), Config.class);
                            mItems.add(mConfig);
                        }
                        // Only the first channel item is followed; with position -1,
                        // loadItemDetail fetches it only when its kind is module_v2.
                        if (mItems.size() > 0) {
                            loadItemDetail(-1, "1", mItems.get(0));
                        }
                        break;
                    case 202:
                        // 模块的条目数据，取第一项继续加载
                        List<Config> items = new ArrayList<Config>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Config config = JsonUtils.parseObject(jsonArray.getString(i), Config.class);
                            items.add(config);
                        }
                        // Position 0 sends loadItemDetail down its second branch, which fetches
                        // the entity id of configList entry 0 and does not use the config passed
                        // here.
                        if (items.size() > 0) {
                            loadItemDetail(0, "1", items.get(0));
                        }
                        break;
                    case 205:
                        // 课程视频内容
                        List<Ztgroup> beans = new ArrayList<Ztgroup>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Ztgroup groupBean = JsonUtils.parseObject(jsonArray.getString(i), Ztgroup.class);
                            beans.add(groupBean);
                        }
                        // Ztgroup titles go into the grade row in GRADE_MODE, which does not clear
                        // buttons already there.
                        if (beans.size() > 0) {
                            populateButtons(beans, gradeButtons, gradeGroup, gradeScroll, GRADE_MODE);
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_v3);

        homeLayout = (LinearLayout) findViewById(R.id.ll_home_v3_layout);
        gradeGroup = (RadioGroup) findViewById(R.id.rg_actvitiy_home_v3_grade);
        courseGroup = (RadioGroup) findViewById(R.id.rg_actvitiy_home_v3_course);
        titleViewPager = (ViewPager) findViewById(R.id.vp_home_title_viewpager);
        gradeScroll = (ScrollView) findViewById(R.id.sv_home_activity_v3_grade);
        courseScroll = (ScrollView) findViewById(R.id.sv_home_activity_v3_course);

        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        // The bridge is read back and cast to EffectNoDrawBridge so that the focus highlight can
        // be given a 200 ms move animation.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        focusEffectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        focusEffectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.white_light_10);
        mainUpView.setDrawUpRectPadding(new Rect(10, 10, 10, 10));
        // Raised so the highlight frame draws above the radio rows.
        mainUpView.bringToFront();

        fragments = new ArrayList<Fragment>();
        // The adapter shares this list, so course-mode populateButtons can refill it in place and
        // then just notify the adapter.
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        titleViewPager.setAdapter(adapter);

        // Both values default to an empty string and are passed to every config page request.
        channelType = (String) PreferenceUtils.get(this, "channel_type", "");
        apkType = (String) PreferenceUtils.get(getApplication(), "apk_type", "");
        // 获取顶部菜单的数据
        loadHeadMenu();
    }

    /**
     * This is the only loader that shows the progress dialog; the request key is fixed and both
     * parent ids are null.
     */
    private void loadHeadMenu() {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = OttApi.fetchConfigPage("V2_OTT_HOME_HEAD_MENU", apkType, channelType, null, null, 0, appManager.getAuthority());
                handler.obtainMessage(200, data).sendToTarget();
            }
        }).start();
    }

    private void loadChannelItems(final String uOrgId, final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fetches the config page named by code for one grade entry; the reply arrives as
                // 201.
                String data = OttApi.fetchConfigPage(code, apkType, channelType, uOrgId, "9", 0, appManager.getAuthority());
                handler.obtainMessage(201, data).sendToTarget();
            }
        }).start();
    }

    /**
     * With position -1, the given config is fetched and posted as 202 only if its kind is
     * module_v2; otherwise nothing is sent. With position >= 0, the configList entry at that index
     * is fetched and posted as 203, which has no case in the handler's switch. configList is read
     * here on the worker thread.
     */
    private void loadItemDetail(final int position, final String uOrgId, final Config config) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data;
                if (position == -1 && "module_v2".equals(config.getKind())) {
                    data = OttApi.fetchConfigPage(config.getEntityId(), apkType, channelType, uOrgId, "9", 0, appManager.getAuthority());
                    handler.obtainMessage(202, data).sendToTarget();
                } else if (position >= 0) {
                    data = OttApi.fetchConfigPage(configList.get(position).getEntityId(), apkType, channelType, uOrgId, "9", 0, appManager.getAuthority());
                    handler.obtainMessage(203, data).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Requests a video course page for groupId with the given page total and posts it as 205,
     * whose Ztgroup list is shown as grade buttons.
     */
    private void loadVideoList(final String pageTotal, final String groupId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = OttApi.fetchCoursePage(groupId, pageTotal, "60", "video", appManager.getAuthority());
                handler.obtainMessage(205, data).sendToTarget();
            }
        }).start();
    }

    /**
     * Builds one radio button per list entry in radioGroup, with thin divider images between them.
     * Entries must be Config or Ztgroup; anything else fails the Ztgroup cast.
     */
    private void populateButtons(List<?> list, RadioButton[] radioCourse, RadioGroup radioGroup, ScrollView scrollView, int flag) {
        // Only course mode clears old views; in grade mode each call appends after any existing
        // buttons.
        if (flag == 1002 && radioGroup != null && radioGroup.getChildCount() > 0)
            radioGroup.removeAllViews();

        // Reassigning the parameter gives a new array seen only here and by the focus listeners;
        // the caller's field is left unchanged.
        radioCourse = new RadioButton[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Config config = null;
            View view = LayoutInflater.from(this).inflate(R.layout.radio_button_course, null);
            radioCourse[i] = (RadioButton) view.findViewById(R.id.rb_course_datails_title);
            if (list.get(i) instanceof Config) {
                config = (Config) list.get(i);
                radioCourse[i].setText(config.getTitle());
            } else {
                Ztgroup ztgroup = (Ztgroup) list.get(i);
                radioCourse[i].setText(ztgroup.getZhztinfo_title());
            }
            // Ids start at 2457 in each call, so the third button gets 2459, and ids repeat across
            // calls; the focus listener finds a button by this id. The text size set next scales
            // the w_24 dimension by 160/densityDpi, so 36 px at 240 dpi gives 24.
            radioCourse[i].setId(2457 + i);
            // 设置标题内容大小
            radioCourse[i].setTextSize((getResources().getDimension(R.dimen.w_24) * 160) / densityDpi);
            // The listener holds the array itself, so entries filled after this line are still
            // visible to it.
            radioCourse[i].setOnFocusChangeListener(new RadioFocusListener(radioCourse, flag));
            radioCourse[i].setBackgroundResource(R.drawable.home_radiobutton_bg);

            radioGroup.addView(view);

            // 计算宽高
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            // Measuring with UNSPECIFIED specs gives the button's natural height before layout,
            // which is then used as the divider's height.
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            radioCourse[i].measure(w, h);
            int height = radioCourse[i].getMeasuredHeight();

            // n entries give n-1 dividers, with none after the last button.
            if (i != list.size() - 1) {
                // 判断不是最后一个对象
                lineView = new ImageView(this);
                // Dividers are 5 px wide; lineView keeps only the most recent one.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(5, height);
                lineView.setLayoutParams(params);
                lineView.setImageResource(R.drawable.course_line);
                lineView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//设置按照原始大小显示，缩放居中
                radioGroup.addView(lineView);
            }
        }

        /**
         * 是课程的时候，赋值课程
         */
        if (flag == 1002) {
            // One PageFragment per entry, numbered from 1, replaces the pager pages, so page i
            // matches button i.
            fragments.clear();
            for (int i = 0; i < list.size(); i++) {
                fragments.add(new PageFragment(i + 1));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps one button in a row checked as focus moves, and acts on the focused index according to
     * the flag.
     */
    private class RadioFocusListener implements View.OnFocusChangeListener {
        private RadioButton[] listener;
        private int flag;

        public RadioFocusListener(RadioButton[] listener, int flag) {
            this.listener = listener;
            this.flag = flag;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus does nothing; the newly focused button unchecks every other button in
            // its row.
            if (listener != null && hasFocus) {
                for (int i = 0; i < listener.length; i++) {
                    if (listener[i].getId() == v.getId()) {
                        listener[i].setChecked(true);
                        // Moves the highlight from the previously focused view at scale 1, then
                        // records this button as the previous view for the next move.
                        mainUpView.setFocusView(listener[i], oldView, 1f);
                        listener[i].bringToFront();
                        oldView = listener[i];
                        if (flag == GRADE_MODE) {
                            // Grade mode uses index i into configList, so it relies on the row
                            // having been built from configList in the same order; a row built
                            // from Ztgroup entries is indexed the same way.
                            displayBitmap(homeLayout, configList.get(i).getPicture());
                            loadChannelItems("1", configList.get(i).getEntityId());
                        } else {
                            // Course mode shows the pager page with the same index.
                            titleViewPager.setCurrentItem(i);
                        }

                    } else {
                        listener[i].setChecked(false);
                    }
                }
            }
        }
    }

}
