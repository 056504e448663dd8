/*
 * Decides whether a requested course video may be played, then sends the user to a player, a
 * payment page, a registration page or a content page. onCreate copies intent extras and
 * preferences into fields and starts one of three paths: an authorization request, a direct video
 * fetch, or playback dispatch. Each network call runs on a new thread and posts its string result
 * to the main-thread handler, using what 1 for authorization, 2 for video data and 1001 for a
 * session check. handleAuthResult turns an authorization answer into payment or dispatchPlayback.
 * handleVideoResult and parseVideo turn video data into a stream URL for launchPlayer.
 * onActivityResult resumes playback after a payment result of 1, or reports watched time when the
 * player returns.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.priritro.app.course.TimeUtils;
import com.priritro.app.player.EnglishIjkPlayerActivity;
import com.priritro.app.player.EnglishPlayerActivity;
import com.priritro.app.player.IjkPlayerActivity;
import com.priritro.app.player.PlayerActivity;
import com.priritro.api.request.OttApi;
import com.priritro.constants.AppConstants;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Video;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.activity.PaymentEnglishActivity;
import com.priritro.payment.activity.PaymentFamousDoctorActivity;
import com.priritro.payment.activity.PaymentGjb_V2_Activity;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.payment.activity.PaymentOneQR_V2_Activity;
import com.priritro.payment.activity.PaymentPolymerizeActivity;
import com.priritro.payment.activity.PaymentQyktActivity;
import com.priritro.payment.activity.PhonePaymentActivity;
import com.priritro.payment.activity.UserRegisterNewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All request state lives in fields that onCreate fills once. Background threads read those fields
 * and post their responses to the handler, so the dialog and toast work happens on the main
 * thread.
 */
public class VideoAuthActivity extends BaseActivity {

    /**
     * Grade sent to the play-auth call and forwarded to the player and the English video page. It
     * is a fixed constant for the gsc package and the qykt apk type, and comes from the
     * course_play_grade_id extra otherwise.
     */
    private String gradeId;
    private String uniqueStr;
    private Course course;
    private String subjectId;
    /**
     * When this is true and apkTypeSetting is v1_ott_gjb, dispatchPlayback uses the Tlabc video
     * endpoint and launchPlayer picks EnglishPlayerActivity, whatever the other settings are.
     */
    private boolean isMsg;
    /**
     * Video id sent to every video fetch, passed to the player as sourceid, and used in the
     * edit-log report after playback.
     */
    private String courseVideoId;

    // Handler 用于处理消息
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 carries an authorization response, 2 a video response, and 1001 a
            // session-check result from requestConnectionCheck.
            switch (msg.what) {
                case 1:
                    String authResult = (String) msg.obj;
                    // The loading dialog is closed before parsing, so it goes away whether the
                    // response leads to payment, playback, registration or an error.
                    dismissDialog();
                    handleAuthResult(authResult);
                    break;
                case 2:
                    String result = (String) msg.obj;
                    dismissDialog();
                    handleVideoResult(result);
                    break;
                case 1001:
                    // An empty session result counts as a failed check. With the counter reset to
                    // 0 beforehand, the first two failures raise it to 1 and 2 and retry. The
                    // third failure reaches 3, shows the toast and closes the activity.
                    if (TextUtils.isEmpty((String) msg.obj)) {
                        Log.i("TAG", "网络连接失败");
                        retryCount++;
                        if (retryCount < 3) {
                            requestConnectionCheck();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.connects_toast, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        // After a successful session check, the start-up advert routing from
                        // onCreate is repeated with one difference: it never calls
                        // dispatchPlayback directly, so even free items pass through
                        // requestPlayAuth here.
                        if (TextUtils.equals(advertEntityId, playVideoListCourse)) {
                            if (advertFreeVideoNumber > 0) {
                                if (advertToVideo) {
                                    requestCourseVideo();
                                } else {
                                    requestPlayAuth();
                                }
                            } else if (advertFreeVideoNumber == 0) {
                                requestCourseVideo();
                            } else {
                                requestPlayAuth();
                            }
                        } else {
                            requestPlayAuth();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set to 1 when the flow starts with authorization (item not free) and to 0 when it goes
     * straight to dispatchPlayback. It is sent in the edit-log report when the player returns.
     */
    private String playFlag = "1";

    /**
     * Picks one of three authorization calls on a background thread. The LT channel uses the order
     * query. Other channels use the video-play check when the dicname preference is non-empty (its
     * default is v2), and the user-video check otherwise. The response reaches handleAuthResult as
     * what 1.
     */
    public void requestPlayAuth() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String dicname = (String) PreferenceUtils.get(getApplication(), "dicname", "v2");
                String result = "LT".equals(channelType) ?
                        PaymentApi.queryLtOrder(apkType) :
                        !TextUtils.isEmpty(dicname) ?
                                OttApi.fetchVideoPlay(gradeId, channelType, apkTypeSetting, uniqueStr, deviceName, subjectId, zt_type, appManager.getAuthority(), VideoAuthActivity.this) :
                                OttApi.fetchUserVideo(gradeId, apkTypeSetting, subjectId, zt_type, appManager.getAuthority(), VideoAuthActivity.this);
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        }).start();
    }

    /**
     * Runs once access is allowed. It either starts a video-data fetch whose result arrives as
     * what 2, or opens a non-video page directly. Free items (isFree 0) and paid items differ
     * mainly in which fetch endpoint is used and which content markers are checked.
     */
    public void dispatchPlayback() {
        // This pair is checked before any free or paid distinction, so it overrides every branch
        // below.
        if ("v1_ott_gjb".equals(apkTypeSetting) && isMsg) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = OttApi.fetchTlabcVideos(courseVideoId, appManager.getAuthority(), list_id);
                    handler.sendMessage(handler.obtainMessage(2, result));
                }
            }).start();
        } else {
            if (isFree == 0) {
                // playType comes from the isType extra and defaults to 0. Only a free item with
                // value 1 skips the page checks and fetches the video list.
                if (playType == 1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String result = OttApi.fetchUserVideoList(courseVideoId, appManager.getAuthority(), list_id);
                            handler.sendMessage(handler.obtainMessage(2, result));
                        }
                    }).start();
                } else {
                    // The page checks run in a fixed order: appreciation content, then the article
                    // page, then word type. The first match opens its page and no video is
                    // fetched.
                    if (TextUtils.equals(gscCourseContent, "is_gsc_appreciation")) {
                        openAppreciationPage();
                    } else if (TextUtils.equals("is_tbfw", startTbfwPage)) {
                        openArticlePage();
                    } else {
                        if(!TextUtils.isEmpty(wordType)){
                            // A word_type of 100 opens the English video list. Any other non-empty
                            // value opens the English test.
                            if(TextUtils.equals("100",wordType)){
                                openEnglishVideo();
                            }else{
                                openEnglishTest();
                            }
                        }else{
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String result = OttApi.fetchUserVideoV2(courseVideoId, appManager.getAuthority(), list_id, apkTypeSetting);
                                    handler.sendMessage(handler.obtainMessage(2, result));
                                }
                            }).start();
                        }
                    }
                }
            } else {
                // Only paid items check for the gsc video marker. A free item carrying that marker
                // falls through to the article, word-type and V2 fetch checks instead.
                if (TextUtils.equals(gscCourseContent, "is_gsc_video")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String result = OttApi.fetchGscUserVideo(courseVideoId, appManager.getAuthority(), list_id);
                            handler.sendMessage(handler.obtainMessage(2, result));
                        }
                    }).start();
                } else if (TextUtils.equals(gscCourseContent, "is_gsc_appreciation")) {
                    openAppreciationPage();
                } else if (TextUtils.equals("is_tbfw", startTbfwPage)) {
                    openArticlePage();
                } else {
                    if(!TextUtils.isEmpty(wordType)){
                        if(TextUtils.equals("100",wordType)){
                            openEnglishVideo();
                        }else{
                            openEnglishTest();
                        }
                    }else{
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = OttApi.fetchUserVideoList(courseVideoId, appManager.getAuthority(), list_id);
                                handler.sendMessage(handler.obtainMessage(2, result));
                            }
                        }).start();
                    }
                }
            }
        }
    }

    /**
     * Apk type used for payment-page and player selection. For the package names listed in
     * onCreate it comes from the apk_type_all preference instead of apk_type.
     */
    private String apkType;
    private String channelType;
    private String uCode;
    /**
     * apkTypeSetting is always the apk_type preference and is what the API calls receive, even
     * when apkType was read from apk_type_all.
     */
    private String apkTypeSetting, zt_type;

    private String grade_name, group_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The package name only decides which preference key supplies apkType; both keys default
        // to an empty string.
        if (getPackageName().contains("sekp") || getPackageName().contains("gsc")
                || getPackageName().contains("mszz") || getPackageName().endsWith("xxtbkt")
                || getPackageName().contains("xxyw001") || getPackageName().contains("xxtbkt.oppo")
                || getPackageName().contains("xxyw002") || getPackageName().contains("tbdc")) {
            apkType = (String) PreferenceUtils.get(getApplication(), "apk_type_all", "");
        } else {
            apkType = (String) PreferenceUtils.get(getApplication(), "apk_type", "");
        }
        apkTypeSetting = (String) PreferenceUtils.get(getApplication(), "apk_type", "");
        zt_type = getIntent().getStringExtra("zt_type");
        channelType = (String) PreferenceUtils.get(getApplication(), "channel_type", "");
        uCode = (String) PreferenceUtils.get(getApplication(), "uCode", "");
        // The login flag and stored phone later decide, in handleVideoResult and
        // openAppreciationPage, whether a user must register before content opens.
        loggedIn2 = (Boolean) PreferenceUtils.get(this, "is_login", false);
        phone = (String) PreferenceUtils.get(this, "phone", "");
        courseVideoId = (String) getIntent().getSerializableExtra("course_play_video_id");
        // The gsc package and the qykt apk type both ignore the intent's grade and use the same
        // fixed grade id.
        if (getPackageName().contains("gsc")) {
            gradeId = "84500042-a0a3-498a-a523-e8a9d010cc2c";
        } else {
            if ("qykt".equals(apkType)) {
                gradeId = "84500042-a0a3-498a-a523-e8a9d010cc2c";
            } else {
                gradeId = getIntent().getStringExtra("course_play_grade_id");
            }
        }
        subjectId = getIntent().getStringExtra("subjectId");
        course = (Course) getIntent().getSerializableExtra("course");
        uniqueStr = DeviceUtils.getDeviceIdentifier(this);
        deviceName = DeviceInfoUtils.getDeviceType(this);

        // Defaults to 1, so a missing extra treats the item as not free and sends it through
        // authorization.
        isFree = getIntent().getIntExtra("is_free", 1);
        playVideoListCourse = getIntent().getStringExtra("play_video_list_course");
        orderFrom = getIntent().getStringExtra("orderFrom");

        list_id = getIntent().getStringExtra("list_id");

        grade_name = getIntent().getStringExtra("grade_name");
        group_type = getIntent().getStringExtra("group_type");
        isMsg = getIntent().getBooleanExtra("isMsg", false);

        position = getIntent().getIntExtra("position", 0);

        playType = getIntent().getIntExtra("isType", 0);

        advertEntityId = getIntent().getStringExtra("is_channel_advert_page_to_entityid");
        // Defaults to -1 when the advert page did not supply a count. The routing below treats any
        // negative count the same as a non-advert entry.
        advertFreeVideoNumber = getIntent().getIntExtra("is_channel_advert_page_to_free_video_number", -1);
        advertToVideo = getIntent().getBooleanExtra("is_channel_advert_page_to_video", false);
        eventType = getIntent().getStringExtra("event_type");
        gscCourseContent = getIntent().getStringExtra("is_gsc_course_content");
        gscGradeItemNote = getIntent().getStringExtra("gsc_grade_item_note");
        gscCourseItemId = getIntent().getStringExtra("gsc_course_item_id");
        gscOriginalStartType = getIntent().getStringExtra("gsc_original_start_type");
        treeId = getIntent().getStringExtra("treeId");
        articleId = getIntent().getStringExtra("articleId");
        startTbfwPage = getIntent().getStringExtra("is_start_tbfw_page");
        wordType = getIntent().getStringExtra("word_type");
        // 接收Intent传递的课程列表数据
        courseResultList = (List<CourseResultRes>) getIntent().getSerializableExtra("tb_course_result_res_list");
        // A missing event type becomes 0, which reportEvent skips. It also keeps the switch below
        // from receiving null, since switching on a null String throws.
        if (eventType == null) {
            eventType = "0";
        }
        // Only types 3 to 8 get a description. Any other value leaves eventDescription null when
        // it is sent in reportEvent.
        switch (eventType) {
            case "3":
                eventDescription = "同步专题页进入订购页";
                break;
            case "4":
                eventDescription = "专项专题进入订购页";
                break;

            case "5":
                eventDescription = "期末/中进入订购页";
                break;
            case "6":
                eventDescription = "名师精选进入订购页";
                break;

            case "7":
                eventDescription = "开学季进入订购页";
                break;

            case "8":
                eventDescription = "21天进入订购页";
                break;
        }
        // Advert routing applies when the advert entity id equals this course list id; both being
        // absent also counts as equal. A positive count with the video flag set, or a count of
        // exactly 0, fetches the video directly without authorization. Every other case goes to
        // authorization for paid items and to dispatchPlayback for free ones. For example, count 2
        // with the flag false and isFree 1 sets playFlag to 1 and calls requestPlayAuth.
        if (TextUtils.equals(advertEntityId, playVideoListCourse)) {
            if (advertFreeVideoNumber > 0) {
                if (advertToVideo) {
                    requestCourseVideo();
                } else {
                    if (isFree != 0) {
                        playFlag = "1";
                        requestPlayAuth();
                    } else {
                        playFlag = "0";
                        dispatchPlayback();
                    }
                }
            } else if (advertFreeVideoNumber == 0) {
                requestCourseVideo();
            } else {
                if (isFree != 0) {
                    playFlag = "1";
                    requestPlayAuth();
                } else {
                    playFlag = "0";
                    dispatchPlayback();
                }
            }
        } else {
            if (isFree != 0) {
                playFlag = "1";
                requestPlayAuth();
            } else {
                playFlag = "0";
                dispatchPlayback();
            }
        }
    }

    /**
     * Runs on a background thread because it first sends the play log over the network. It then
     * stores the start time, picks the player class, starts the player for result and finishes
     * this activity.
     */
    public void launchPlayer(String authResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OttApi.reportPlayLog(uCode, list_id, playVideoListCourse, "zt_video", grade_name, group_type, apkTypeSetting, appManager.getAuthority());
                // This start timestamp is read back in onActivityResult to compute how long the
                // video was watched.
                PreferenceUtils.put(getApplication(), "play_video_length", System.currentTimeMillis());
                // A line type of 0 picks the Ijk-based players and any other value picks the plain
                // ones. The jkmy, dsmm and v1_ott_gjb apk types use the English variant of that
                // choice. The gjb-plus-isMsg pair always gets EnglishPlayerActivity.
                Class<?> cls = (int) PreferenceUtils.get(VideoAuthActivity.this, "play_video_line_type", 0) == 0 ?
                        "v1_ott_gjb".equals(apkTypeSetting) && isMsg ?
                                EnglishPlayerActivity.class :
                                !"jkmy".equals(apkType) && !"dsmm".equals(apkType) && !"v1_ott_gjb".equals(apkType) ?
                                        IjkPlayerActivity.class :
                                        EnglishIjkPlayerActivity.class :
                        "v1_ott_gjb".equals(apkTypeSetting) && isMsg ?
                                EnglishPlayerActivity.class :
                                !"jkmy".equals(apkType) && !"dsmm".equals(apkType) && !"v1_ott_gjb".equals(apkType) ?
                                        PlayerActivity.class :
                                        EnglishPlayerActivity.class;
                Intent intent = new Intent(getApplication(), cls);
                intent.putExtra("playerURL", authResult);
                intent.putExtra("sourceid", courseVideoId);
                intent.putExtra("play_video_list_course", playVideoListCourse);
                // 将position参数添加到Intent中
                intent.putExtra("position", position);
                intent.putExtra("isMsg", isMsg);
                // Playlist extras, along with the grade id and zt_type, are added only when a
                // non-empty course list was passed in. The three lists are built in one pass, so
                // index i in each refers to the same course entry.
                if (courseResultList != null && courseResultList.size() > 0) {
                    ArrayList<String> courseVideoSourceidList = new ArrayList<>();
                    ArrayList<Integer> courseVideoIsFreeList = new ArrayList<>();
                    ArrayList<String> list_idList = new ArrayList<>();
                    for (CourseResultRes courseResultRes : courseResultList) {
                        courseVideoSourceidList.add(courseResultRes.getSourceid());
                        courseVideoIsFreeList.add(courseResultRes.getIs_free());
                        list_idList.add(courseResultRes.getId());
                    }
                    intent.putStringArrayListExtra("course_video_sourceid_list", courseVideoSourceidList);
                    intent.putIntegerArrayListExtra("course_video_isfree_list", courseVideoIsFreeList);
                    intent.putStringArrayListExtra("course_video_listid_list", list_idList);
                    intent.putExtra("course_play_grade_id", gradeId);
                    intent.putExtra("zt_type", zt_type);
                }
                // The request code eventCode10001 is the one onActivityResult matches to report
                // watch duration.
                startActivityForResult(intent, AppConstants.eventCode10001);
                finish();
            }
        }).start();

    }

    /**
     * Records the entry event first. Then, on a background thread, it selects the payment activity
     * from screen size, package name, apkType and channelType, adds the shared payment extras, and
     * starts it with request code limitDefault before finishing.
     */
    public void openPayment() {
        reportEvent(eventType, eventDescription);
        new Thread(new Runnable() {
            Intent intent;

            public void run() {
                // On a non-large screen, the mm_10086_ and 3jidi_phone_ channel prefixes win
                // first. Otherwise both screen sizes use the same tree. The excluded packages
                // (xxtbkt suffix, xxyw001, xxtbkt.oppo, sekp, gsc, tbdc) and xxyw002 use OneQR for
                // LT and Polymerize otherwise. The rest go through v4 prefix, mszz, jkmy, _by
                // channel and v1_ott_gjb in that order, falling back to OneQR. For example, a
                // large screen with apkType v4x and a non-LT channel gives
                // PaymentOneQR_V2_Activity.
                Class<?> cls = DeviceUtils.isLargeScreen(getApplication()) ? (!getPackageName().endsWith("xxtbkt") && !getPackageName().contains("xxyw001")
                        && !getPackageName().contains("xxtbkt.oppo")
                        && !getPackageName().contains("sekp")
                        && !getPackageName().contains("gsc")
                        && !getPackageName().contains("tbdc")) ?
                        getPackageName().contains("xxyw002") ?
                                "LT".equals(channelType) ?
                                        PaymentOneQRActivity.class : PaymentPolymerizeActivity.class :
                                apkType.startsWith("v4") ?
                                        "LT".equals(channelType) ?
                                                PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class :
                                        "mszz".equals(apkType) ? PaymentEnglishActivity.class :
                                                "jkmy".equals(apkType) ? PaymentFamousDoctorActivity.class :
                                                        channelType.contains("_by") ? PaymentQyktActivity.class :
                                                                "v1_ott_gjb".equals(apkType) ?
                                                                        PaymentGjb_V2_Activity.class :
                                                                        PaymentOneQRActivity.class
                        :
                        "LT".equals(channelType) ?
                                PaymentOneQRActivity.class : PaymentPolymerizeActivity.class

                        : channelType.startsWith("mm_10086_") ?
                        MobileMActivity.class : channelType.startsWith("3jidi_phone_") ?
                        PhonePaymentActivity.class
                        : (!getPackageName().endsWith("xxtbkt") && !getPackageName().contains("xxyw001")
                        && !getPackageName().contains("xxtbkt.oppo")
                        && !getPackageName().contains("sekp")
                        && !getPackageName().contains("gsc")
                        && !getPackageName().contains("tbdc")) ?
                        getPackageName().contains("xxyw002") ?
                                "LT".equals(channelType) ?
                                        PaymentOneQRActivity.class : PaymentPolymerizeActivity.class :
                                apkType.startsWith("v4") ?
                                        "LT".equals(channelType) ?
                                                PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class :
                                        "mszz".equals(apkType) ? PaymentEnglishActivity.class :
                                                "jkmy".equals(apkType) ? PaymentFamousDoctorActivity.class :
                                                        channelType.contains("_by") ? PaymentQyktActivity.class :
                                                                "v1_ott_gjb".equals(apkType) ?
                                                                        PaymentGjb_V2_Activity.class :
                                                                        PaymentOneQRActivity.class
                        :
                        "LT".equals(channelType) ?
                                PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;

                intent = new Intent(getApplication(), cls);
                // Packages containing sekp, gsc, mszz, xxyw002 or tbdc send apkType. All others
                // send the raw apk_type preference.
                if (!getPackageName().contains("sekp") && !getPackageName().contains("gsc") && !getPackageName().contains("mszz")
                        && !getPackageName().contains("xxyw002") && !getPackageName().contains("tbdc")) {
                    intent.putExtra("apkType", apkTypeSetting);
                } else {
                    intent.putExtra("apkType", apkType);
                }
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", appManager.getAuthority());
                intent.putExtra("packageName", (String) PreferenceUtils.get(getApplication(), "packageName", ""));
                // days is turned into a string by concatenation, so a missing preference is sent
                // as "0".
                intent.putExtra("days", PreferenceUtils.get(getApplication(), "days", 0) + "");
                intent.putExtra("orderFrom", orderFrom);
                intent.putExtra("entityId", playVideoListCourse);
                intent.putExtra("gradeId", gradeId);
                startActivityForResult(intent, AppConstants.limitDefault);
                finish();
            }
        }).start();
    }

    /**
     * Empty responses and the literal text null are ignored, leaving the activity open with its
     * dialog already closed. Any exception during parsing is only printed.
     */
    public void handleAuthResult(String result) {
        try {
            if (!TextUtils.isEmpty(result) && !TextUtils.equals("null", result)) {
                JSONObject jsonObject = new JSONObject(result);
                // LT responses carry a numeric result code. 13100001 opens payment, 0 continues to
                // playback, and any other code shows a toast and closes. A response without a
                // result key does nothing.
                if ("LT".equals(channelType)) {
                    if (jsonObject.has("result")) {
                        int resultCode = jsonObject.optInt("result");
                        if (resultCode == 13100001) {
                            openPayment();
                        } else if (resultCode == 0) {
                            dispatchPlayback();
                        } else {
                            Toast.makeText(VideoAuthActivity.this, getResources().getString(R.string.lt_authorize_result_code_error), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } else {
                    // For other channels, the result string is stored as the permissions
                    // preference. The text false means no access and leads to payment, except for
                    // the QingYuan channel, which opens the code-exchange page. Any other value
                    // continues to playback.
                    if (!jsonObject.has("unlogined")) {
                        // getString throws a JSONException when result is absent, and the outer
                        // catch then ends handling with nothing started.
                        String code = jsonObject.getString("result");
                        PreferenceUtils.put(this, "permissions", code);
                        if (TextUtils.equals("false", code)) {
                            if ("QingYuan".equals(channelType)) {
                                startActivityForResult(new Intent(VideoAuthActivity.this, ChangeCodeActivity_V2.class), 1000);
                                finish();
                                return;
                            }
                            openPayment();
                            return;
                        }
                        dispatchPlayback();
                        return;
                    } else {
                        // An unlogined key starts a fresh chain of session checks with the counter
                        // at 0. A successful check makes the handler rerun the routing.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                retryCount = 0;
                                requestConnectionCheck();
                            }
                        }).start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last parsed video, read only inside parseVideo.
     */
    private Video video;
    /**
     * List id from the intent, passed to every video fetch, to the play log and to the
     * appreciation and test pages.
     */
    private String list_id;

    private boolean loggedIn2 = false;
    private String phone = "";

    /**
     * Fetches the activity video directly, skipping authorization. The result still goes through
     * handleVideoResult as what 2.
     */
    private void requestCourseVideo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchActivityVideo(courseVideoId, appManager.getAuthority(), apkTypeSetting, playVideoListCourse, channelType);
                handler.sendMessage(handler.obtainMessage(2, result));
            }
        }).start();
    }

    /**
     * Gate before parsing. The LT channel and free items parse directly, as do logged-in users and
     * users with a stored phone. For example, a paid item with loggedIn2 false and an empty phone
     * opens registration and finishes instead.
     */
    public void handleVideoResult(String result) {
        if ("LT".equals(channelType)) {
            parseVideo(result);
        } else {
            if (isFree == 0) {
                parseVideo(result);
            } else {
                if (loggedIn2) {
                    parseVideo(result);
                } else {
                    if ("".equals(phone)) {
                        Intent intent = new Intent(VideoAuthActivity.this, UserRegisterNewActivity.class);
                        intent.putExtra("apkType", apkType);
                        intent.putExtra("channelType", channelType);
                        intent.putExtra("JSESSIONID", appManager.getAuthority());
                        intent.putExtra("isVideo", true);
                        startActivityForResult(intent, 0);
                        finish();
                    } else {
                        parseVideo(result);
                    }
                }
            }
        }
    }

    /**
     * Prefers the _05 URL and falls back to _01. A body that is empty, the literal null, invalid
     * JSON, or has neither URL shows the play-error dialog.
     */
    private void parseVideo(String result) {
        if (!TextUtils.isEmpty(result) && !TextUtils.equals("null", result)) {
            try {
                dismissDialog();
                JSONObject jsonObject = new JSONObject(result);
                // An unlogined response starts a new session check with the counter at 0, so video
                // data is not parsed from an expired session.
                if (jsonObject.has("unlogined")) {
                    retryCount = 0;
                    requestConnectionCheck();
                    return;
                }
                video = JsonUtils.parseObject(result, Video.class);
                if ("Hisense".equals(channelType)) {
                    if (video != null && video.getQcloud_video_url_05() != null) {
                        if (video.getQcloud_video_url_05().startsWith("http://")) {
                            launchPlayer(video.getQcloud_video_url_05().replace("http://", "https://"));
                        } else {
                            launchPlayer(video.getQcloud_video_url_05());
                        }
                    } else if (video != null && video.getQcloud_video_url_01() != null) {
                        if (video.getQcloud_video_url_01().startsWith("http://")) {
                            launchPlayer(video.getQcloud_video_url_01().replace("http://", "https://"));
                        } else {
                            launchPlayer(video.getQcloud_video_url_01());
                        }
                    } else {
                        showPlayError();
                    }
                } else {
                    if (video != null && video.getQcloud_video_url_05() != null) {
                        launchPlayer(video.getQcloud_video_url_05());
                    } else if (video != null && video.getQcloud_video_url_01() != null) {
                        launchPlayer(video.getQcloud_video_url_01());
                    } else {
                        showPlayError();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showPlayError();
            }
        } else {
            showPlayError();
        }
    }

    /**
     * 0 means free. The field is a boxed Integer, but it is always set from getIntExtra, so the ==
     * 0 comparisons unbox a non-null value.
     */
    private Integer isFree = 1;
    private int playType = 0;
    private String deviceName;
    private String orderFrom;

    /**
     * The only button calls finish and then onBackPressed, so closing the dialog ends this
     * activity.
     */
    public void showPlayError() {
        new AlertDialog.Builder(VideoAuthActivity.this)
                .setTitle(getString(R.string.paly_error))
                .setMessage(getString(R.string.paly_error_msg))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        onBackPressed();
                    }
                })
                .create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.limitDefault) {
            if (resultCode == 1) {
                dispatchPlayback();
            } else {
                finish();
            }
        } else if (requestCode == AppConstants.eventCode10001 && resultCode == AppConstants.eventCode10001) {
            finish();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Long play_video_length = (Long) PreferenceUtils.get(getApplication(), "play_video_length", 0L);
                    // Duration is the current time minus the stored start in milliseconds,
                    // converted to int through its string form. For example, a start 90000 ms ago
                    // passes 90000 to formatDuration.
                    String duration = TimeUtils.formatDuration(Integer.parseInt(String.valueOf(System.currentTimeMillis() - play_video_length)));
                    OttApi.reportEditLog((String) PreferenceUtils.get(getApplication(), "channel_type", ""), (String) PreferenceUtils.get(getApplication(), "apk_type", ""),
                            duration, playFlag, "player_page", courseVideoId, appManager.getAuthority());
                }
            }).start();
        }
    }

    private boolean advertToVideo;
    private String advertEntityId;
    /**
     * Free-video count from the advert page; -1 when the extra is absent.
     */
    private int advertFreeVideoNumber;
    /**
     * Course list id. It is compared with advertEntityId for advert routing, sent to payment as
     * entityId, and forwarded to the player.
     */
    private String playVideoListCourse;

    private int position;

    private String eventType, eventDescription, treeId;

    private String gscCourseContent = "";
    private String gscGradeItemNote = "";
    private String gscCourseItemId = "";
    private String gscOriginalStartType = "";
    // 存储课程列表数据
    private List<CourseResultRes> courseResultList;

    private String articleId = "";
    private String startTbfwPage = "";
    private String wordType;
    /**
     * Counts failed session checks. It is reset to 0 before each new chain of checks starts.
     */
    private int retryCount = 0;

    /**
     * Authenticates off the main thread and posts the result as what 1001. The handler treats an
     * empty result as a failure.
     */
    private void requestConnectionCheck() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = sessionManager.authenticate();
                handler.obtainMessage(1001, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Type 0, which is also what a missing event type becomes, sends nothing. Other types are
     * reported on a background thread.
     */
    private void reportEvent(String type, String description) {
        if ("0".equals(type)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                OttApi.reportEventTotal(apkType, channelType, type, description, playVideoListCourse, appManager.getAuthority());
            }
        }).start();
    }

    /**
     * Free items, logged-in users and users with a stored phone all open the same appreciation
     * page with identical extras. Only a paid item for a user with neither login nor phone goes to
     * registration instead.
     */
    private void openAppreciationPage() {
        if (isFree == 0) {
            Intent intent = new Intent(VideoAuthActivity.this, AncientPoemsOriginalActivity.class);
            intent.putExtra("list_id", list_id);
            intent.putExtra("course_play_video_id", courseVideoId);
            intent.putExtra("play_video_list_course", playVideoListCourse);
            intent.putExtra("grade_name", grade_name);
            intent.putExtra("gsc_grade_item_note", gscGradeItemNote);
            intent.putExtra("gsc_course_item_id", gscCourseItemId);
            intent.putExtra("gsc_original_start_type", gscOriginalStartType);
            intent.putExtra("is_free", isFree);
            startActivity(intent);
            finish();
        } else {
            if (loggedIn2) {
                Intent intent = new Intent(VideoAuthActivity.this, AncientPoemsOriginalActivity.class);
                intent.putExtra("list_id", list_id);
                intent.putExtra("course_play_video_id", courseVideoId);
                intent.putExtra("play_video_list_course", playVideoListCourse);
                intent.putExtra("grade_name", grade_name);
                intent.putExtra("gsc_grade_item_note", gscGradeItemNote);
                intent.putExtra("gsc_course_item_id", gscCourseItemId);
                intent.putExtra("gsc_original_start_type", gscOriginalStartType);
                intent.putExtra("is_free", isFree);
                startActivity(intent);
                finish();
            } else {
                if ("".equals(phone)) {
                    Intent intent = new Intent(VideoAuthActivity.this, UserRegisterNewActivity.class);
                    intent.putExtra("apkType", apkType);
                    intent.putExtra("channelType", channelType);
                    intent.putExtra("JSESSIONID", appManager.getAuthority());
                    intent.putExtra("isVideo", true);
                    startActivityForResult(intent, 0);
                    finish();
                } else {
                    Intent intent = new Intent(VideoAuthActivity.this, AncientPoemsOriginalActivity.class);
                    intent.putExtra("list_id", list_id);
                    intent.putExtra("course_play_video_id", courseVideoId);
                    intent.putExtra("play_video_list_course", playVideoListCourse);
                    intent.putExtra("grade_name", grade_name);
                    intent.putExtra("gsc_grade_item_note", gscGradeItemNote);
                    intent.putExtra("gsc_course_item_id", gscCourseItemId);
                    intent.putExtra("gsc_original_start_type", gscOriginalStartType);
                    intent.putExtra("is_free", isFree);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * Opens the article page for the given article and tree ids and closes this activity, without
     * authorization or login checks.
     */
    private void openArticlePage() {
        Intent intent = new Intent(VideoAuthActivity.this, TbComposition_Article_Activity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("treeId", treeId);
        startActivity(intent);
        finish();
    }

    /**
     * Hands the whole course list and current position to the English video page, which receives
     * the same list extra key this activity was given.
     */
    private void openEnglishVideo() {
        Intent intent = new Intent(VideoAuthActivity.this, EnglishVideoActivity.class);
        intent.putExtra("tb_course_result_res_list", (Serializable) courseResultList);
        intent.putExtra("position", position);
        intent.putExtra("course_play_grade_id", gradeId);
        intent.putExtra("play_video_list_course", playVideoListCourse);
        intent.putExtra("zt_type", zt_type);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the English test for this list, passing the non-100 word type unchanged.
     */
    private void openEnglishTest() {
        Intent intent = new Intent(VideoAuthActivity.this, EnglishTestActivity.class);
        intent.putExtra("list_id", list_id);
        intent.putExtra("word_type", wordType);
        startActivity(intent);
        finish();
    }
}
