/*
 * Shows two focus-switched tabs. One is a coaching panel with six numbered step buttons that swap
 * a guide image. The other is a student panel whose grid lists videos fetched from the server.
 * Worker threads call OttApi for the SMS resend and the config page, then post the raw string to
 * TutoringHandler with what codes 1 and 100; the handler passes it to handleSmsResult or setData
 * on its own looper. initView reads preferences, wires focus, loads images and starts the video
 * fetch. The step buttons are built only when the teacher button first gains focus, and grid
 * clicks rely on setData having filled configResult.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.SmallStudentAdapter;
import com.priritro.appstore.activity.MobileMActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.ConfigResultRes;
import com.priritro.appstore.pojo.User;
import com.priritro.api.request.OttApi;
import com.priritro.constants.AppConstants;
import com.priritro.payment.activity.PaymentFamousDoctorActivity;
import com.priritro.payment.activity.PaymentGjb_V2_Activity;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.payment.activity.PaymentOneQR_V2_Activity;
import com.priritro.payment.activity.PaymentPolymerizeActivity;
import com.priritro.payment.activity.PaymentQyktActivity;
import com.priritro.payment.activity.PhonePaymentActivity;
import com.priritro.payment.util.DeviceUtils;
import com.open.androidtvwidget.view.GridViewTV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the focus listener for the two tab buttons and as the item click and item select
 * listener for the student grid once setData has attached them.
 */
public class XiaohuiTutoringFragment extends BaseFragment implements View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private ImageView teacherButton, studentButton;
    private RelativeLayout studentLayout, teacherLayout;
    private ImageView studentCustomerImage, studentMerchantsImage;
    private GridViewTV studentGrid;
    private ImageView merchantsImage, downloadImage, resendSmsImage, zxingImage, coachBgImage, vipImage;
    private LinearLayout stepContainer;
    /**
     * Stays null until initStepViews runs on the first teacher-tab focus; StepFocusListener
     * indexes into it by step number.
     */
    private TextView[] stepViews;
    /**
     * Filled by setData and shared by the grid adapter and onItemClick, which reads the Config at
     * the clicked position from it.
     */
    private ConfigResultRes configResult;
    private SmallStudentAdapter adapter;
    /**
     * position comes from the fragment arguments and offsets the up-focus ids; days, read from
     * preferences, decides together with phone whether the resend button sends an SMS or opens
     * payment.
     */
    private int days, position;
    private String phone, gradeId, apkType, uCode, channelType;
    /**
     * Created in initView and cleared in onDestroy; the worker threads and the delayed focus
     * runnable all post through it.
     */
    private TutoringHandler handler;
    private User user;
    /**
     * Makes initStepViews run once, so repeated focus on the teacher button does not add a second
     * row of steps to the container.
     */
    private boolean stepsLoaded = false;
    /**
     * Time of the last accepted grid click; onItemClick compares it with DEBOUNCE_MS to drop rapid
     * repeats.
     */
    private long lastItemClickTime = 0;
    private ArrayList<Config> configs;
    private ImageView stepImage;
    private static final int DEBOUNCE_MS = 1000;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_hui_tutoring;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // 接收position
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
        gradeId = "84500042-a0a3-498a-a523-e8a9d010cc2c";
        handler = new TutoringHandler(this);
        // Preferences are read once here; values changed later are not seen by this fragment until
        // it is recreated.
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        uCode = (String) PreferenceUtils.get(mActivity, "uCode", "");
        days = (Integer) PreferenceUtils.get(mActivity, "days", 0);
        phone = (String) PreferenceUtils.get(mActivity, "phone", "");
        studentLayout = (RelativeLayout) findViewById(R.id.student_relative);
        teacherLayout = (RelativeLayout) findViewById(R.id.teacher_relative);
        stepContainer = (LinearLayout) findViewById(R.id.ll_vip_answer_questions_coach_step_bg);
        stepImage = (ImageView) findViewById(R.id.iv_vip_answer_questions_coach_content);
        merchantsImage = (ImageView) findViewById(R.id.iv_china_merchants_image);
        downloadImage = (ImageView) findViewById(R.id.iv_download_xiaohui_image);
        resendSmsImage = (ImageView) findViewById(R.id.iv_resend_sms_image);
        zxingImage = (ImageView) findViewById(R.id.iv_download_xiaohui_zxing);
        coachBgImage = (ImageView) findViewById(R.id.iv_vip_answer_questions_coach_bg);
        vipImage = (ImageView) findViewById(R.id.iv_vip_image);
        teacherButton = (ImageView) findViewById(R.id.use_xiaohui_teacher_button);
        studentButton = (ImageView) findViewById(R.id.student_button);
        // The up-focus target is offset by position, so fragments at different positions point up
        // to different ids; for example, position 3 gives 2187.
        teacherButton.setNextFocusUpId(2184+position);
        teacherButton.setNextFocusLeftId(R.id.student_button);
        // Pointing right at itself (and, for the student button, left at itself) keeps focus from
        // leaving the tab row sideways.
        teacherButton.setNextFocusRightId(R.id.use_xiaohui_teacher_button);
        // 291 为第一个步骤按钮的id
        teacherButton.setNextFocusDownId(291);
        studentButton.setNextFocusUpId(2184+position);
        studentButton.setNextFocusRightId(R.id.use_xiaohui_teacher_button);
        studentButton.setNextFocusLeftId(R.id.student_button);
        teacherButton.setOnFocusChangeListener(this);
        studentButton.setOnFocusChangeListener(this);
        studentMerchantsImage = (ImageView) findViewById(R.id.iv_student_merchants_image);
        studentCustomerImage = (ImageView) findViewById(R.id.iv_student_customer_image);
        studentGrid = (GridViewTV) findViewById(R.id.gv_student);
        // On these channel types the grid cannot take focus for the first 1500 ms, so initial
        // focus cannot land in it; the posted runnable then makes it focusable again.
        if (channelType.contains("FunTV") || channelType.contains("Hisense") || channelType.contains("FFALCON") || channelType.startsWith("YunOS")){
            studentGrid.setFocusable(false);
            studentGrid.setFocusableInTouchMode(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    studentGrid.setFocusable(true);
                    studentGrid.setFocusableInTouchMode(true);
                }
            }, 1500);
        }
        // The teacher button is only made visible here; on the excluded channel it keeps whatever
        // visibility the layout gives it.
        if (!(channelType.contains("Hisense"))) {
            teacherButton.setVisibility(View.VISIBLE);
        }
        studentGrid.setNextFocusUpId(R.id.student_button);
        initAdImages();
        // Runs last, after the views and ad images are set up, because the fetched result is later
        // bound to studentGrid.
        loadVideoList();   // 拉取视频列表
    }

    /**
     * Builds the coaching panel on demand: it loads the panel images, creates the step row,
     * focuses step one and attaches the focus and click handlers of the VIP, download and resend
     * buttons.
     */
    private void initStepViews() {
        if (stepsLoaded) {
            return;
        }
        loadImageSafe(coachBgImage, R.drawable.vip_answer_questions_coach_bg);
        loadImageSafe(vipImage, R.drawable.vip_default);
        // The channel type picks which of two merchant image addresses is loaded.
        if (channelType.contains("LeTV") || "FunTV".equals(channelType)) {
            loadImageSafe(merchantsImage, "https://cdn.example/upload/pics/ott_v2/xiaohui/china_merchants_image_letv.png");
        } else {
            loadImageSafe(merchantsImage, "https://cdn.example/upload/pics/ott_v2/xiaohui/china_merchants_image.png");
        }
        loadImageSafe(downloadImage, R.drawable.download_xiaohui_default);
        loadImageSafe(resendSmsImage, R.drawable.resend_sms_default);
        // Six steps with ids 291..296 and labels "1".."6", so the label is i + 1.
        stepViews = new TextView[6];
        for (int i = 0; i < 6; i++) {
            // The concatenation is evaluated left to right, so the int addition happens first; i =
            // 0 yields "1", not "01".
            String number_str = i + 1 + "";
            stepViews[i] = new TextView(mActivity);
            stepViews[i].setTextColor(Color.parseColor("#436EEE"));
            stepViews[i].setTextSize(appUtils.getDimenSize(R.dimen.w_22));
            stepViews[i].setText(number_str);
            // These ids must stay in step with the hard-coded down-focus id given to the teacher
            // button, or pressing down from it finds no step.
            stepViews[i].setId(291 + i);
            stepViews[i].setFocusable(true);
            stepViews[i].setFocusableInTouchMode(true);
            // Each listener keeps its own index, which picks the guide image and the step to
            // un-highlight on blur.
            stepViews[i].setOnFocusChangeListener(new StepFocusListener(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_40), (int) getResources().getDimension(R.dimen.h_40));
            params.setMargins((int) getResources().getDimension(R.dimen.w_12), 0, 0, 0);
            stepViews[i].setLayoutParams(params);
            stepViews[i].setPadding((int) getResources().getDimension(R.dimen.w_12), 0, 0, 0);
            // Pressing up from any step returns focus to the teacher button.
            stepViews[i].setNextFocusUpId(R.id.use_xiaohui_teacher_button);
            stepContainer.addView(stepViews[i]);
            // Arrows go only between steps, so six steps get five arrows.
            if (i != 5) {
                ImageView imageView = new ImageView(mActivity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_10), (int) getResources().getDimension(R.dimen.h_17));
                layoutParams.setMargins((int) getResources().getDimension(R.dimen.w_6), (int) getResources().getDimension(R.dimen.h_8), 0, 0);
                imageView.setImageResource(R.drawable.blue_arrow);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setLayoutParams(layoutParams);
                stepContainer.addView(imageView);
            }
        }
        // Focusing step one fires its listener, which highlights it and loads the first guide
        // image straight away.
        stepViews[0].requestFocus();
        vipImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadImageSafe(vipImage, R.drawable.vip_focus);
                } else {
                    loadImageSafe(vipImage, R.drawable.vip_default);
                }
            }
        });
        downloadImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadImageSafe(downloadImage, R.drawable.download_xiaohui_focus);
                    // The QR image is shown only while the download button has focus and is hidden
                    // again on blur.
                    zxingImage.setVisibility(View.VISIBLE);
                    loadImageSafe(zxingImage, R.drawable.download_xiaohuiapp_zxing);
                } else {
                    loadImageSafe(downloadImage, R.drawable.download_xiaohui_default);
                    zxingImage.setVisibility(View.GONE);
                }
            }
        });
        resendSmsImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadImageSafe(resendSmsImage, R.drawable.resend_sms_focus);
                } else {
                    loadImageSafe(resendSmsImage, R.drawable.resend_sms_default);
                }
            }
        });
        resendSmsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A direct SMS resend needs both a non-zero days value and a stored phone;
                // otherwise the user sees a hint and is sent to the payment screen with the fixed
                // grade id.
                if (days != 0 && !TextUtils.isEmpty(phone)) {
                    sendSmsCode();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.vip_resend_sms), Toast.LENGTH_LONG).show();
                    startPaymentActivity(0, gradeId);
                }
            }
        });
        vipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPaymentActivity(0, gradeId);
            }
        });
        // The flag is set only after the whole row and all listeners are in place.
        stepsLoaded = true;
    }

    /**
     * Runs the SMS request on a new thread and hands the response to the handler as message 1, so
     * the toast is shown on the handler's looper and not on the worker.
     */
    private void sendSmsCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.sendXiaoHuiSms(phone, apkType, authManager.getAuthority());
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    private void handleSmsResult(String result) {
        // An empty body or the literal text "null" is ignored without any message to the user.
        if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
            try {
                JSONObject object = new JSONObject(result);
                String code = object.optString("code");
                String msg = object.optString("msg");
                // Only codes "0000" and "0002" show the server's msg text; any other code, and
                // JSON that fails to parse, produces no toast.
                if ("0000".equals(code)) {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                } else if ("0002".equals(code)) {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses a payment activity class on a new thread and starts it with session, channel and
     * order extras; number and gradeId are passed through as extras.
     */
    public void startPaymentActivity(Integer number,String gradeId) {
        new Thread(new Runnable() {
            Intent intent;

            @Override
            public void run() {
                Class activity;
                // Large and small screens share the same package and apk-type chain; small screens
                // first check two channel prefixes that map to their own activities.
                if (DeviceUtils.isLargeScreen(mActivity)) {
                    // If the package name matches any of the listed fragments, the chain is
                    // skipped and only the channel type decides between two activities.
                    if (!mActivity.getPackageName().endsWith("xxtbkt") && !mActivity.getPackageName().contains("xxyw001") && !mActivity.getPackageName().contains("xxtbkt.oppo") && !mActivity.getPackageName().contains("sekp") && !mActivity.getPackageName().contains("gsc") && !mActivity.getPackageName().contains("mszz") && !mActivity.getPackageName().contains("tbdc")) {
                        // The first matching branch wins. For example, an apkType starting with
                        // "v4" and channel "LT" gives PaymentOneQRActivity, and apkType "jkmy"
                        // wins over a channel containing "_by".
                        if (mActivity.getPackageName().contains("xxyw002")) {
                            activity = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                        } else if (apkType.startsWith("v4")) {
                            activity = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class;
                        } else if ("jkmy".equals(apkType)) {
                            activity = PaymentFamousDoctorActivity.class;
                        } else if (channelType.contains("_by")) {
                            activity = PaymentQyktActivity.class;
                        } else if ("v1_ott_gjb".equals(apkType)) {
                            activity = PaymentGjb_V2_Activity.class;
                        } else {
                            //默认使用
                            activity = PaymentOneQRActivity.class;
                        }
                    } else {
                        activity = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                    }
                } else {
                    // The two prefixed channels are checked before any package test, so they pick
                    // their activity whatever the package name is.
                    if (channelType.startsWith("mm_10086_")) {
                        activity = MobileMActivity.class;
                    } else if (channelType.startsWith("3jidi_phone_")) {
                        activity = PhonePaymentActivity.class;
                    } else {
                        if (!mActivity.getPackageName().endsWith("xxtbkt") && !mActivity.getPackageName().contains("xxyw001") && !mActivity.getPackageName().contains("xxtbkt.oppo") && !mActivity.getPackageName().contains("sekp") && !mActivity.getPackageName().contains("gsc") && !mActivity.getPackageName().contains("mszz") && !mActivity.getPackageName().contains("tbdc")) {
                            if (mActivity.getPackageName().contains("xxyw002")) {
                                activity = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                            } else if (apkType.startsWith("v4")) {
                                activity = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class;
                            } else if ("jkmy".equals(apkType)) {
                                activity = PaymentFamousDoctorActivity.class;
                            } else if (channelType.contains("_by")) {
                                activity = PaymentQyktActivity.class;
                            } else if ("v1_ott_gjb".equals(apkType)) {
                                activity = PaymentGjb_V2_Activity.class;
                            } else {
                                //默认使用
                                activity = PaymentOneQRActivity.class;
                            }
                        } else {
                            activity = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                        }
                    }
                }
                // The payment screen gets the session id from authManager at launch time, not the
                // value held when the fragment was created.
                intent = new Intent(mActivity, activity);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                final String jessionID = authManager.getAuthority();
                intent.putExtra("JSESSIONID", jessionID);
                intent.putExtra("uCode", uCode);
                intent.putExtra("number", number);
                intent.putExtra("packageName", (String) PreferenceUtils.get(mActivity, "packageName", ""));
                // days is sent as a String extra, for example 30 becomes "30".
                intent.putExtra("days", days + "");
                // The order source is the stored fromType with "userCenterPage" appended; for
                // example, "home" becomes "homeuserCenterPage", and an empty preference leaves
                // just the suffix.
                intent.putExtra("orderFrom", (String) PreferenceUtils.get(mActivity, "fromType", "") +"userCenterPage");
                intent.putExtra("entityId", "userCenterPageID");
                intent.putExtra("isOpenPayment", true);
                intent.putExtra("gradeId",gradeId);
                // The result comes back to this fragment under the request code
                // AppConstants.limitDefault.
                startActivityForResult(intent, AppConstants.limitDefault);
            }
        }).start();
    }

    /**
     * Focus handler for one numbered step. On focus it highlights that step and loads the guide
     * image for its index; on blur it restores the step's plain look.
     */
    private class StepFocusListener implements View.OnFocusChangeListener {
        private int number;

        public StepFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                // The loop finds the step by comparing view ids, so only the view that actually
                // received focus is highlighted.
                if (number < stepViews.length) {
                    for (int i = 0; i < stepViews.length; i++) {
                        if (stepViews[i].getId() == view.getId()) {
                            stepViews[i].setBackgroundResource(R.drawable.step_focus);
                            stepViews[i].setTextColor(Color.WHITE);
                        }
                    }
                }
                // Index 0 to 5 maps in order to the six guide images; an index outside that range
                // loads none.
                if (number == 0) {
                    loadImageSafe(stepImage, "https://cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_one.png");
                } else if (number == 1) {
                    loadImageSafe(stepImage, "https://cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_two.png");
                } else if (number == 2) {
                    loadImageSafe(stepImage, "https://cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_three.png");
                } else if (number == 3) {
                    loadImageSafe(stepImage, "https://cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_four.png");
                } else if (number == 4) {
                    loadImageSafe(stepImage, "https://cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_five.png");
                } else if (number == 5) {
                    loadImageSafe(stepImage, "https://cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_six.png");
                }
            } else {
                // On blur only this listener's own step is reset to the transparent background and
                // blue text.
                stepViews[number].setBackgroundResource(0);
                stepViews[number].setTextColor(Color.parseColor("#436EEE"));
            }
        }
    }

    /**
     * Handles focus on the two tab buttons. Focusing one swaps the two buttons' images and the
     * background, and shows that tab's layout while hiding the other.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.use_xiaohui_teacher_button) {
            if (hasFocus && view != null) {
                loadImageDirect(teacherButton, R.drawable.use_xiaohui_teacher_focus);
                loadImageDirect(studentButton, R.drawable.user_xiaohui_student_default);
                loadImageDirect(coachBgImage, R.drawable.vip_answer_questions_coach_bg);
                teacherLayout.setVisibility(View.VISIBLE);
                studentLayout.setVisibility(View.GONE);
                // The steps are built on the first teacher focus, which is why the down-focus id
                // on the teacher button only resolves after this call.
                initStepViews();
            } else {
                loadImageDirect(teacherButton, R.drawable.use_xiaohui_teacher_focus);
            }
        } else if (view.getId() == R.id.student_button) {
            if (hasFocus && view != null) {
                loadImageDirect(studentButton, R.drawable.user_xiaohui_student_focus);
                loadImageDirect(teacherButton, R.drawable.use_xiaohui_teacher_default);
                // The student tab replaces the coaching background with a remote image; the
                // teacher branch puts the bundled drawable back.
                loadImageDirect(coachBgImage, "https://cdn.example/upload/pics/ott_v2/xiaohui/free_access_content_bg.png");
                teacherLayout.setVisibility(View.GONE);
                studentLayout.setVisibility(View.VISIBLE);
            } else {
                loadImageDirect(studentButton, R.drawable.user_xiaohui_student_focus);
            }
        }
    }

    /**
     * Sets the starting look of the tabs (student shown as focused, teacher as default) and picks
     * the student ad images by channel type.
     */
    private void initAdImages() {
        loadImageSafe(teacherButton, R.drawable.use_xiaohui_teacher_default);
        loadImageSafe(studentButton, R.drawable.user_xiaohui_student_focus);
        if (channelType.contains("LeTV") || "FunTV".equals(channelType)) {
            loadImageSafe(studentMerchantsImage, "https://cdn.example/upload/pics/ott_v2/ad/free/xhxb_jm_letv.png");
            loadImageSafe(studentCustomerImage, "https://cdn.example/upload/pics/ott_v2/ad/free/xhxb_qr_letv.png");
        } else {
            loadImageSafe(studentMerchantsImage, "https://cdn.example/upload/pics/ott_v2/ad/free/xhxb_jm.png");
            loadImageSafe(studentCustomerImage, "https://cdn.example/upload/pics/ott_v2/ad/free/xhxb_qr.png");
        }
    }

    /**
     * Fetches the first page of up to 20 video configs on a new thread and posts the raw response
     * as message 100. apkType "qykt" selects a different config code from all other apk types.
     */
    private void loadVideoList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String videoCode = "qykt".equals(apkType) ? "qykt_msyk_vid" : "v2_xxtb_xhfd_vid";
                String result = OttApi.fetchConfigPage(videoCode, apkType, channelType, "1", "20", 0, authManager.getAuthority());
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Parses the response twice: once as a ConfigResultRes, then again through the "result" array
     * to build the Config list that replaces the one in configResult.
     */
    private void setData(String result) {
        try {
            if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
                configResult = JsonUtils.parseObject(result, ConfigResultRes.class);
                // 解析Config列表
                configs = new ArrayList<>();
                // A response without a "result" array makes getJSONArray throw; the catch below
                // then leaves the grid with no adapter and no listeners.
                JSONArray array = new JSONObject(result).getJSONArray("result");
                // An empty array also leaves the grid unbound, so clicks never reach onItemClick
                // with a null configResult.
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        Config config = JsonUtils.parseObject(array.optString(i), Config.class);
                        configs.add(config);
                    }
                    configResult.setConfigs(configs);
                    // 设置监听事件
                    studentGrid.setOnItemSelectedListener(this);
                    studentGrid.setOnItemClickListener(this);
                    studentGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if (hasFocus) {
                                // Posting at the front of the queue runs the selection change
                                // before other pending messages. Gaining focus always starts the
                                // highlight at item 0, and losing focus passes -1 to the adapter.
                                handler.postAtFrontOfQueue(new Runnable() {
                                    @Override
                                    public void run() {
                                        studentGrid.setSelection(0);
                                        adapter.setSelectedPosition(0);
                                    }
                                });
                            } else {
                                handler.postAtFrontOfQueue(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.setSelectedPosition(-1);
                                    }
                                });
                            }
                        }
                    });
                    // The adapter receives the whole configResult, so the grid shows the same list
                    // that onItemClick indexes.
                    adapter = new SmallStudentAdapter(mActivity, configResult, appUtils);
                    studentGrid.setAdapter(adapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the video screen for the clicked item. It requests focus on the item first, even when
     * the click is then dropped by the debounce.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        view.requestFocus();
        // For example, with a click accepted at t = 5000 ms, a click at 5600 is ignored and one at
        // 6100 is accepted and resets the timer.
        if (System.currentTimeMillis() - lastItemClickTime < DEBOUNCE_MS) {
            return;
        }
        lastItemClickTime = System.currentTimeMillis();
        Intent intent = new Intent(mActivity, VideoAuthActivity.class);
        String is_publish = configResult.getConfigs().get(position).getIs_publish();
        // is_free is set to 0 only when is_publish is "1"; for any other value the extra is left
        // out.
        if ("1".equals(is_publish)) {
            intent.putExtra("is_free", 0);
        }
        intent.putExtra("isType", 1);
        // The grade and video ids come from the same position in the Config list that the adapter
        // displays.
        intent.putExtra("course_play_grade_id", configResult.getConfigs().get(position).getEntitygrade());
        intent.putExtra("course_play_video_id", configResult.getConfigs().get(position).getEntityId());
        mActivity.startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The null check skips selection events that come without an item view, so the adapter's
        // highlight only follows a real item.
        if (view != null) {
            adapter.setSelectedPosition(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void initListeners(View view) {

    }

    /**
     * Static, and holding the fragment only weakly, so queued results do not keep a destroyed
     * fragment alive; once the fragment has been collected, incoming messages are dropped.
     */
    private static class TutoringHandler extends Handler {
        WeakReference<XiaohuiTutoringFragment> fragmentRef;

        public TutoringHandler(XiaohuiTutoringFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final XiaohuiTutoringFragment fragment = fragmentRef.get();
            if (fragment != null) {
                String result = (String) msg.obj;
                // What code 1 carries the SMS reply and what code 100 carries the video list; any
                // other code is ignored.
                switch (msg.what) {
                    case 1:
                        fragment.handleSmsResult(result);
                        break;
                    case 100:
                        fragment.setData(result);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending message and runnable on the handler, including the delayed
        // grid-focus runnable and any result already queued.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
