/*
 * Builds a two-tab TV screen: one tab holds a video grid plus a scrolling column of long images
 * above a pay area, the other a second video grid plus two fixed images, and focus or click on
 * either tab button swaps which panel is visible. setupFocusAndListeners starts three background
 * threads that each fetch a config page and post the raw JSON to TeacherHandler with what codes
 * 100, 200 and 300. The handler routes these to setData, setPicture and setStudentData, which
 * parse the "result" array into Config lists and fill the grids or the image column. Grid clicks
 * go to playCourse, and the pay area goes to startPayment. A MainUpView draws the focus frame, and
 * lastFocusedView lets each move animate from the previous target.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ExperienceAdapter;
import com.priritro.appstore.adapter.SmallStudentAdapter;
import com.priritro.appstore.activity.MobileMActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.ConfigResultRes;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大师课堂Fragment
 */
public class MasterTeacherFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Built by setData once a non-empty video page arrives, so it stays null until then;
     * onFirstVisible and onVisible check for that.
     */
    private ExperienceAdapter experienceAdapter;
    private ImageView experienceButton;  //体验课程按钮
    private ImageView scholarlyStyleButton; //小慧学习法按钮
    /**
     * Rebuilt by setPicture with one entry per kept picture Config.
     */
    private ImageView[] pictureViews;//图片数组
    /**
     * Created in initView and appended to by setPicture; onFirstVisible pairs its index i with
     * config i of pictureResult, so both must hold the same number of entries in the same order.
     */
    private List<ImageView> pictureViewList;//图片集合
    private RelativeLayout experienceRelative;
    private RelativeLayout scholarlyStyleRelative;
    private View pictureView;
    private LinearLayout linear;
    /**
     * Taken from the "position" argument, or left at 0 when there are no arguments;
     * setupFocusAndListeners adds it to 2184 to get the up-focus target id of both tab buttons.
     */
    private int position;
    private TextView experienceText;
    private GridView experienceGridView;
    private MainUpView mainUpView;
    private EffectNoDrawBridge effectBridge;
    /**
     * The previous target of the focus frame; each focus or selection listener passes it to
     * setFocusView and then overwrites it with the new target.
     */
    private View lastFocusedView;
    private ScrollView imageScroll;
    /**
     * Set by setData; playCourse with type 1 indexes its configs by the clicked grid position.
     */
    private ConfigResultRes experienceResult;
    private ArrayList<Config> experienceConfigs;
    private RelativeLayout payRelative;
    private ConfigResultRes pictureResult;
    private ArrayList<Config> pictureConfigs;

    private ImageView merchantsImage;  
    private ImageView customerImage;  
    private SmallStudentAdapter studentAdapter;
    /**
     * Set by setStudentData; playCourse with type 2 indexes its configs by the clicked grid
     * position.
     */
    private ConfigResultRes studentResult;
    private ArrayList<Config> studentConfigs;
    private GridViewTV studentGrid;
    /**
     * Time of the last accepted course click. A click is dropped when it comes less than
     * CLICK_INTERVAL ms later. Example: accepted at 5000 ms, then 5600 is dropped (600 < 1000),
     * while 6000 is accepted (1000 is not < 1000).
     */
    private long lastClickTime = 0;
    private static final int CLICK_INTERVAL = 1000;

    private String apkType;
    private String channelType;
    private String uCode;
    /**
     * Read from preferences with a default of 0 and sent to the payment screen as a string.
     */
    private int days;
    /**
     * Sent as gradeId when the pay area is clicked; set once in initView and otherwise opaque
     * here.
     */
    private String defaultGradeId;
    private TeacherHandler handler;
    /**
     * Only read in this class, so it stays 0 and regaining focus puts the frame on the grid's
     * first child.
     */
    private int focusPosition = 0; //假设从第一个项开始选中

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_master_teacher;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The defaults passed are "" and 0. The casts assume each key was stored with that type;
        // later code calls contains and startsWith on apkType and channelType.
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        uCode = (String) PreferenceUtils.get(mActivity, "uCode", "");
        days = (Integer) PreferenceUtils.get(mActivity, "days", 0);
        defaultGradeId = "84500042-a0a3-498a-a523-e8a9d010cc2c";
        pictureViewList = new ArrayList<>();
        // When no arguments are set, position keeps its default of 0.
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("position");
        }

        // The handler has to exist before setupFocusAndListeners runs, because that method posts a
        // delayed runnable to it and starts loaders that send results to it. It is created without
        // a Looper, so it binds to the looper of the thread calling initView.
        handler = new TeacherHandler(this);
        experienceButton = (ImageView) findViewById(R.id.experience_button);
        scholarlyStyleButton = (ImageView) findViewById(R.id.scholarly_style_button);
        experienceButton.setOnFocusChangeListener(this);
        scholarlyStyleButton.setOnFocusChangeListener(this);
        experienceButton.setOnClickListener(this);
        scholarlyStyleButton.setOnClickListener(this);
        experienceRelative = (RelativeLayout) findViewById(R.id.experience_relative);
        scholarlyStyleRelative = (RelativeLayout) findViewById(R.id.scholarly_style_relative);
        mainUpView = (MainUpView) view.findViewById(R.id.mainUpView);
        // The bridge is set and then read back as EffectNoDrawBridge, so its frame move animation
        // can be set to 200 ms.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.white_light_10);
        // Pads the drawn frame 15 px beyond the focused view on every side. bringToFront keeps the
        // frame drawn above its siblings.
        mainUpView.setDrawUpRectPadding(new Rect(15, 15, 15, 15));
        mainUpView.bringToFront();
        pictureView = view.findViewById(R.id.iv_View);
        linear = (LinearLayout) view.findViewById(R.id.linear);
        payRelative = (RelativeLayout) view.findViewById(R.id.payRelative);

        experienceText = (TextView) view.findViewById(R.id.activity_teacher_experience_text);
        experienceGridView = (GridView) view.findViewById(R.id.gv_experience_fragement_gridview);
        imageScroll = (ScrollView) view.findViewById(R.id.image_scroll);

        merchantsImage = (ImageView) findViewById(R.id.iv_student_merchants_image);
        customerImage = (ImageView) findViewById(R.id.iv_student_customer_image);
        studentGrid = (GridViewTV) findViewById(R.id.gv_student);

        // Runs last because it uses every view found above and starts the three data loads.
        setupFocusAndListeners();
    }

    @Override
    protected void initListeners(View view) {
        
    }

    /**
     * Holds the fragment only through a WeakReference, so a queued message does not keep a
     * destroyed fragment reachable; handleMessage returns early once the fragment is gone, and
     * onDestroy also empties the queue.
     */
    private static class TeacherHandler extends Handler{
        WeakReference<MasterTeacherFragment> fragmentRef;
        public TeacherHandler(MasterTeacherFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MasterTeacherFragment fragment = fragmentRef.get();
            if (fragment == null){
                return;
            }
            // msg.obj carries the raw response string from fetchConfigPage; it may be null or
            // empty, which each setter checks before parsing.
            String result = (String)msg.obj;
            // Codes are 100 for the experience video grid, 200 for the image column and 300 for
            // the student grid; any other code does nothing.
            if (msg.what == 100) {
                fragment.setData(result);
            }
            if (msg.what == 200) {
                fragment.setPicture(result);
            }
            if(msg.what == 300){
                fragment.setStudentData(result);
            }
        }
    }

    /**
     * Does the network fetch on a new thread so the UI thread is not blocked. The result goes to
     * the handler under code 100, so parsing and view changes run on the handler's thread. The
     * config key depends on whether apkType equals "qykt".
     */
    private void loadVideoData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String configKey = "qykt".equals(apkType) ? "qykt_msyk_vid" : "v2_xxtb_msyk_vid";
                String result = OttApi.fetchConfigPage(configKey, apkType, channelType, "1", "20", 0,
                        authManager.getAuthority());
                handler.obtainMessage(100,result).sendToTarget();
            }
        }).start();
    }
    /**
     * Same pattern as loadVideoData, with its own config key pair and result code 200.
     */
    private void loadPictureData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String configKey = "qykt".equals(apkType) ? "qykt_msyk_pic" : "v2_xxtb_msyk_pic";
                String result = OttApi.fetchConfigPage(configKey, apkType, channelType, "1", "20", 0,
                        authManager.getAuthority());
                handler.obtainMessage(200,result).sendToTarget();
            }
        }).start();
    }
    /**
     * Parses the response twice: whole into ConfigResultRes, then item by item from the "result"
     * array into Config. Element 0 is parsed but neither kept nor used for the title. Example: a
     * 4-element array gives 3 configs, 3 image views, and a title taken from the last of elements
     * 1 to 3 whose title is non-empty.
     */
    private void setPicture(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                pictureResult = JsonUtils.parseObject(result, ConfigResultRes.class);
                pictureConfigs = new ArrayList<Config>();
                JSONObject jsonsub = new JSONObject(result);
                // If "result" is missing or not an array, getJSONArray throws JSONException, which
                // is caught at the end, so no image views are added.
                JSONArray jsonarr = jsonsub.getJSONArray("result");
                if (jsonarr != null) {
                    for (int i = 0; i < jsonarr.length(); i++) {
                        String jsonString = jsonarr.optString(i);
                        Config config = JsonUtils.parseObject(jsonString, Config.class);
                        if(i == 0){
                        }else{
                            setExperienceText(config.getTitle());
                            pictureConfigs.add(config);
                        }
                    }
                    // Replaces the configs parsed by JsonUtils with the filtered list, so config i
                    // matches pictureViews[i] and the view added to pictureViewList in the same
                    // pass.
                    pictureResult.setConfigs(pictureConfigs);
                    pictureViews = new ImageView [pictureResult.getConfigs().size()];
                    for(int i = 0 ;i<pictureResult.getConfigs().size();i++){ 
                            // Inflated with a null parent, then added to linear below, one below
                            // the other.
                            pictureViews[i] = (ImageView)LayoutInflater.from(getActivity()).inflate(R.layout.image_long_iv, null);
                            // Adding i to the base gives every view in this batch its own id.
                            pictureViews[i].setId(1638+i);
                            loadImageSafe(pictureViews[i],pictureResult.getConfigs().get(i).getPicture());
                            linear.addView(pictureViews[i]);
                            pictureViewList.add(pictureViews[i]);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Besides empty input, rejects the literal text "null". The adapter is built only when the
     * array has at least one element, so an empty array leaves the grid as it was and
     * experienceAdapter unchanged.
     */
    private void setData(String result) {
        try {
            if ((!TextUtils.isEmpty(result)) && (!"null".equals(result))) {
                experienceResult = JsonUtils.parseObject(result, ConfigResultRes.class);
                experienceConfigs = new ArrayList<Config>();
                JSONObject jsonsub = new JSONObject(result);
                JSONArray jsonarr = jsonsub.getJSONArray("result");
                if ((jsonarr != null) && (jsonarr.length() > 0)) {
                    for (int i = 0; i < jsonarr.length(); i++) {
                        String jsonString = jsonarr.optString(i);
                        Config config = JsonUtils.parseObject(jsonString, Config.class);
                        experienceConfigs.add(config);
                    }
                    experienceResult.setConfigs(experienceConfigs);
                    // 为GridView绑定数据源
                    experienceAdapter = new ExperienceAdapter(mActivity, experienceResult);
                    experienceGridView.setAdapter(experienceAdapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**加载学生视频数据*/
    private void loadStudentVideoData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String configKey = "qykt".equals(apkType) ? "qykt_msyk_vid" : "v2_xxtb_xhfd_vid";
                String result = OttApi.fetchConfigPage(configKey, apkType, channelType, "1", "20", 0,
                        authManager.getAuthority());
                handler.obtainMessage(300,result).sendToTarget();
            }
        }).start();
    }
    /**
     * Same parsing as setData, but for the student grid. The focus listener is installed before
     * studentAdapter is assigned. Its runnables only run after this handler message finishes, by
     * which time the adapter exists.
     */
    private void setStudentData(String result) {
        try {
            if ((!TextUtils.isEmpty(result)) && (!"null".equals(result))) {
                studentResult = JsonUtils.parseObject(result, ConfigResultRes.class);
                studentConfigs = new ArrayList<Config>();
                JSONObject jsonsub = new JSONObject(result);
                JSONArray jsonarr = jsonsub.getJSONArray("result");
                if ((jsonarr != null) && (jsonarr.length() > 0)) {
                    for (int i = 0; i < jsonarr.length(); i++) {
                        String jsonString = jsonarr.optString(i);
                        Config config = JsonUtils.parseObject(jsonString, Config.class);
                        studentConfigs.add(config);
                    }
                    studentResult.setConfigs(studentConfigs);
                    studentGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if(hasFocus) {
                                // postAtFrontOfQueue makes the reset run before other queued work.
                                // On gain, the grid selects and highlights item 0; on loss, -1
                                // clears the highlight.
                                handler.postAtFrontOfQueue(new Runnable(){
                                    @Override
                                    public void run() {
                                        studentGrid.setSelection(0);
                                        studentAdapter.setSelectedPosition(0);
                                    }
                                });
                            }
                            else{
                                handler.postAtFrontOfQueue(new Runnable(){
                                    @Override
                                    public void run() {
                                        studentAdapter.setSelectedPosition(-1);
                                    }
                                });
                            }
                        }
                    });
                    // The adapter also gets appUtils from the base fragment.
                    studentAdapter = new SmallStudentAdapter(mActivity,studentResult,appUtils ); 
                    studentGrid.setAdapter(studentAdapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Null or empty titles are skipped, so the text keeps its earlier value.
     */
    private void setExperienceText(String picTitle) {
        if (!TextUtils.isEmpty(picTitle)) {
            experienceText.setText(picTitle);
        }
    }
    /**
     * Acts only when focus is gained. Each branch swaps both button images and shows one panel
     * while hiding the other. The student branch reloads the two student images and reinstalls the
     * grid listeners on every focus. It clears the highlight with -1 only if the adapter exists,
     * since it is null until code 300 is handled.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.experience_button) {
            if (hasFocus) {
                loadImageSafe(experienceButton, R.drawable.master_teacher_experience_true);
                loadImageSafe(scholarlyStyleButton, R.drawable.user_xiaohui_student_default);
                scholarlyStyleRelative.setVisibility(View.GONE);
                experienceRelative.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.scholarly_style_button) {
            if (hasFocus) {
                loadImageSafe(scholarlyStyleButton, R.drawable.user_xiaohui_student_focus);
                loadImageSafe(experienceButton, R.drawable.master_teacher_experience_false);
                scholarlyStyleRelative.setVisibility(View.VISIBLE);
                experienceRelative.setVisibility(View.GONE);
                setupStudentSection();
                if (studentAdapter != null) {
                    studentAdapter.setSelectedPosition(-1);
                }
            }
        }
    }

    /**
     * Repeats the focus-gain branches, so clicking a button that already has focus just reapplies
     * the same state.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.experience_button) {
            loadImageSafe(experienceButton, R.drawable.master_teacher_experience_true);
            loadImageSafe(scholarlyStyleButton, R.drawable.user_xiaohui_student_default);
            scholarlyStyleRelative.setVisibility(View.GONE);
            experienceRelative.setVisibility(View.VISIBLE);
        } else if (id == R.id.scholarly_style_button) {
            loadImageSafe(scholarlyStyleButton, R.drawable.user_xiaohui_student_focus);
            loadImageSafe(experienceButton, R.drawable.master_teacher_experience_false);
            scholarlyStyleRelative.setVisibility(View.VISIBLE);
            experienceRelative.setVisibility(View.GONE);
            setupStudentSection();
            if (studentAdapter != null) {
                studentAdapter.setSelectedPosition(-1);
            }
        }
    }

    /**
     * Chooses the payment screen on a new thread, and the first matching branch wins. On large
     * screens the checks run on package name, then apkType "v4" prefix, then "jkmy", then "_by" in
     * channelType, then "v1_ott_gjb". On other screens two channelType prefixes are checked first.
     * Example: channelType "LT" with a package ending in "xxtbkt" gives PaymentOneQRActivity; any
     * other channelType gives PaymentPolymerizeActivity.
     */
    public void startPayment(final Integer number, final String grade) {
        new Thread(new Runnable() {
            Intent intent;

            @Override
            public void run() {
                if (DeviceUtils.isLargeScreen(mActivity)) {
                    if (mActivity.getPackageName().endsWith("xxtbkt") || mActivity.getPackageName().contains("xxyw001") || mActivity.getPackageName().contains("xxtbkt.oppo") || mActivity.getPackageName().contains("sekp") || mActivity.getPackageName().contains("gsc") || mActivity.getPackageName().contains("mszz") || mActivity.getPackageName().contains("tbdc")) {
                        intent = new Intent(mActivity, "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class);
                    } else if (mActivity.getPackageName().contains("xxyw002")) {
                        intent = new Intent(mActivity,"LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class);
                    } else if (apkType.startsWith("v4")) {
                        intent = new Intent(mActivity, "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class);
                    } else if ("jkmy".equals(apkType)) {
                        intent = new Intent(mActivity, PaymentFamousDoctorActivity.class);
                    } else if (channelType.contains("_by")) {
                        intent = new Intent(mActivity, PaymentQyktActivity.class);
                    } else if ("v1_ott_gjb".equals(apkType)) {
                        intent = new Intent(mActivity,PaymentGjb_V2_Activity.class);
                    } else {
                        intent = new Intent(mActivity, PaymentOneQRActivity.class);
                    }
                } else {
                    if (channelType.startsWith("mm_10086_")) {
                        intent = new Intent(mActivity, MobileMActivity.class);
                    } else if (channelType.startsWith("3jidi_phone_")) {
                        intent = new Intent(mActivity, PhonePaymentActivity.class);
                    } else if (mActivity.getPackageName().endsWith("xxtbkt") || mActivity.getPackageName().contains("xxyw001") || mActivity.getPackageName().contains("xxtbkt.oppo") || mActivity.getPackageName().contains("sekp") || mActivity.getPackageName().contains("gsc") || mActivity.getPackageName().contains("mszz") || mActivity.getPackageName().contains("tbdc")) {
                        intent = new Intent(mActivity, "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class);
                    } else if (mActivity.getPackageName().contains("xxyw002")) {
                        intent = new Intent(mActivity,"LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class);
                    } else if (apkType.startsWith("v4")) {
                        intent = new Intent(mActivity, "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class);
                    } else if ("jkmy".equals(apkType)) {
                        intent = new Intent(mActivity, PaymentFamousDoctorActivity.class);
                    } else if (channelType.contains("_by")) {
                        intent = new Intent(mActivity, PaymentQyktActivity.class);
                    } else if ("v1_ott_gjb".equals(apkType)) {
                        intent = new Intent(mActivity, PaymentGjb_V2_Activity.class);
                    } else {
                        intent = new Intent(mActivity, PaymentOneQRActivity.class);
                    }
                }
                // The extras carry the session value from authManager, the stored ids, and days
                // converted to a string. orderFrom is the stored fromType followed by
                // "userCenterPage".
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", authManager.getAuthority());
                intent.putExtra("uCode", uCode);
                intent.putExtra("number", number);
                intent.putExtra("packageName",(String) PreferenceUtils.get(mActivity, "packageName", ""));
                intent.putExtra("days", days + "");
                intent.putExtra("orderFrom", (String) PreferenceUtils.get(mActivity,"fromType","") + "userCenterPage");
                intent.putExtra("entityId","userCenterPageID");
                intent.putExtra("isOpenPayment", true);
                intent.putExtra("gradeId",grade);
                // The result comes back to this fragment under AppConstants.limitDefault.
                startActivityForResult(intent, AppConstants.limitDefault.intValue());
            }
        }).start();
    }

    /**
     * Removing every callback and message drops queued results, the delayed 1500 ms focus restore
     * and any pending student grid runnables, so none of them touch views after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reloads each picture into the view at the same index, then asks the experience adapter to
     * rebind its items. It does nothing for pictures until setPicture has produced a non-empty
     * list.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        if(pictureResult != null) {
            if(pictureResult.getConfigs().size()!=0){
                for(int i = 0 ;i<pictureViewList.size();i++){
                    loadImageSafe(pictureViewList.get(i), pictureResult.getConfigs().get(i).getPicture());
                }
            }
        }
        if(experienceAdapter != null){
            experienceAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Hands each picture view to Glide.clear and asks the adapter to recycle its images.
     * System.gc is only a request to the runtime.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        for(int i = 0 ;i<pictureViewList.size();i++){
            Glide.clear(pictureViewList.get(i));
        }
        if(experienceAdapter != null){
            experienceAdapter.recycleImages();
        }
        System.gc();
    }

    /**
     * Points up-focus of both tab buttons at id 2184 + position and sets the first tab as the
     * active one. For channelType values holding the listed markers, the grid is unfocusable for
     * 1500 ms, then made focusable again by a handler post, which onDestroy cancels.
     */
    private void setupFocusAndListeners() {
        experienceButton.setNextFocusUpId(2184+position); 
        scholarlyStyleButton.setNextFocusUpId(2184+position);
        loadImageSafe(experienceButton, R.drawable.master_teacher_experience_true);
        loadImageSafe(scholarlyStyleButton, R.drawable.user_xiaohui_student_default);
        experienceText.setTextSize(appUtils.getDimension(R.dimen.w_22));
        // Pointing down-focus at the grid itself keeps a down press on the bottom row inside the
        // grid.
        experienceGridView.setNextFocusDownId(R.id.gv_experience_fragement_gridview);
        experienceGridView.setNextFocusUpId(R.id.experience_button);
        if (channelType.contains("FunTV") || channelType.contains("Hisense") || channelType.contains("FFALCON") || channelType.startsWith("YunOS")) {
            experienceGridView.setFocusable(false);
            experienceGridView.setFocusableInTouchMode(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    experienceGridView.setFocusable(true);
                    experienceGridView.setFocusableInTouchMode(true);
                }
            }, 1500);
        }
        // On gain, the frame moves to child focusPosition and that item is selected. getChildAt
        // counts from the first visible child, not from the adapter's first item. On loss the
        // frame is hidden.
        experienceGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {//设置GridView回到首项时所出现的光标
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    View newFocusView = experienceGridView.getChildAt(focusPosition);
                    mainUpView.setFocusView(newFocusView, lastFocusedView, 1.0f);
                    experienceGridView.setSelection(focusPosition);
                    lastFocusedView = experienceGridView.getChildAt(focusPosition);
                } else {
                    mainUpView.setVisibility(View.GONE);
                }
            }
        });
        experienceGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mainUpView.setFocusView(view, lastFocusedView, 1.0f);
                lastFocusedView = view;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        experienceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playCourse(position,1);
            }
        });
        // From the image column, up goes to the first tab button and down to the pay area. On
        // focus, the frame is drawn around pictureView rather than the scroll view itself.
        imageScroll.setNextFocusUpId(R.id.experience_button);
        imageScroll.setNextFocusDownId(R.id.payRelative);
        imageScroll.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v != null) {
                        mainUpView.setFocusView(pictureView, lastFocusedView, 1.0f);
                        lastFocusedView = pictureView;
                    }
                } else {
                    mainUpView.setVisibility(View.GONE);
                }
            }
        });
        // Like the other sections, the frame follows the pay area on gain and is hidden on loss.
        payRelative.setOnFocusChangeListener(new View.OnFocusChangeListener() {//设置相对布局的焦点
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v != null) {
                        mainUpView.setFocusView(v, lastFocusedView, 1.0f);
                        lastFocusedView = v;
                    }
                } else {
                    mainUpView.setVisibility(View.GONE);
                }
            }
        });
        // Each click starts a payment with number 0 and the fixed defaultGradeId.
        payRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment(0,defaultGradeId);
            }
        });
        // The three loads run in parallel, so their results can arrive in any order; each code is
        // handled on its own.
        loadVideoData();
        loadPictureData();
        loadStudentVideoData();
    }
    /**
     * Picks both student images by channelType, then sets up the grid's up-focus, selection
     * highlight and click handling. Each call replaces the listeners set by the previous one.
     */
    private void setupStudentSection() {
        if (channelType.contains("LeTV") || "FunTV".equals(channelType)) {
            loadImageSafe(merchantsImage,"https://static.example/upload/pics/ott_v2/ad/free/xhxb_jm_letv.png");
            loadImageSafe(customerImage,"https://static.example/upload/pics/ott_v2/ad/free/xhxb_qr_letv.png");
        }else{
            loadImageSafe(merchantsImage,"https://static.example/upload/pics/ott_v2/ad/free/xhxb_jm.png");
            loadImageSafe(customerImage,"https://static.example/upload/pics/ott_v2/ad/free/xhxb_qr.png");
        }
        studentGrid.setNextFocusUpId(R.id.scholarly_style_button);
        studentGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                studentAdapter.setSelectedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        studentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playCourse(position,2);
            }
        });
    }

    /**
     * Type 1 reads from the experience configs and type 2 from the student configs. The lookup
     * happens before the debounce check, so position must be a valid index. is_free 0 is added
     * only when is_publish is "1"; otherwise the extra is absent. The video screen is started
     * through the host activity.
     */
    private void playCourse(int position ,int type){
        Config config = null;
        switch (type){
            case 1:
                config = experienceResult.getConfigs().get(position);
                break;
            case 2:
                config = studentResult.getConfigs().get(position);
                break;
        }
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime < CLICK_INTERVAL) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            Intent intent = new Intent(mActivity, VideoAuthActivity.class);
            if ("1".equals(config.getIs_publish())) {
                intent.putExtra("is_free",  0);
            }
            intent.putExtra("isType",  1);
            intent.putExtra("course_play_grade_id", config.getEntitygrade());
            intent.putExtra("course_play_video_id", config.getEntityId());
            mActivity.startActivity(intent);
    }
 }
