/*
 * Routes a topic entry to the screen that shows it. init reads the launch extras and two stored
 * preferences, then dispatchByType either sends group kinds straight to their own screens or
 * fetches the topic on a worker thread. The fetched JSON comes back through handler as message
 * 1000 on the main thread and is parsed into topicsResponse. openTargetActivity then uses its
 * template id to pick the target activity. The shared navIntent collects the target class, the
 * branch's extras and a common set of forwarded extras, and every path that starts a screen or
 * finds no content finishes this one.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.TopicsRes;

import net.tsz.afinal.JsonUtils;

//专题页中转选路
public class TopicsActivity extends BaseActivity {
    /**
     * navIntent carries the next screen; intent is this activity's own launch intent.
     */
    private Intent navIntent,intent;
    /**
     * Parsed topic response, set by handler on the main thread before openTargetActivity reads its
     * grades, type, note, title, kind and pictures from it.
     */
    private TopicsRes topicsResponse;
    /**
     * Launch extras and stored preferences are captured once in init. Most are forwarded unchanged
     * to the next screen, entityId, apkType and channelType also go into the fetch request, and
     * apkType, startZtString and configKind steer the routing.
     */
    private String entityId,startMenuId,startZtString,menuId,result,grade_name,configKind,entitySubject,channelType,apkType,channelAdvertEntityId,zhxktGroupId;
    private boolean showAd = false;
    /**
     * Free-video count forwarded from the launch intent; it is -1 when the extra is absent.
     */
    private int channelAdvertFreeVideoNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init does the whole routing; no content view is set for this screen.
        init();
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may start
     * activities and show toasts; the worker thread in loadTopicsData posts to it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // msg.obj is the raw string from OttApi.fetchTopics and may be null or empty.
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        // A null or unparseable template id means a message is shown and this
                        // screen closes.
                        topicsResponse = JsonUtils.parseObject(result, TopicsRes.class);
                        if (topicsResponse != null && topicsResponse.getTemplate() != null && !TextUtils.isEmpty(topicsResponse.getTemplate().getId())) {
                            start(topicsResponse.getTemplate().getId());
                            // Breaking here skips the toast and finish below, which run for empty
                            // results and for responses without a template id.
                            break;
                        }
                    }
                    showToast(getResources().getString(R.string.channel_advert_back_no_content_toast));
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void start(String templateId) {
        openTargetActivity(templateId);
    }

    private void init() {
        intent = getIntent();
        navIntent = new Intent();
        startMenuId = intent.getStringExtra("start_activity_menu_id");
        entityId = intent.getStringExtra("start_activity_zt_id");
        startZtString = intent.getStringExtra("start_activity_zt_string");
        menuId = intent.getStringExtra("menuId");
        showAd = intent.getBooleanExtra("isShowAd",false);
        grade_name = intent.getStringExtra("grade_name");
        configKind = intent.getStringExtra("config_kind");//配置项类型
        entitySubject = intent.getStringExtra("entity_subject");//entityId所属学科
        channelType = (String) PreferenceUtils.get(this, "channel_type", "");
        apkType = (String) PreferenceUtils.get(getApplication(), "apk_type", "");
        //通道推广流程使用
        channelAdvertEntityId = intent.getStringExtra("is_channel_advert_page_to_entityid");
        // Defaults to -1 so the next screen receives a value even when the launching screen set
        // none.
        channelAdvertFreeVideoNumber = intent.getIntExtra("is_channel_advert_page_to_free_video_number", -1);
        zhxktGroupId = intent.getStringExtra("zhxkt_group_id");
        // entityId doubles as the zt_id argument; with an empty entityId none of the branches run
        // and nothing is loaded.
        dispatchByType(entityId, configKind);
    }

    /**
     * 根据类型分发进入不同的分支
     */
    private void dispatchByType(String zt_id, String configKind) {
        if (!TextUtils.isEmpty(zt_id)) {
            if (!TextUtils.isEmpty(configKind)) {
                // Kind "ztid", any unknown kind and a missing kind all lead to loadTopicsData;
                // only "ztgroup" and "msjxgroup" skip the fetch.
                if ("ztid".equals(configKind)) {
                    loadTopicsData();
                } else if ("ztgroup".equals(configKind)) {
                    // Group kinds need only the id, so they start their screen directly and close
                    // this one without a network call.
                    navIntent.setClass(this, ChannelSubjectAdvertActivity.class);
                    navIntent.putExtra("start_activity_zt_id", zt_id);
                    startActivity(navIntent);
                    finish();
                } else if ("msjxgroup".equals(configKind)) {
                    //跳转至msjxgroup 名师甄选逻辑入口页面
                    navIntent.setClass(this, TeacherSelectionActivity.class);
                    navIntent.putExtra("start_activity_zt_id", zt_id);
                    startActivity(navIntent);
                    finish();
                } else {
                    loadTopicsData();
                }
            } else {
                loadTopicsData();
            }
        }

    }

    private void loadTopicsData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs on this worker thread, and the result goes to the main thread
                // as message 1000 instead of being used here.
                result = OttApi.fetchTopics(entityId, apkType, channelType, appManager.getAuthority());
                handler.obtainMessage(1000, result).sendToTarget();
            }
        }).start();
    }

    //按模板id跳转到对应的专题页面
    private void openTargetActivity(String zt_id){
        // Branch order matters: template ids 11001100 and 11001102 are tested before startZtString
        // and win over it. A startZtString of "start_activity_zt_string" or "testid" wins over ids
        // 11001103 to 11001106 and over unknown ids.
        if("11001100".equals(zt_id)){
            // Within template 11001100, apkType picks the course list. "xxyy_tbdc" gets the
            // English list, any apkType containing "xxtbkt", starting with "v3" or equal to "qykt"
            // gets TbCourseActivity, and all others get TbCourseActivity_V2; for example "v3_math"
            // goes to TbCourseActivity.
            if ("xxyy_tbdc".equals(apkType)) {
                navIntent.setClass(this, EnglishSubjectCourseListActivity.class);
                navIntent.putExtra("zt_type", topicsResponse.getZt_type());
                navIntent.putExtra("course_play_grade_id", topicsResponse.getGrades().getId());
            }else if (apkType.contains("xxtbkt")||apkType.startsWith("v3")||"qykt".equals(apkType)) {
                navIntent.setClass(this, TbCourseActivity.class);
                navIntent.putExtra("menuId",menuId);
                // position is read again from the launch intent and is 0 when the extra is
                // missing.
                navIntent.putExtra("position",getIntent().getIntExtra("position",0));
                navIntent.putExtra("course_play_grade_id", topicsResponse.getGrades().getId());
                navIntent.putExtra("zt_type", topicsResponse.getZt_type());
                navIntent.putExtra("zhxkt_group_id",zhxktGroupId);
                navIntent.putExtra("isShowAd",showAd);

            } else {
                navIntent.setClass(this, TbCourseActivity_V2.class);
                navIntent.putExtra("menuId",menuId);
                navIntent.putExtra("position",getIntent().getIntExtra("position",0));
                navIntent.putExtra("course_play_grade_id", topicsResponse.getGrades().getId());
                navIntent.putExtra("zt_type", topicsResponse.getZt_type());
                navIntent.putExtra("zhxkt_group_id",zhxktGroupId);
                navIntent.putExtra("isShowAd",showAd);
            }
        }else if("11001102".equals(zt_id)){
            navIntent.setClass(this, CourseDatails_v2_Activtiy.class);
            navIntent.putExtra("course_play_grade_id", topicsResponse.getGrades().getId());
            navIntent.putExtra("position",getIntent().getIntExtra("position",0));
            navIntent.putExtra("zt_type", topicsResponse.getZt_type());
        }else if ("start_activity_zt_string".equals(startZtString)) {
            navIntent.setClass(this, CourseDatailsActivtiy.class);
            navIntent.putExtra("course_play_grade_id", topicsResponse.getGrades().getId());
            navIntent.putExtra("isShowAd",showAd);
            navIntent.putExtra("zt_type", topicsResponse.getZt_type());
        } else if ("testid".equals(startZtString)) {
            // This branch adds no extras of its own; only the common block below is attached.
            navIntent.setClass(this, TopicAnswerActivity.class);
        }else if("11001103".equals(zt_id)){
            navIntent.setClass(this, TermReview_Activity.class);
            navIntent.putExtra("position",getIntent().getIntExtra("position",0));
            navIntent.putExtra("course_play_grade_id", topicsResponse.getGrades().getId());
            navIntent.putExtra("zt_type", topicsResponse.getZt_type());
        }else if("11001104".equals(zt_id)){
            navIntent.setClass(this, Days21Activity.class);
            navIntent.putExtra("position",getIntent().getIntExtra("position",0));
            navIntent.putExtra("course_play_grade_id", topicsResponse.getGrades().getId());
            navIntent.putExtra("note",topicsResponse.getNote());
            navIntent.putExtra("picture_small",topicsResponse.getPicture_small());
            navIntent.putExtra("zt_type", topicsResponse.getZt_type());
        }else if("11001105".equals(zt_id)){
            // Same apkType test as for template 11001100: "xxyy_tbdc" opens the English video
            // screen and passes the note as gradeName, while other types pass it as note.
            if ("xxyy_tbdc".equals(apkType)) {
                navIntent.setClass(this, EnglishProjectVideoActivity.class);
                navIntent.putExtra("course_play_grade_id", topicsResponse.getGrades().getId());
                navIntent.putExtra("gradeName", topicsResponse.getNote());
                navIntent.putExtra("gradeTitle", topicsResponse.getTitle());
                navIntent.putExtra("zt_type", topicsResponse.getZt_type());
                navIntent.putExtra("kind", topicsResponse.getKind());
            } else {
                navIntent.setClass(this, SchoolOpens_Activity.class);
                navIntent.putExtra("course_play_grade_id", topicsResponse.getGrades().getId());
                navIntent.putExtra("note",topicsResponse.getNote());
                navIntent.putExtra("gradeTitle", topicsResponse.getTitle());
                navIntent.putExtra("zt_type", topicsResponse.getZt_type());
                navIntent.putExtra("kind", topicsResponse.getKind());
            }
        }else if("11001106".equals(zt_id)){
            //假期培训
            navIntent.setClass(this, SummerTrainActivity.class);
            navIntent.putExtra("course_play_grade_id", topicsResponse.getGrades().getId());
            navIntent.putExtra("zt_type", topicsResponse.getZt_type());
        }else {
            //没有内容时提示并关闭页面
            showToast(getResources().getString(R.string.channel_advert_back_no_content_toast));
            finish();
            return;
        }
        // Extras common to every branch that chose a target; they are added after the branch so
        // each target class receives them.
        navIntent.putExtra("start_zt_send_backgroup", topicsResponse.getPicture());//将专题背景传给下一个页面
        navIntent.putExtra("start_activity_menu_id", startMenuId);
        navIntent.putExtra("start_activity_zt_id", entityId);
        navIntent.putExtra("entity_subject", entitySubject);//entityId所属学科
        navIntent.putExtra("grade_name", grade_name);
        navIntent.putExtra("is_channel_advert_page_to_entityid",channelAdvertEntityId);
        navIntent.putExtra("is_channel_advert_page_to_free_video_number", channelAdvertFreeVideoNumber);//通道推广页面的免费视频数
        startActivity(navIntent);
        finish();

    }
}
