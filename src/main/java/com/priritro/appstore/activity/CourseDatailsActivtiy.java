/*
 * Shows a two-level topic browser: an optional strip of menu buttons fetched from the server, then
 * a strip of title tabs with a ViewPager holding one fragment per group. onCreate reads the intent
 * extras and the stored app type. It then fetches groups for the start topic directly, or fetches
 * menus first when a menu id extra is present. Worker threads post raw JSON strings to the
 * handler: what 100 carries menus and what 200 carries groups. A chosen menu calls
 * loadGroupContent, whose reply also arrives as 200, and showGroups builds the tabs before the
 * pager. The listeners share titleButtons, menuButtons, menuList, selectedMenuIndex and offset.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.activity.fragment.CompositionFragment;
import com.priritro.appstore.activity.fragment.CourseDetailsFragment;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.ZhztInfoMenu;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.appstore.utils.AppMemoryListener;
import com.priritro.payment.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class CourseDatailsActivtiy extends BaseActivity implements View.OnClickListener {
    private RadioGroup titleGroup;
    private ViewPager viewPager;
    private FrameLayout fragmentContainer;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter pagerAdapter;
    private RadioButton[] titleButtons;
    private String gradeId;
    private TextView titleText;
    private HorizontalScrollView titleScroll;
    /**
     * Horizontal scroll position that this class tracks for itself. It grows or shrinks by exactly
     * the delta passed to each smoothScrollBy, so it stays equal to the total scrolled only while
     * every scroll goes through these blocks.
     */
    private int offset = 0;
    private int scrollViewWidth;
    private boolean showAd = false;
    private RadioButton[] menuButtons;
    private RadioGroup menuGroup;
    private HorizontalScrollView menuScroll;
    /**
     * Intent extras; gradeId, zt_type and grade_name are only passed through to the fragments'
     * argument bundles.
     */
    private String zt_type;
    /**
     * When this is empty the menu strip is skipped and groups are fetched straight for startZtId.
     */
    private String extraMenuId;
    private String startZtId;
    private String startMenuId;
    private List<ZhztInfoMenu> menuList;
    /**
     * -1 until a menu is chosen. buildTitleButtons uses it as the up-focus target 1911 + index, so
     * if no menu is chosen the up id becomes 1910.
     */
    private int checkedMenuIndex = -1;
    private int width;
    private int height;
    /**
     * Lets the start-topic selection in setupPager run only for the first group list. Pagers
     * rebuilt after a menu switch keep the first tab checked.
     */
    private boolean initialized = false;
    private String backgroundUrl;
    private ImageView backImage;
    private ImageView homeImage;
    private String appType;
    private ImageView backgroundImage;
    private ImageView titleDivider;
    /**
     * Counts empty replies for each request type. Empty replies take the count to 1 and 2, each
     * triggering a resend; the third shows a toast instead, so at most three requests go out.
     */
    private int menuRetryCount = 0;
    private int groupRetryCount = 0;
    /**
     * The menu whose button shows its "current" image when it loses focus.
     */
    private int selectedMenuIndex = -1;
    private String grade_name;
    private int cachedIndex=-1;

    /**
     * Runs the menu request off the UI thread and hands the raw string, possibly empty or null, to
     * the handler as what 100. No progress dialog is shown here, but the handler dismisses one
     * anyway.
     */
    public void loadMenus(final String menuId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchTopicMenu(menuId, appType, appManager.getAuthority());
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Shows the progress dialog, then fetches the group list for a topic id and posts it as what
     * 200. handleMessage dismisses the dialog on every message.
     */
    public void loadGroups(final String ztId) {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchSpecialGroup(ztId, appType, appManager.getAuthority());
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Fetches the groups behind a menu's group type. The reply goes through the same what 200 path
     * as loadGroups, so it ends in showGroups as well.
     */
    public void loadGroupContent(final String groupType) {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                // The V2 endpoint is chosen when the stored app type contains either of two
                // substrings or equals one exact value. Every other type uses the by-id endpoint.
                if (appType.contains("xxtbkt") || appType.contains("xcg")|| "qykt".equals(appType)){
                    result= OttApi.fetchSpecialGroupV2(groupType,appType,appManager.getAuthority());
                }else {
                    result = OttApi.fetchSpecialGroupById(groupType, appType, appManager.getAuthority());
                }
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_course_datails);
        Intent intent = getIntent();
        if (intent != null) {
            gradeId = intent.getStringExtra("course_play_grade_id");
            showAd = intent.getBooleanExtra("isShowAd", false);
            zt_type = intent.getStringExtra("zt_type");
            extraMenuId = intent.getStringExtra("menuId");
            startZtId = intent.getStringExtra("start_activity_zt_id");
            startMenuId = intent.getStringExtra("start_activity_menu_id");
            grade_name = intent.getStringExtra("grade_name");
        }
        width = AppMemoryListener.scaleByMemory(DisplayUtil.getScreenWidth(this));
        height = AppMemoryListener.scaleByMemory(DisplayUtil.getScreenHeight(this));
        titleGroup = (RadioGroup) findViewById(R.id.rg_course_datails_title);
        viewPager = (ViewPager) findViewById(R.id.vp_course_datails_viewpager);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_course_datails_activity);
        backgroundImage = (ImageView) findViewById(R.id.fl_course_background_image);
        titleText = (TextView) findViewById(R.id.tv_Course_Datails_Title);
        titleScroll = (HorizontalScrollView) findViewById(R.id.hs_actvitiy_course_datails);
        backImage = (ImageView) findViewById(R.id.iv_zt_datails_activity_back);
        homeImage = (ImageView) findViewById(R.id.iv_home_activity_imageView);
        menuScroll = (HorizontalScrollView) findViewById(R.id.hv_course_datails_activtiy_title);
        menuGroup = (RadioGroup) findViewById(R.id.rg_course_datails_course_type);
        backImage.setOnClickListener(this);
        menuScroll.setSmoothScrollingEnabled(true);
        // An empty stored background URL makes showGroups fall back to a built-in default image.
        backgroundUrl = (String) PreferenceUtils.get(this, "home_to_course_backgroup", "");
        String qrUrl = (String) PreferenceUtils.get(this, "3jidi_qr", "");
        // Must be read before any load call, because the worker threads read appType when they
        // build their requests.
        appType= (String) PreferenceUtils.get(getApplication(), "apk_type", "");
        displayBitmap(homeImage,qrUrl);
        // With no menu id, the menu strip stays empty and the title tabs come straight from the
        // start topic's groups.
        if (TextUtils.isEmpty(extraMenuId)) {
            loadGroups(startZtId);
        } else {
            loadMenus(extraMenuId);
        }
    }

    // 100: menu list response, 200: group list response
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The Handler is created while the activity is constructed on the main thread, so this
        // runs on the UI thread and may touch views.
        @Override
        public void handleMessage(final Message msg) {
            dismissDialog();
            switch (msg.what) {
                case 100:
                    try {
                        // An empty payload or the literal text "null" counts as a failed request
                        // rather than as JSON.
                        if (TextUtils.isEmpty((String) msg.obj) || "null".equals(msg.obj)) {
                            menuRetryCount++;
                            if (menuRetryCount < 3) {
                                loadMenus(extraMenuId);
                            } else {
                                Toast.makeText(CourseDatailsActivtiy.this,
                                        "当前访问人数较多，请稍后重试！", Toast.LENGTH_LONG).show();
                                return;
                            }
                            return;
                        }
                        // Each array element is read back as a string and parsed into a menu
                        // object, so non-object elements fail in the parser.
                        JSONArray menuArray = new JSONArray((String) msg.obj);
                        menuList = new ArrayList<>();
                        for (int i = 0; i < menuArray.length(); i++) {
                            String menuString = menuArray.getString(i);
                            ZhztInfoMenu v = JsonUtils.parseObject(menuString, ZhztInfoMenu.class);
                            menuList.add(v);
                        }
                        // The broad catch also covers buildMenuButtons, including the index error
                        // it raises for an empty menu array when no start menu is given.
                        buildMenuButtons(menuList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 200:
                    try {
                        // Failed group replies always re-request loadGroups(startZtId), whichever
                        // method sent the original request.
                        if (TextUtils.isEmpty((String) msg.obj) || "null".equals(msg.obj)) {
                            groupRetryCount++;
                            if (groupRetryCount < 3) {
                                loadGroups(startZtId);
                            } else {
                                Toast.makeText(CourseDatailsActivtiy.this,
                                        "当前访问人数较多，请稍后重试！", Toast.LENGTH_LONG).show();
                                return;
                            }
                            return;
                        }
                        JSONArray jsonArray = new JSONArray((String) msg.obj);
                        List<Ztgroup> groups = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Ztgroup group = JsonUtils.parseObject(jsonArray.getString(i), Ztgroup.class);
                            groups.add(group);
                        }
                        showGroups(groups);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * A null or empty list hides the title and shows a "no data" toast. Otherwise it fills the
     * title, background, tabs and pager.
     */
    private void showGroups(final List<Ztgroup> groups) {
        if (groups != null && groups.size() > 0) {
            titleText.setVisibility(View.VISIBLE);
            // The header shows the first group's title only.
            titleText.setText(groups.get(0).getGroup_title());
            titleText.setOnKeyListener(new TitleKeyListener());
            titleText.setOnFocusChangeListener(new TitleFocusListener());
            if (TextUtils.isEmpty(backgroundUrl)){
                String defaultUrl="https://images.example/upload/pics/menu_bg/v2_xxtb/1_bg.jpg";
                loadImageNoCache(backgroundImage,defaultUrl);
            }else {
                loadImageNoCache(backgroundImage, backgroundUrl);
            }
            // The order matters: setupPager builds one fragment per entry in titleButtons, so the
            // tabs must exist first.
            buildTitleButtons(groups);
            setupPager(groups);
        } else {
            titleText.setVisibility(View.GONE);
            Toast.makeText(this, R.string._data_is_null, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closes the activity when the centre key is released on the header title. The down event is
     * left unhandled.
     */
    private class TitleKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    && event.getAction() != KeyEvent.ACTION_DOWN) {
                CourseDatailsActivtiy.this.finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Yellow while the header title has focus, white otherwise.
     */
    private class TitleFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                titleText.setTextColor(getResources().getColor(R.color.focus_yellow));
            } else {
                titleText.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Inflates one radio button per menu with id 1911 + index. Those ids are what the title tabs'
     * up focus and the click check rely on. Each button gets its default image, a click and focus
     * listener, and is appended to the menu group. It then selects the menu matching startMenuId,
     * or the first one when no start id was given.
     */
    private void buildMenuButtons(final List<ZhztInfoMenu> menus) {
        menuButtons = new RadioButton[menus.size()];
        boolean flag = false;
        for (int i = 0; i < menus.size(); i++) {
            menuButtons[i] = (RadioButton)
                    LayoutInflater.from(this)
                            .inflate(R.layout.radio_button_course_type, null);
            menuButtons[i].setId(1911 + i);
            if (menus.size() - 1 == i) {
                // The last button names itself as its right neighbour, so pressing right stops
                // there.
                menuButtons[i].setNextFocusRightId(1911 + i);
            }
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                    (int) getResources().getDimension(R.dimen.w_110), (int) getResources().getDimension(R.dimen.h_65));
            lp.setMargins((int) getResources().getDimension(R.dimen.w_10), 0, 0, 0);
            menuButtons[i].setLayoutParams(lp);
            loadBackground(menus.get(i).getMenu_default(), menuButtons[i], DiskCacheStrategy.NONE);
            // Keeps offset in step with the tracked scroll: scroll right when the button ends past
            // the visible end, scroll left when it starts before the offset.
            scrollViewWidth = menuScroll.getWidth();
            if (scrollViewWidth + offset < menuButtons[i].getRight()) {
                titleScroll.smoothScrollBy(menuButtons[i].getRight() - (scrollViewWidth + offset), 0);
                offset += menuButtons[i].getRight() - (scrollViewWidth + offset);
            }
            if (offset > menuButtons[i].getLeft()) {
                titleScroll.smoothScrollBy(menuButtons[i].getLeft() - offset, 0);
                offset += menuButtons[i].getLeft() - offset;
            }
            menuButtons[i].setOnClickListener(new MenuClickListener(menus.get(i), i));
            menuButtons[i].setOnFocusChangeListener(new MenuFocusListener(i));
            menuGroup.addView(menuButtons[i]);
            // Every menu whose id matches starts its own group load. The menu id must not be null
            // here.
            if (menus.get(i).getMenu_id().equals(startMenuId)) {
                menuButtons[i].setChecked(true);
                menuButtons[i].requestFocus();
                checkedMenuIndex = i;
                selectedMenuIndex = i;
                loadGroupContent(menus.get(i).getGroup_type());
                flag = true;
            }
        }
        // Falls back to the first menu only when no start id was supplied. A start id that matches
        // nothing leaves every menu unchecked and loads no groups.
        if (checkedMenuIndex == -1 && TextUtils.isEmpty(startMenuId)  && !flag) {
            menuButtons[0].setChecked(true);
            menuButtons[0].requestFocus();
            checkedMenuIndex = 0;
            selectedMenuIndex = 0;
            loadGroupContent(menus.get(0).getGroup_type());
        }
    }

    /**
     * Stores the menu and its index. The id check ties the click to the button built for that
     * index.
     */
    private class MenuClickListener implements View.OnClickListener {
        private ZhztInfoMenu menu;
        private int position;

        public MenuClickListener(final ZhztInfoMenu menu, final int position) {
            this.menu = menu;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == position + 1911) {
                int lastPosition = selectedMenuIndex;
                if (lastPosition >= 0) {
                    // Puts the previously selected button back to its default image before the new
                    // one becomes current.
                    loadBackground(menuList.get(lastPosition).getMenu_default(), menuButtons[lastPosition],
                            DiskCacheStrategy.NONE);
                }
                checkedMenuIndex = position;
                selectedMenuIndex = position;
                ((RadioButton) v).setChecked(true);
                // Loads the new menu's groups, which rebuilds the tabs and pager through the what
                // 200 path.
                loadGroupContent(menu.getGroup_type());
            }
        }
    }

    /**
     * Shows the focused image while focused. On losing focus, shows the current image if this is
     * the selected menu, otherwise the default image.
     */
    private class MenuFocusListener implements View.OnFocusChangeListener {
        private int number;

        public MenuFocusListener(final int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                loadBackground(menuList.get(number).getMenu_focused(), menuButtons[number],
                        DiskCacheStrategy.NONE);
            } else {
                if (selectedMenuIndex == number) {
                    loadBackground(menuList.get(selectedMenuIndex).getMenu_current(),
                            menuButtons[selectedMenuIndex], DiskCacheStrategy.NONE);
                } else {
                    loadBackground(menuList.get(number).getMenu_default(), menuButtons[number],
                            DiskCacheStrategy.NONE);
                }
            }

        }
    }

    /**
     * Rebuilds the fragment list with one fragment per title button and attaches a new adapter. On
     * the first build only, it then checks and scrolls to the tab whose topic id equals startZtId.
     */
    private void setupPager(List<Ztgroup> groups) {
        pagerAdapter=null;
        // Clearing the shared list before refilling it means the new adapter sees only this group
        // list's fragments.
        if (fragments.size() != 0 && fragments != null) {
            fragments.clear();
        }
        viewPager.removeAllViewsInLayout();
        for (int i = 0; i < titleButtons.length; i++) {
            // Group types ending in "tbzw" get a CompositionFragment; all others get a
            // CourseDetailsFragment, which also receives grade_name.
            if (groups != null && groups.size() > i && !TextUtils.isEmpty(groups.get(i).getGroup_type()) && groups.get(i).getGroup_type().endsWith("tbzw")) {
                CompositionFragment compositionFragment = new CompositionFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ztgroup", groups.get(i));
                bundle.putInt("position", i);
                bundle.putString("gradeId", gradeId);
                bundle.putString("zt_type", zt_type);
                // The stored fromType prefix is read fresh for each fragment and suffixed, so an
                // empty prefix yields just the suffix.
                String type = (String) PreferenceUtils.get(this, "fromType", "") + "zhztPage_v2";
                bundle.putString("fromType",type);
                compositionFragment.setArguments(bundle);
                fragments.add(compositionFragment);
            } else {
                CourseDetailsFragment itemFragment = new CourseDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ztgroup", groups.get(i));
                bundle.putInt("position", i);
                bundle.putString("gradeId", gradeId);
                bundle.putString("zt_type", zt_type);
                String type = (String) PreferenceUtils.get(this, "fromType", "") + "zhztPage_v2";
                bundle.putString("fromType",type);
                bundle.putString("grade_name", grade_name);
                itemFragment.setArguments(bundle);
                fragments.add(itemFragment);
            }
        }
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A listener is added on each rebuild, so after several menu switches more than one is
        // attached.
        viewPager.addOnPageChangeListener(new PagePageChangeListener());
        String channelName = (String) PreferenceUtils.get(CourseDatailsActivtiy.this,
                "channel_type", "");
        // One specific stored channel value keeps only one page off screen on each side; all other
        // channels keep three.
        if ("CooCaaTV".equals(channelName)) {
            viewPager.setOffscreenPageLimit(1);
        } else {
            viewPager.setOffscreenPageLimit(3);
        }
        titleScroll.setSmoothScrollingEnabled(true);
        for (int i = 0; i < groups.size(); i++) {
            // Each group's topic id must be non-null for this comparison.
            if (groups.get(i).getZhztinfoid().equals(startZtId) && !initialized) {
                titleButtons[i].setChecked(true);
                titleButtons[i].requestFocus();
                titleButtons[i].setTextColor(getResources().getColor( R.color.course_title_color));
                viewPager.setCurrentItem(i);

                // Example: with a view width of 1000, offset 0 and a right edge of 1200, the view
                // scrolls by 200 and offset becomes 200. A later left edge of 150 is below 200, so
                // it scrolls by -50 and offset becomes 150.
                scrollViewWidth = titleScroll.getWidth();
                if (scrollViewWidth + offset < titleButtons[i].getRight()) {
                    titleScroll.smoothScrollBy(titleButtons[i].getRight() - (scrollViewWidth + offset), 0);
                    offset += titleButtons[i].getRight() - (scrollViewWidth + offset);
                }
                if (offset > titleButtons[i].getLeft()) {
                    titleScroll.smoothScrollBy(titleButtons[i].getLeft() - offset, 0);
                    offset += titleButtons[i].getLeft() - offset;
                }
            } else if (!initialized) {
                titleButtons[i].setChecked(false);
                titleButtons[i].setTextColor(getResources().getColor( R.color.course_title_color));
            }
        }
        // Set after the first pass, so later pagers skip the start selection and the reset of tab
        // colours.
        initialized = true;
    }

    /**
     * Clears the old tabs and inflates one radio button per group with id 2457 + index. A thin
     * divider image goes between each pair of neighbours. The first tab ends up checked.
     */
    private void buildTitleButtons(final List<Ztgroup> groups) {
        if (titleGroup.getChildCount() > 0) {
            titleGroup.removeAllViews();
        }
        titleButtons = new RadioButton[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            View buttonView = LayoutInflater.from(this)
                    .inflate(R.layout.radio_button_course, null);
            titleButtons[i] = (RadioButton) buttonView.findViewById(R.id.rb_course_datails_title);
            titleButtons[i].setText(groups.get(i).getZhztinfo_title());
            titleButtons[i].setId(2457 + i);
            // Up from any tab goes to the checked menu's button, using the same 1911 base as
            // buildMenuButtons.
            titleButtons[i].setNextFocusUpId(1911 + checkedMenuIndex);
            // Turns the pixel dimension into density-independent units through the inherited
            // densityDpi. For example, 36 px at 240 dpi gives 36 * 160 / 240 = 24.
            titleButtons[i].setTextSize((getResources().getDimension(R.dimen.w_24) * 160 / densityDpi));
            titleButtons[i].setOnFocusChangeListener(new TabFocusListener());
            titleButtons[i].setBackgroundResource(R.drawable.conrse_radiobutton_bg);
            titleButtons[i].setOnClickListener(new TabClickListener(i));
            titleGroup.addView(buttonView);
            // Measuring with UNSPECIFIED gives the button's natural size before layout, so the
            // divider can match its height.
            int measurewidth = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int measureheight = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            titleButtons[i].measure(measurewidth, measureheight);
            int width = titleButtons[i].getMeasuredHeight();
            if (i != groups.size() - 1) {
                titleDivider = new ImageView(this);
                // The divider is 3 px wide and as tall as the measured button.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(3, width);
                titleDivider.setLayoutParams(lp);
                titleDivider.setImageResource(R.drawable.course_line);
                titleDivider.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                titleGroup.addView(titleDivider);
            }
        }
        // Never reached with an empty list, because showGroups only calls this when there is at
        // least one group.
        titleButtons[0].setChecked(true);
    }

    /**
     * Converts sp to pixels with the scaled density before measuring. For example, 20 sp at a
     * scaled density of 1.5 paints at 30 px.
     */
    public float measureTextWidth(Context context, String text, int textSizeInSp) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSizeInSp * context.getResources().getDisplayMetrics().scaledDensity);
        return textPaint.measureText(text);
    }

    private class PagePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < titleButtons.length; i++) {
                if (position == i) {
                    selectTitle(titleButtons[i]);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Checks and highlights the matching tab and unchecks all others. It points the header title's
     * down focus at the matching tab, moves the pager there, and scrolls the strip with the same
     * offset arithmetic used in setupPager.
     */
    private void selectTitle(RadioButton rb) {
        for (int i = 0; i < titleButtons.length; i++) {
            if (rb != null && rb.getId() == titleButtons[i].getId()) {
                titleButtons[i].setChecked(true);
                titleButtons[i].setTextColor(getResources().getColor( R.color.unit_name_color));
                titleText.setNextFocusDownId(2457 + i);
                viewPager.setCurrentItem(i);
                scrollViewWidth = titleScroll.getWidth();
                if (scrollViewWidth + offset < titleButtons[i].getRight()) {
                    titleScroll.smoothScrollBy(titleButtons[i].getRight() - (scrollViewWidth + offset), 0);
                    offset += titleButtons[i].getRight() - (scrollViewWidth + offset);
                }
                if (offset > titleButtons[i].getLeft()) {
                    titleScroll.smoothScrollBy(titleButtons[i].getLeft() - offset, 0);
                    offset += titleButtons[i].getLeft() - offset;
                }
            } else {
                titleButtons[i].setChecked(false);
                titleButtons[i].setTextColor(getResources().getColor( R.color.course_title_color));
            }
        }
    }

    /**
     * Only switches the page; check state and colours follow through onPageSelected.
     */
    private class TabClickListener implements View.OnClickListener {
        private int number;

        public TabClickListener(final int number) {
            this.number = number;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(number);
        }
    }

    /**
     * Focusing a tab moves the pager to it and rewires every menu button's down focus, so
     * returning from the menus lands on this tab again.
     */
    private class TabFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (titleButtons != null) {
                if (hasFocus) {
                    for (int i = 0; i < titleButtons.length; i++) {
                        if (titleButtons[i].getId() == v.getId()) {
                            if (menuButtons != null && menuButtons.length > 0) {
                                for (int j = 0; j < menuButtons.length; j++) {
                                    menuButtons[j].setNextFocusDownId(2457 + i);
                                }
                            }
                            viewPager.setCurrentItem(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the back image is registered with this activity as its click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_zt_datails_activity_back:
                goBack();
                break;
        }
    }

    public void goBack() {
        finish();
    }

    /**
     * Clears the stored fromType before closing. The back image and the header's centre key close
     * without clearing it.
     */
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        if (keyCoder == KeyEvent.KEYCODE_BACK) {
            PreferenceUtils.put(this, "fromType", "");
            finish();
            return true;
        }
        return super.onKeyDown(keyCoder, event);
    }

    /**
     * Drops messages already queued for the handler. A worker thread that finishes later can still
     * post a new one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        viewPager.removeAllViewsInLayout();
        fragments.clear();
        pagerAdapter=null;
        System.gc();
    }
}
