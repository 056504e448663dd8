package com.priritro.appstore.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.CourseListAdapter2;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Coursekind;
import com.priritro.appstore.pojo.Video;
import com.priritro.appstore.pojo.ZhztInfoMenu;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.appstore.utils.AppMemoryListener;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.payment.util.DisplayUtil;
import com.priritro.appstore.utils.TabHelper;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.activity.PaymentFamousDoctorActivity;
import com.priritro.payment.activity.PaymentGjb_V2_Activity;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.payment.activity.PaymentOneQR_V2_Activity;
import com.priritro.payment.activity.PaymentPolymerizeActivity;
import com.priritro.payment.activity.PaymentQyktActivity;
import com.priritro.payment.activity.PhonePaymentActivity;
import com.priritro.payment.util.DeviceUtils;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registers itself as the click listener for the two arrows and the close button, and as the
 * player's prepared, completion, error and info listener, so playback begins from onPrepared as
 * soon as a path is set.
 */
public class TwoCourse_v2_Activity extends BaseActivity implements View.OnClickListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {

    /**
     * GROUP_TAG and TITLE_TAG tell TabHelper.loadStyledImage whether it is styling a button in the
     * group row or in the title row.
     */
    private static final int GROUP_TAG = 1001;
    private static final int TITLE_TAG = 1002;
    private static final int COURSE_TAG = 1003;
    /**
     * Supplies the authority string sent with every OttApi request made here and with the payment
     * intent.
     */
    private AuthManager authProvider;

    private IjkVideoView videoView;
    /**
     * Zhztinfoid of the title to preselect, derived from the "position" extra in initViews; it is
     * also passed on to the payment screen.
     */
    private String entityId;
    /**
     * channelType and apkType are read from preferences in initViews and choose endpoints, payment
     * screens, image variants and some lifecycle behaviour.
     */
    private String channelType;
    private String apkType;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private LinearLayout videoListLayout;
    private RadioGroup groupRadioGroup;
    private RadioGroup titleRadioGroup;
    private RadioButton[] groupRadioButtons;
    private RadioButton[] titleRadioButtons;

    private SmoothHorizontalScrollView videoScroll;
    private SmoothHorizontalScrollView titleScroll;
    private FrameLayout frameLayout;
    private ImageView backgroundImage;
    private ImageView finishButton;
    private GridViewTV videoGrid;
    private MainUpView mainUpView;
    /**
     * The view the MainUpView highlight last moved to; it is passed as the old view so the
     * highlight animates from there to the new cell.
     */
    private View lastFocusedView;
    /**
     * List parsed from the latest 300 or 600 reply. Cover listeners index it with the same
     * positions used for coverImages, since both are built from one reply.
     */
    private ArrayList<CourseResultRes> courseResults;
    private CourseListAdapter2 courseAdapter;

    private EffectNoDrawBridge effectBridge;

    /**
     * sourceId and courseId describe the cover chosen last and are read by requestVideoUrl.
     */
    private String sourceId;
    private String gradeId;
    /**
     * A value of 1 sends requestPlayUrl through requestAuthorization; any other value asks
     * requestVideoUrl directly. It also selects the onResume branch.
     */
    private int isFree = 1;
    /**
     * Index of the cover last clicked; the focus listener keeps btn_current on it while other
     * covers switch between their default and select images.
     */
    private int selectedCover = 0;
    private String sourceArg;
    private ImageView[] coverImages;
    private RelativeLayout courseLayout;
    private String courseId;
    private Video video;
    /**
     * Group type of the last checked menu button; "pyd_02" switches the screen to grid mode and
     * changes what title clicks and onResume do.
     */
    private String groupType;
    private int width, screenHeight;
    private ImageView serviceImage;
    /**
     * "result" string from the last non-LT authorization reply; "false" leads to the payment
     * screen and makes onResume keep the player paused.
     */
    private String loginResult;
    private String orderFrom;
    private String uniqueStr, deviceName;
    /**
     * Created on the main thread with the no-argument constructor, so it binds to the main looper
     * and every branch below runs where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    try {
                        String json = (String) msg.obj;
                        // An empty body and the literal text "null" both count as no data; a
                        // missing menu is silent here, while the 200 and 300 branches show a
                        // toast.
                        if (TextUtils.isEmpty(json) || "null".equals(msg.obj)) return;
                        // Each array element is parsed on its own into a menu entry; any
                        // exception, including one from a single bad element, drops the whole
                        // menu.
                        JSONArray jsonArray = new JSONArray(json);
                        List<ZhztInfoMenu> menus = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ZhztInfoMenu menu = net.tsz.afinal.JsonUtils.parseObject(jsonArray.getString(i), ZhztInfoMenu.class);
                            menus.add(menu);
                        }
                        showGroupMenu(menus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 200:
                    try {
                        String json = (String) msg.obj;
                        if (TextUtils.isEmpty(json) || "null".equals(msg.obj)) {
                            Toast.makeText(TwoCourse_v2_Activity.this, R.string._data_is_null, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only JSONException is caught here, so the title list is shown only when
                        // every element parses.
                        JSONArray jsonArray = new JSONArray(json);
                        List<Ztgroup> groups = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Ztgroup group = net.tsz.afinal.JsonUtils.parseObject(jsonArray.getString(i), Ztgroup.class);
                            groups.add(group);
                        }
                        showZtgroupTitles(groups);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 300:
                    String json = (String) msg.obj;
                    if (TextUtils.isEmpty(json) || "null".equals(msg.obj)) {
                        Toast.makeText(TwoCourse_v2_Activity.this, R.string._data_is_null, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Course course = (Course) JsonUtils.parseJson(json, Course.class);
                        // Only a reply carrying a "result" array replaces the covers; without it
                        // the previous courseResults and cover strip stay in place.
                        if (jsonObject.has("result")) {
                            courseResults = new ArrayList<>();
                            for (int i = 0; i < jsonObject.getJSONArray("result").length(); i++) {
                                CourseResultRes resultRes = net.tsz.afinal.JsonUtils.parseObject(jsonObject.getJSONArray("result").get(i).toString(), CourseResultRes.class);
                                // The nested "coursekind" object is parsed separately and set on
                                // the entry only when it has a "kindname" key.
                                JSONObject coursekindObject = jsonObject.getJSONArray("result").optJSONObject(i).optJSONObject("coursekind");
                                if (coursekindObject != null && coursekindObject.has("kindname")) {
                                    Coursekind coursekind = net.tsz.afinal.JsonUtils.parseObject(coursekindObject.toString(), Coursekind.class);
                                    resultRes.setCoursekind(coursekind);
                                }
                                courseResults.add(resultRes);
                            }
                            course.setResultRes(courseResults);
                            // Replaces the cover strip and starts playback of its first cover.
                            showCourseCovers(courseResults);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 400:
                    handleAuthResult(msg);
                    break;
                case 500:
                    handleVideoResult(msg);
                    break;
                case 600:
                    handleCourseResult(msg);
                    break;
                case 700:
                    // Posted by delayFocusFirstItem; it focuses the first grid cell and moves the
                    // highlight there, but only when the grid already has child views.
                    if (TwoCourse_v2_Activity.this.videoGrid.getChildCount() > 0) {
                        TwoCourse_v2_Activity.this.videoGrid.getChildAt(0).requestFocus();
                        TwoCourse_v2_Activity.this.mainUpView.setFocusView(TwoCourse_v2_Activity.this.videoGrid.getChildAt(0), TwoCourse_v2_Activity.this.lastFocusedView, 1.0f);
                        TwoCourse_v2_Activity.this.lastFocusedView = TwoCourse_v2_Activity.this.videoGrid.getChildAt(0);
                    }
                    break;
            }
        }
    };

    /**
     * Rebuilds the group row from the menu list and wires each button to a GroupClickListener with
     * its menu and index, then checks the first button and loads that group's titles. A null or
     * empty list leaves the current row untouched.
     */
    private void showGroupMenu(List<ZhztInfoMenu> menus) {
        if (menus == null || menus.size() <= 0) return;
        if (groupRadioGroup.getChildCount() > 0) groupRadioGroup.removeAllViews();
        groupRadioButtons = new RadioButton[menus.size()];
        for (int i = 0; i < menus.size(); i++) {
            groupRadioButtons[i] = (RadioButton) LayoutInflater.from(TwoCourse_v2_Activity.this).inflate(R.layout.radio_button_course_type, null);
            // Group ids start at 1911 and title ids at 2184, so the third group button gets 1913
            // and the third title button 2186; the two ranges stay apart while there are fewer
            // than 273 groups.
            groupRadioButtons[i].setId(i + 1911);
            // The menu is handed to TabHelper just before button i is styled, so each button is
            // styled from its own menu entry.
            TabHelper.getInstance(this).setZhztMenu(menus.get(i));
            TabHelper.getInstance(this).loadStyledImage(groupRadioButtons[i], groupRadioGroup, i, GROUP_TAG);
            groupRadioButtons[i].setOnClickListener(new GroupClickListener(menus.get(i), i));
            groupRadioGroup.addView(groupRadioButtons[i]);
        }
        // The first group is checked in code, and selectedCover goes back to 0 for the new
        // content.
        groupRadioButtons[0].setChecked(true);
        selectedCover = 0;
        // groupType is assigned after loadZtgroups starts its thread, yet showZtgroupTitles still
        // sees the new value, because the 200 message is handled on the main thread only after
        // this method has returned.
        loadZtgroups(menus.get(0).getGroup_type());
        groupType = menus.get(0).getGroup_type();
    }

    /**
     * Rebuilds the title row. Outside grid mode, a title whose Zhztinfoid equals entityId is
     * checked, focused and requested as covers; afterwards the mode decides the layout, either the
     * player, arrows and cover strip, or the grid panel with the player paused and hidden.
     */
    private void showZtgroupTitles(List<Ztgroup> groups) {
        if (groups != null && groups.size() > 0) {
            if (titleRadioGroup.getChildCount() > 0)
                titleRadioGroup.removeAllViews();
            titleRadioButtons = new RadioButton[groups.size()];
            boolean hasChecked = false;
            for (int i = 0; i < groups.size(); i++) {
                titleRadioButtons[i] = (RadioButton) LayoutInflater.from(TwoCourse_v2_Activity.this).inflate(R.layout.radio_button_course_type, null);
                titleRadioButtons[i].setId(i + 2184);
                TabHelper.getInstance(this).setZtGroup(groups.get(i));
                TabHelper.getInstance(this).loadStyledImage(titleRadioButtons[i], titleRadioGroup, i, TITLE_TAG);
                titleRadioButtons[i].setOnClickListener(new TitleClickListener(groups.get(i), i));
                titleRadioGroup.addView(titleRadioButtons[i]);

                // For example, when the screen opens with position 1, entityId is "pyd2_03", so a
                // title with that id is checked and requested with code 300.
                if (groups.get(i).getZhztinfoid().equals(entityId) && !"pyd_02".equals(groupType)) {
                    hasChecked = true;
                    titleRadioButtons[i].setChecked(true);
                    titleRadioButtons[i].requestFocus();
                    requestResourceInfo(groups.get(i).getZhztinfoid(), 300);
                }
            }

            if (!"pyd_02".equals(groupType)) {
                videoView.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
                videoScroll.setVisibility(View.VISIBLE);
                courseLayout.setVisibility(View.GONE);
                // Falls back to the first title when nothing matched, for instance when position
                // was outside 0 to 2 and entityId stayed null.
                if (!hasChecked) {
                    titleRadioButtons[0].setChecked(true);
                    requestResourceInfo(groups.get(0).getZhztinfoid(), 300);
                }
            } else {
                if (videoView.isPlaying()) videoView.pause();
                videoView.setVisibility(View.GONE);
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
                videoScroll.setVisibility(View.GONE);
                courseLayout.setVisibility(View.VISIBLE);
                // hasChecked is always false in this mode, so the first title is requested with
                // code 600 and a fixed background image, sized to the scaled screen, is shown
                // behind the grid.
                if (!hasChecked) {
                    titleRadioButtons[0].setChecked(true);
                    titleRadioButtons[0].requestFocus();
                    requestResourceInfo(groups.get(0).getZhztinfoid(), 600);
                    Glide.with(this)
                            .load(Integer.valueOf(R.drawable.bg_shengmu))
                            .centerCrop()
                            .override(width, screenHeight)
                            .into(backgroundImage);
                }
            }
        }
    }

    /**
     * Builds the horizontal cover strip for covers mode, then selects the first cover and asks for
     * its play address. Before that it moves the title scroll to the w_230 left margin;
     * setupVideoGrid uses w_430 instead.
     */
    private void showCourseCovers(List<CourseResultRes> resultRes) {
        if (resultRes == null || resultRes.size() <= 0) return;
        if (videoListLayout.getChildCount() > 0) videoListLayout.removeAllViews();
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(titleScroll
                .getLayoutParams());
        fl.leftMargin = (int) getResources().getDimension(R.dimen.w_230);
        fl.topMargin = (int) getResources().getDimension(R.dimen.w_50);
        titleScroll.setLayoutParams(fl);
        // When the first entry has no btn_current image, no covers are built and no playback is
        // requested.
        if (TextUtils.isEmpty(resultRes.get(0).getBtn_current())) return;
        coverImages = new ImageView[resultRes.size()];
        for (int i = 0; i < resultRes.size(); i++) {
            FrameLayout layout = (FrameLayout) LayoutInflater.from(TwoCourse_v2_Activity.this).inflate(R.layout.radio_button_pyd_type, null);
            coverImages[i] = (ImageView) layout.findViewById(R.id.pydImage);
            ImageView freeImage = (ImageView) layout.findViewById(R.id.imageview);
            coverImages[i].setNextFocusDownId(R.id.pydImage);
            // Each cover is focusable in both key and touch mode, so D-pad focus can land on it
            // and trigger its CoverFocusListener.
            coverImages[i].setFocusable(true);
            coverImages[i].setClickable(true);
            coverImages[i].setFocusableInTouchMode(true);
            // Covers start with btn_default, and SOURCE caching keeps the original download, as
            // the focus listener also does for these images.
            Glide.with(this)
                    .load(resultRes.get(i).getBtn_default())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(coverImages[i]);
            // An is_free value of 1 hides the badge on the cover; any other value shows it.
            if (resultRes.get(i).getIs_free() == 1) {
                freeImage.setVisibility(View.GONE);
            } else {
                freeImage.setVisibility(View.VISIBLE);
            }
            final int index = i;
            // A click records this cover as selected, copies its ids into the shared fields,
            // requests playback, and repaints so that only this cover shows btn_current.
            coverImages[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedCover = index;
                    sourceId = courseResults.get(index).getSourceid();
                    isFree = courseResults.get(index).getIs_free();
                    courseId = courseResults.get(index).getId();
                    requestPlayUrl();
                    refreshCoverImages(index);
                }
            });
            coverImages[i].setOnFocusChangeListener(new CoverFocusListener(i));
            videoListLayout.addView(layout);
        }

        // The left arrow starts hidden because the first cover takes focus; the right arrow is
        // hidden when there are fewer than 9 covers. CoverFocusListener changes both as focus
        // moves.
        leftArrow.setVisibility(View.GONE);
        if (resultRes.size() < 9) rightArrow.setVisibility(View.GONE);
        // gradeId receives the same fixed value that the grid passes as course_play_grade_id, and
        // requestAuthorization sends it with the play request.
        gradeId = "84500042-a0a3-498a-a523-e8a9d010cc2c";
        sourceId = resultRes.get(0).getSourceid();
        isFree = resultRes.get(0).getIs_free();
        courseId = resultRes.get(0).getId();
        // The first cover gets its btn_current image to match selectedCover being 0 after a fresh
        // group load.
        Glide.with(this).load(resultRes.get(0).getBtn_current()).into(coverImages[0]);
        coverImages[0].requestFocus(); // 焦点自动移动到第一个微课
        requestPlayUrl();
    }

    /**
     * Grid-mode counterpart of the 300 branch: it parses "result" and the optional coursekind in
     * the same way, but the list feeds setupVideoGrid and no playback starts.
     */
    private void handleCourseResult(Message msg) {
        String json = (String) msg.obj;
        if (TextUtils.isEmpty(json) || "null".equals(msg.obj)) {
            Toast.makeText(TwoCourse_v2_Activity.this, R.string._data_is_null, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Course course = (Course) JsonUtils.parseJson(json, Course.class);
            if (jsonObject.has("result")) {
                courseResults = new ArrayList<>();
                for (int i = 0; i < jsonObject.getJSONArray("result").length(); i++) {
                    CourseResultRes resultRes = net.tsz.afinal.JsonUtils.parseObject(jsonObject.getJSONArray("result").get(i).toString(), CourseResultRes.class);
                    JSONObject coursekindObject = jsonObject.getJSONArray("result").optJSONObject(i).optJSONObject("coursekind");
                    if (coursekindObject != null && coursekindObject.has("kindname")) {
                        Coursekind coursekind = net.tsz.afinal.JsonUtils.parseObject(coursekindObject.toString(), Coursekind.class);
                        resultRes.setCoursekind(coursekind);
                    }
                    courseResults.add(resultRes);
                }
                course.setResultRes(courseResults);
                setupVideoGrid(courseResults);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the grid panel. The title row moves to the w_430 margin, the MainUpView highlight
     * gets a new bridge with a 200 ms move animation and a padded light frame drawn above the
     * grid, and a three-column adapter is set over the list. Each call creates a new bridge and a
     * new adapter.
     */
    private void setupVideoGrid(final ArrayList<CourseResultRes> courseResults) {
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(titleScroll
                .getLayoutParams());
        fl.leftMargin = (int) getResources().getDimension(R.dimen.w_430);
        fl.topMargin = (int) getResources().getDimension(R.dimen.w_50);
        titleScroll.setLayoutParams(fl);
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.white_light_10);
        mainUpView.setDrawUpRectPadding(new Rect(10, 0, 0, -10));
        mainUpView.bringToFront();
        videoGrid.setNumColumns(3);
        courseAdapter = new CourseListAdapter2(TwoCourse_v2_Activity.this, courseResults);
        videoGrid.setAdapter(courseAdapter);
        // A click opens VideoAuthActivity with the course's sourceid, its is_free value and the
        // fixed grade id; the player on this screen is not used for grid items.
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TwoCourse_v2_Activity.this, VideoAuthActivity.class);
                intent.putExtra("course_play_video_id", courseResults.get(position).getSourceid());
                intent.putExtra("isFree", courseResults.get(position).getIs_free());
                intent.putExtra("course_play_grade_id", "84500042-a0a3-498a-a523-e8a9d010cc2c");
                startActivity(intent);
            }
        });
        // Selection moves focus and the highlight to the selected cell, animating from
        // lastFocusedView; a null view is ignored.
        videoGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    view.requestFocus();
                    mainUpView.setFocusView(view, lastFocusedView, 1.0f);
                    lastFocusedView = view;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // When the grid itself gains focus, it hands focus to its first visible cell; when it
        // loses focus, the highlight is hidden.
        videoGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    GridViewTV gridViewTV = (GridViewTV) v;
                    if (gridViewTV.getChildCount() > 0) {
                        gridViewTV.getChildAt(0).requestFocus();
                        mainUpView.setFocusView(gridViewTV.getChildAt(0), lastFocusedView, 1.0f);
                        lastFocusedView = gridViewTV.getChildAt(0);
                    }
                } else {
                    mainUpView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches the topic's menu off the main thread and posts the raw reply with code 100; a null
     * reply is posted as well and then ignored by the handler.
     */
    public void loadZhztMenu(final String topicId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchTopicMenu(topicId, apkType, authProvider.getAuthority());
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    public void loadZtgroups(final String groupId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                // An apkType containing "xxtbkt" or "xcg", or equal to "qykt", uses
                // fetchSpecialGroupV2; any other value, including an empty one, uses
                // fetchSpecialGroupById. Both replies go to the 200 branch.
                if (apkType.contains("xxtbkt") || apkType.contains("xcg") || "qykt".equals(apkType))
                    result = OttApi.fetchSpecialGroupV2(groupId, apkType, authProvider.getAuthority());
                else
                    result = OttApi.fetchSpecialGroupById(groupId, apkType, authProvider.getAuthority());
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Shared by covers and grid mode: the caller chooses the handler branch that parses the page
     * through what, 300 for covers or 600 for the grid, and the request always sends "1", "60" and
     * "video".
     */
    private void requestResourceInfo(final String groupId, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchCoursePage(groupId, "1", "60", "video", authProvider.getAuthority());
                handler.obtainMessage(what, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Waits 500 ms on a background thread before posting 700, which gives the grid time to create
     * child views before that branch checks for them; an interrupt skips the post.
     */
    private void delayFocusFirstItem() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    handler.obtainMessage(700).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Picks one of three calls: PaymentApi.authorize for channel "LT"; otherwise fetchVideoPlay
     * when the "dicname" preference is non-empty (its default is "v2", so only a stored empty
     * value reaches the last branch); otherwise fetchUserVideo. Every reply goes to
     * handleAuthResult through code 400.
     */
    public void requestAuthorization() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                String dicName = (String) PreferenceUtils.get(TwoCourse_v2_Activity.this.getApplication(), "dicname", "v2");
                if ("LT".equals(channelType)) {
                    response = PaymentApi.authorize(apkType);
                } else if (!TextUtils.isEmpty(dicName)) {
                    response = OttApi.fetchVideoPlay(gradeId, channelType, apkType, uniqueStr, deviceName, sourceArg, "", authProvider.getAuthority(), TwoCourse_v2_Activity.this);
                } else {
                    response = OttApi.fetchUserVideo(gradeId, apkType, sourceArg, "", authProvider.getAuthority(), TwoCourse_v2_Activity.this);
                }
                TwoCourse_v2_Activity.this.handler.sendMessage(TwoCourse_v2_Activity.this.handler.obtainMessage(400, response));
            }
        }).start();
    }

    /**
     * An isFree of 0 uses fetchUserVideoV2, which also sends apkType; any other value uses
     * fetchUserVideoList. Both post code 500 for handleVideoResult.
     */
    public void requestVideoUrl() {
        if (isFree == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String response = OttApi.fetchUserVideoV2(sourceId, authProvider.getAuthority(), courseId, apkType);
                    TwoCourse_v2_Activity.this.handler.sendMessage(TwoCourse_v2_Activity.this.handler.obtainMessage(500, response));
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String response = OttApi.fetchUserVideoList(sourceId, authProvider.getAuthority(), courseId);
                    TwoCourse_v2_Activity.this.handler.sendMessage(TwoCourse_v2_Activity.this.handler.obtainMessage(500, response));
                }
            }).start();
        }
    }

    /**
     * Empty or "null" replies are dropped. For "LT", result 13100001 opens payment, 0 requests the
     * play address, and any other value shows a toast and closes the screen; a reply without
     * "result" does nothing. For other channels, an "unlogined" key triggers authentication and a
     * new request; otherwise a "result" of "false" opens payment and any other value requests the
     * play address.
     */
    public void handleAuthResult(Message msg) {
        String jsonStr = (String) msg.obj;
        if (TextUtils.isEmpty(jsonStr) || TextUtils.equals("null", jsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if ("LT".equals(channelType)) {
                int result;
                if (jsonObject.has("result")) {
                    result = jsonObject.optInt("result");
                } else return;
                if (result == 13100001) startPaymentActivity();
                else if (result == 0) requestVideoUrl();
                else {
                    Toast.makeText(this, this.getResources().getString(R.string.lt_authorize_result_code_error), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                if (!jsonObject.has("unlogined")) {
                    // getString throws JSONException when "result" is absent; the catch below
                    // prints it and nothing else happens.
                    loginResult = jsonObject.getString("result");
                    if (TextUtils.equals("false", loginResult)) startPaymentActivity();
                    else requestVideoUrl();
                } else {
                    sessionManager.authenticateAsync();
                    requestAuthorization();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty reply shows the play error. dismissDialog runs before parsing, so it is called
     * whether or not parsing succeeds. An "unlogined" key restarts from authentication and
     * requestAuthorization; any other object becomes the current Video and is given to the player.
     */
    public void handleVideoResult(Message msg) {
        String jsonStr = (String) msg.obj;
        if (TextUtils.isEmpty(jsonStr) || TextUtils.equals("null", jsonStr)) {
            showPlayError();
            return;
        }
        try {
            dismissDialog();
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("unlogined")) {
                sessionManager.authenticateAsync();
                requestAuthorization();
            } else {
                Video video = net.tsz.afinal.JsonUtils.parseObject(jsonStr, Video.class);
                this.video = video;
                setPlayerSource();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showPlayError();
        }
    }

    private void setPlayerSource() {
        // The player is made visible first, because grid mode and a refused payment both hide it.
        videoView.setVisibility(View.VISIBLE);
        if ("Hisense".equals(channelType)) {
            if (video != null && !TextUtils.isEmpty(video.getQcloud_video_url_05())) {
                if (video.getQcloud_video_url_05().startsWith("http://")) {
                    String httpsUrl = video.getQcloud_video_url_05().replace("http://", "https://");
                    videoView.setVideoPath(httpsUrl);
                }
            } else if (video != null && !TextUtils.isEmpty(video.getQcloud_video_url_01())) {
                if (video.getQcloud_video_url_01().startsWith("http://")) {
                    String httpsUrl = video.getQcloud_video_url_01().replace("http://", "https://");
                    videoView.setVideoPath(httpsUrl);
                }
            } else showPlayError();
        } else {
            if (video != null && !TextUtils.isEmpty(video.getQcloud_video_url_05())) {
                videoView.setVideoPath(video.getQcloud_video_url_05());
            } else if (video != null && !TextUtils.isEmpty(video.getQcloud_video_url_01())) {
                videoView.setVideoPath(video.getQcloud_video_url_01());
            } else showPlayError();
        }
    }

    /**
     * Chooses a payment screen class on a background thread and starts it for a result, using
     * AppConstants.limitDefault as the request code that onActivityResult checks.
     */
    public void startPaymentActivity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Class clazz;
                // Read from the same "channel_type" preference as channelType and sent on as the
                // "channelType" extra.
                String deviceModel = (String) PreferenceUtils.get(TwoCourse_v2_Activity.this, "channel_type", "");
                if (DeviceUtils.isLargeScreen(TwoCourse_v2_Activity.this)) {
                    // On a large screen the package name is tested first, then apkType, then the
                    // channel. For example, a package ending in "xxtbkt" gets PaymentOneQRActivity
                    // on channel "LT" and PaymentPolymerizeActivity on any other channel.
                    if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxyw001") || getPackageName().contains("xxtbkt.oppo") || getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")) {
                        if ("LT".equals(deviceModel)) {
                            clazz = PaymentOneQRActivity.class;
                        } else {
                            clazz = PaymentPolymerizeActivity.class;
                        }
                    } else if (getPackageName().contains("xxyw002")) {
                        if ("LT".equals(deviceModel)) {
                            clazz = PaymentOneQRActivity.class;
                        } else {
                            clazz = PaymentPolymerizeActivity.class;
                        }
                    } else if (apkType.startsWith("v4")) {
                        if ("LT".equals(deviceModel)) {
                            clazz = PaymentOneQRActivity.class;
                        } else {
                            clazz = PaymentOneQR_V2_Activity.class;
                        }
                    } else if ("jkmy".equals(apkType)) {
                        clazz = PaymentFamousDoctorActivity.class;
                    } else if (deviceModel.contains("_by")) {
                        clazz = PaymentQyktActivity.class;
                    } else if ("v1_ott_gjb".equals(apkType)) {
                        clazz = PaymentGjb_V2_Activity.class;
                    } else {
                        clazz = PaymentOneQRActivity.class;
                    }
                } else if (deviceModel.startsWith("mm_10086_")) {
                    clazz = MobileMActivity.class;
                } else if (deviceModel.startsWith("3jidi_phone_")) {
                    clazz = PhonePaymentActivity.class;
                } else if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxyw001") || getPackageName().contains("xxtbkt.oppo") || getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")) {
                    if ("LT".equals(deviceModel)) {
                        clazz = PaymentOneQRActivity.class;
                    } else {
                        clazz = PaymentPolymerizeActivity.class;
                    }
                } else if (getPackageName().contains("xxyw002")) {
                    if ("LT".equals(deviceModel)) {
                        clazz = PaymentOneQRActivity.class;
                    } else {
                        clazz = PaymentPolymerizeActivity.class;
                    }
                } else if (apkType.startsWith("v4")) {
                    if ("LT".equals(deviceModel)) {
                        clazz = PaymentOneQRActivity.class;
                    } else {
                        clazz = PaymentOneQR_V2_Activity.class;
                    }
                } else if ("jkmy".equals(apkType)) {
                    clazz = PaymentFamousDoctorActivity.class;
                } else if (deviceModel.contains("_by")) {
                    clazz = PaymentQyktActivity.class;
                } else if ("v1_ott_gjb".equals(apkType)) {
                    clazz = PaymentGjb_V2_Activity.class;
                } else {
                    clazz = PaymentOneQRActivity.class;
                }
                // The intent carries the stored apk type, the channel, the authority as
                // "JSESSIONID", the stored package name, orderFrom and entityId.
                Intent intent = new Intent(TwoCourse_v2_Activity.this.getApplication(), clazz);
                String apk_type = (String) PreferenceUtils.get(TwoCourse_v2_Activity.this.getApplication(), "apk_type", "");
                intent.putExtra("apkType", apk_type);
                intent.putExtra("channelType", deviceModel);
                intent.putExtra("JSESSIONID", authProvider.getAuthority());
                String packageName = (String) PreferenceUtils.get(TwoCourse_v2_Activity.this.getApplication(), "packageName", "");
                intent.putExtra("packageName", packageName);
                Object days = PreferenceUtils.get(TwoCourse_v2_Activity.this.getApplication(), "days", Integer.valueOf(0));
                // days is sent as text; a stored 30 becomes "30", and a missing value becomes "0".
                intent.putExtra("days", "" + days);
                intent.putExtra("orderFrom", orderFrom);
                intent.putExtra("entityId", entityId);
                startActivityForResult(intent, AppConstants.limitDefault.intValue());
            }
        }).start();
    }

    public void showPlayError() {
        Toast.makeText(this, getString(R.string.paly_error_msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_course_v2);
        initViews();
    }

    /**
     * Binds the views and listeners, reads channel and apk type, picks the service image, maps the
     * launch position to entityId, loads the player's native libraries and starts the load chain.
     */
    private void initViews() {
        // Screen width and height are passed through AppMemoryListener.scaleByMemory and used as
        // the Glide override size for full-screen backgrounds.
        width = AppMemoryListener.scaleByMemory(DisplayUtil.getScreenWidth(this));
        screenHeight = AppMemoryListener.scaleByMemory(DisplayUtil.getScreenHeight(this));
        courseLayout = (RelativeLayout) findViewById(R.id.rl_two_v2_activity_course);
        videoGrid = (GridViewTV) findViewById(R.id.gridview);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        backgroundImage = (ImageView) findViewById(R.id.framelayout_image);
        groupRadioGroup = (RadioGroup) findViewById(R.id.rg_two_course_group);
        titleRadioGroup = (RadioGroup) findViewById(R.id.rg_two_course_title);
        videoListLayout = (LinearLayout) findViewById(R.id.ll_two_course_video_list);
        titleScroll = (SmoothHorizontalScrollView) findViewById(R.id.horizontal_scrollview_title);
        videoScroll = (SmoothHorizontalScrollView) findViewById(R.id.horizontal_scrollview_video);
        leftArrow = (ImageView) findViewById(R.id.iv_activity_two_course_v2_left);
        rightArrow = (ImageView) findViewById(R.id.iv_activity_two_course_v2_right);
        finishButton = (ImageView) findViewById(R.id.iv_activity_two_course_v2_finish);
        videoView = (IjkVideoView) findViewById(R.id.video_view);
        serviceImage = (ImageView) findViewById(R.id.iv_activity_two_course_v2_kf);

        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);

        authProvider = new AuthManager(this);
        channelType = (String) PreferenceUtils.get(this, "channel_type", "");
        apkType = (String) PreferenceUtils.get(this, "apk_type", "");

        // Four channel tests choose between two service images; DiskCacheStrategy.NONE keeps them
        // out of Glide's disk cache.
        if (channelType.contains("LeTV") || "FunTV".equals(channelType) || channelType.contains("YunOS") || "Hisense".equals(channelType))
            loadBackgroundWithCache("https://cdn.appstore.example/upload/pics/ott_v2/menu_bg/pyd_kf_phone.png", serviceImage, DiskCacheStrategy.NONE, true);
        else
            loadBackgroundWithCache("https://cdn.appstore.example/upload/pics/ott_v2/menu_bg/pyd_gzh_qr.png", serviceImage, DiskCacheStrategy.NONE, true);

        // Position 0 maps to "pyd2_01", 1 to "pyd2_03" and 2 to "pyd2_02"; any other value leaves
        // entityId null, so showZtgroupTitles falls back to the first title.
        int position = getIntent().getIntExtra("position", 0);
        uniqueStr = DeviceUtils.getDeviceIdentifier(this);
        deviceName = DeviceInfoUtils.getDeviceType(this);
        // A stored "fromType" of "home" gives "homezhztPage_v2orderFrom"; a missing one leaves
        // only the suffix.
        orderFrom = (String) PreferenceUtils.get(this, "fromType", "") + "zhztPage_v2orderFrom";
        switch (position) {
            case 0:
                entityId = "pyd2_01";
                break;
            case 1:
                entityId = "pyd2_03";
                break;
            case 2:
                entityId = "pyd2_02";
                break;
        }

        // Loads the ijkplayer native libraries once, before any path reaches the video view.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        // Starts the chain: the 100 reply builds the groups, which request titles, which then
        // request covers or the grid.
        loadZhztMenu("pyd_01");

    }

    /**
     * isFree 1 goes through requestAuthorization first; any other value asks requestVideoUrl
     * directly. Both start their own threads, so this outer thread only makes the choice.
     */
    private void requestPlayUrl() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isFree == 1) {
                    requestAuthorization();
                } else {
                    requestVideoUrl();
                }
            }
        }).start();
    }

    /**
     * The arrows scroll the cover strip 300 pixels left or right, and the close button finishes
     * the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_activity_two_course_v2_left) {
            videoScroll.scrollBy(-300, 0);
        } else if (v.getId() == R.id.iv_activity_two_course_v2_right) {
            videoScroll.scrollBy(+300, 0);
        } else if (v.getId() == R.id.iv_activity_two_course_v2_finish) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the payment request code is handled. resultCode 1 requests the play address again
        // with the current sourceId; any other result pauses and hides the player and shows the
        // default background.
        if (requestCode == AppConstants.limitDefault.intValue()) {
            if (resultCode == 1) {
                requestVideoUrl();
            } else {
                if (videoView.isPlaying()) videoView.pause();
                videoView.setVisibility(View.GONE);
                Glide.with(this).load(Integer.valueOf(R.drawable.two_activity_bg)).centerCrop().override(width, height).into(backgroundImage);
            }
        }
    }

    /**
     * Repaints every cover: the cover at index gets btn_current and the rest get btn_default. For
     * example, index 2 of 5 leaves covers 0, 1, 3 and 4 on their default images. It reads
     * courseResults at each cover position.
     */
    private void refreshCoverImages(int index) {
        for (int i = 0; i < coverImages.length; i++) {
            if (index != i) {
                Glide.with(this).load(courseResults.get(i).getBtn_default()).into(coverImages[i]);
            } else {
                Glide.with(this).load(courseResults.get(i).getBtn_current()).into(coverImages[i]);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only after a cover or grid list has loaded; grid mode keeps the player paused.
        if (courseResults != null && courseResults.size() > 0) {
            if ("pyd_02".equals(groupType)) {
                if (videoView.isPlaying()) videoView.pause();
            } else {
                // isFree 0 toggles the player, pausing it if it is playing and starting it if it
                // is not. Other values toggle only when loginResult is set and not "false";
                // otherwise the player stays paused.
                if (isFree == 0) {
                    if (videoView.isPlaying()) videoView.pause();
                    else videoView.start();
                } else if (!TextUtils.isEmpty(loginResult)) {
                    if (TextUtils.equals("false", loginResult)) {
                        if (videoView.isPlaying()) videoView.pause();
                    } else {
                        if (videoView.isPlaying()) videoView.pause();
                        else videoView.start();
                    }
                } else {
                    if (videoView.isPlaying()) videoView.pause();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the screen leaves the foreground.
        if (videoView.isPlaying()) videoView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoView.isPlaying()) videoView.pause();
        // On the DalsaRia_2_samsumg channel, leaving the screen closes it.
        if ("DalsaRia_2_samsumg".equals(channelType)) finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the frame background and stops playback as the screen is destroyed.
        frameLayout.setBackgroundResource(0);
        videoView.stopPlayback();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Any player error shows the play error toast.
        showPlayError();
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Starting in onPrepared means every setVideoPath call leads to playback without a
        // separate start call.
        videoView.start();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        return false;
    }

    /**
     * Keeps the menu entry and its index from when the button was built.
     */
    private class GroupClickListener implements View.OnClickListener {

        private int number;
        private ZhztInfoMenu menu;

        public GroupClickListener(ZhztInfoMenu menu, int number) {
            this.menu = menu;
            this.number = number;
        }

        @Override
        public void onClick(View v) {
            // Ignores the click when the index is beyond the current button array, or when the
            // menu or its group type is missing.
            if (groupRadioButtons.length <= number || menu == null || TextUtils.isEmpty(menu.getGroup_type()))
                return;
            // groupType is set before the titles load, so the 200 reply builds the layout for the
            // new mode.
            groupType = menu.getGroup_type();
            groupRadioButtons[number].setChecked(true);
            loadZtgroups(menu.getGroup_type());
        }
    }

    /**
     * Keeps the title's group and its index from when the button was built.
     */
    private class TitleClickListener implements View.OnClickListener {

        private int number;
        private Ztgroup group;

        public TitleClickListener(Ztgroup group, int number) {
            this.group = group;
            this.number = number;
        }

        @Override
        public void onClick(View v) {
            if (titleRadioButtons.length <= number || group == null || TextUtils.isEmpty(group.getZhztinfoid()))
                return;
            // In grid mode, the ids "pyd2_04", "pyd2_05" and "pyd2_06" swap in a matching
            // background and other ids keep the current one; the list is then requested with 600.
            // In covers mode the title is requested with 300.
            if ("pyd_02".equals(groupType)) {
                switch (group.getZhztinfoid()) {
                    case "pyd2_04":
                        Glide.with(TwoCourse_v2_Activity.this)
                                .load(Integer.valueOf(R.drawable.bg_shengmu))
                                .centerCrop()
                                .override(width, height)
                                .into(backgroundImage);
                        break;
                    case "pyd2_05":
                        Glide.with(TwoCourse_v2_Activity.this)
                                .load(Integer.valueOf(R.drawable.bg_yunmu))
                                .centerCrop()
                                .override(width, height)
                                .into(backgroundImage);
                        break;
                    case "pyd2_06":
                        Glide.with(TwoCourse_v2_Activity.this)
                                .load(Integer.valueOf(R.drawable.bg_renduyinjie))
                                .centerCrop()
                                .override(width, height)
                                .into(backgroundImage);
                        break;
                }
                titleRadioButtons[number].setChecked(true);
                requestResourceInfo(group.getZhztinfoid(), 600);
            } else {
                titleRadioButtons[number].setChecked(true);
                requestResourceInfo(group.getZhztinfoid(), 300);
            }
        }
    }

    /**
     * Keeps the position of the cover it was attached to.
     */
    private class CoverFocusListener implements View.OnFocusChangeListener {
        private int number;

        public CoverFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Arrows follow the focused position: the first cover hides the left arrow, the last
            // hides the right, and covers in between show both. With a single cover, the
            // first-cover rule applies.
            if (v != null && hasFocus) {
                if (this.number == 0) {
                    leftArrow.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.VISIBLE);
                } else if (this.number == coverImages.length - 1) {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.GONE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                }

                // Repaints all covers: the focused one shows btn_current if it is selected and
                // btn_select otherwise; the others show btn_current if selected and btn_default
                // otherwise. For example, with selectedCover 2 and focus on 4, cover 4 shows its
                // select image, cover 2 its current image, and the rest their default images.
                for (int i = 0; i < courseResults.size(); i++) {
                    if (this.number == i) {
                        if (this.number == selectedCover) {
                            Glide.with(TwoCourse_v2_Activity.this)
                                    .load(courseResults.get(i).getBtn_current())
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(coverImages[i]);
                        } else {
                            Glide.with(TwoCourse_v2_Activity.this)
                                    .load(courseResults.get(i).getBtn_select())
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(coverImages[i]);
                        }
                    } else {
                        if (i == selectedCover) {
                            Glide.with(TwoCourse_v2_Activity.this)
                                    .load(courseResults.get(i).getBtn_current())
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(coverImages[i]);
                        } else {
                            Glide.with(TwoCourse_v2_Activity.this)
                                    .load(courseResults.get(i).getBtn_default())
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(coverImages[i]);
                        }
                    }
                }
            }
        }
    }
}
