/*
 * Shows one day page of a 21-day training camp: a note, a course grid grouped by display order, a
 * progress bar with a thumb, and a sign-in button. initView reads everything from the fragment
 * arguments, builds the grid and starts the progress update. When there are courses, it also wires
 * the sign button and asks the server whether the day is already signed. Network calls run on
 * plain threads, and the sign status comes back through the handler as message 100 for
 * parseSignStatus to apply. on_count is shared between the click listener and ProgressAnimThread,
 * which redraws bar and thumb on the UI thread.
 */
package com.priritro.appstore.activity.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.CourseGroupAdapter;
import com.priritro.appstore.manager.view.CustomGridView;
import com.priritro.appstore.manager.view.CustomImageView;
import com.priritro.appstore.pojo.CourseResultRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 21天特训营模块 day sign fragment
 */
public class DaySignFragment extends BaseFragment {

    /**
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * builds the fragment; loadSignInfo's worker thread posts its result here so the views are
     * touched on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, whatever its code, before the code check below.
            dismissProgress();
            if (msg.what == 100) {
                // Code 100 is the only one sent, by loadSignInfo, with the raw response string as
                // the object.
                parseSignStatus((String) msg.obj);
            }
        };
    };

    private ImageView finishBgImage;
    private TextView noteText;
    private ImageView progressBgImage;
    private CustomImageView progressBar;
    private CustomImageView progressThumb;
    private CustomGridView courseGrid;
    private ImageView signImage;

    private Integer pagePosition;
    private CourseResultRes signZhztList = null;
    private List<CourseResultRes> allLists = null;
    /**
     * Feeds the progress bar length; it starts from the arguments and grows by one on a sign
     * click.
     */
    private Integer on_count = 0;
    private Integer dayNum;
    private Integer sign_number;
    private String topicsId;
    private String zt_type;

    /**
     * Keeps the last parsed value; it stays false until a response carries is_sign true.
     */
    private boolean isSigned = false;

    private MediaController mediaController;

    private String grade_name;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_days21_right_home;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // Bundle getters return 0 or null for missing keys, so absent entries leave dayNum,
        // on_count and the others at zero or null rather than failing here.
        if (getArguments() != null) {
            signZhztList = (CourseResultRes)getArguments().getSerializable("signZhztList");
            allLists = (List<CourseResultRes>)getArguments().getSerializable("allLists");
            pagePosition = getArguments().getInt("position");
            on_count = getArguments().getInt("on_count");
            dayNum = getArguments().getInt("dayNum");
            sign_number = getArguments().getInt("sign_number");
            topicsId = getArguments().getString("topicsId");
            zt_type = getArguments().getString("zt_type");
            grade_name = getArguments().getString("grade_name");
        }

        finishBgImage = (ImageView)contentView.findViewById(R.id.fragment_days21_right_home_video_finish_bg);
        noteText = (TextView)contentView.findViewById(R.id.fragment_days21_right_home_note_tv);
        progressBgImage = (ImageView)contentView.findViewById(R.id.fragment_days21_right_home_progress_bar_bg_iv);
        progressBar = (CustomImageView)contentView.findViewById(R.id.fragment_days21_right_home_progressBar);
        progressBar.setRadiusDp(3);//设置圆角值
        progressThumb = (CustomImageView) contentView.findViewById(R.id.fragment_days21_right_home_progressBar_thumb);
        progressThumb.setRadiusDp(3);//设置圆角值
        courseGrid = (CustomGridView)contentView.findViewById(R.id.fragment_days21_right_home_gv);
        courseGrid.setPadding(0, 0, (int)getResources().getDimension(R.dimen.w_20), 0);
        signImage = (ImageView)contentView.findViewById(R.id.fragment_days21_right_home_sign_iv);
        // The pager lives in the host activity; only the page currently shown loads its
        // background, and only when both picture URLs are non-empty.
        ViewPager vp = (ViewPager)mActivity.findViewById(R.id.view_days21_right_home_vp);
        if (vp.getCurrentItem() == pagePosition) {
            String url = signZhztList.getPictureHd();
            String urlSd = signZhztList.getPictureSd();
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(urlSd)) {
                loadBackground(url, urlSd);
            }
        }

        //更新进度条和拇指位置
        new ProgressAnimThread().start();

        courseGrid.setNextFocusUpId(pagePosition + 2457);//列表向上遍历指定view

        //赋值
        noteText.setText(signZhztList.getNote());
        // The grid adapter, the sign button listener and the sign status request are all set up
        // only when there is at least one course; otherwise the button stays unwired.
        if (allLists != null && allLists.size() > 0) {
            //加载课程数据
            //按Displayorder分组：1和4、2和5、其余
            Map<String,List<CourseResultRes>> coutseListMap = new HashMap<String,List<CourseResultRes>>();
            // Display order 1 or 4 goes to v_t_1, 2 or 5 to v_t_2, anything else (such as 3 or 6)
            // to v_t_3; a key exists only if some course fell into it, so the adapter may receive
            // fewer than three groups.
            for (CourseResultRes cl:allLists) {
                if (cl.getDisplayorder() == 1 || cl.getDisplayorder() == 4) {
                    // The existing list is fetched and put back, so each group keeps one list in
                    // the order its courses appear in allLists.
                    List<CourseResultRes> cl_type_1 = coutseListMap.containsKey("v_t_1")?coutseListMap.get("v_t_1"):new ArrayList<>();
                    cl_type_1.add(cl);
                    coutseListMap.put("v_t_1",cl_type_1);
                } else if (cl.getDisplayorder() == 2 || cl.getDisplayorder() == 5) {
                    List<CourseResultRes> cl_type_2 = coutseListMap.containsKey("v_t_2")?coutseListMap.get("v_t_2"):new ArrayList<>();
                    cl_type_2.add(cl);
                    coutseListMap.put("v_t_2",cl_type_2);
                } else {
                    List<CourseResultRes> cl_type_3 = coutseListMap.containsKey("v_t_3")?coutseListMap.get("v_t_3"):new ArrayList<>();
                    cl_type_3.add(cl);
                    coutseListMap.put("v_t_3",cl_type_3);
                }
            }
            CourseGroupAdapter courseGroupAdapter = new CourseGroupAdapter(mActivity,
                    coutseListMap, pagePosition,zt_type,grade_name);
            courseGrid.setAdapter(courseGroupAdapter);

            //签到监听
            signImage.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    //当前21天签到动画
                    on_count++;
                    new ProgressAnimThread().start();//更新进度条拇指位置
                    signImage.setBackgroundResource(R.drawable.days21_right_home_sign_finish);
                    signImage.setFocusable(false);
                    signImage.setFocusableInTouchMode(false);
                    signImage.setClickable(false);
                    //修改头部 签到
                    TextView signTv = (TextView)(mActivity.findViewById(R.id.act_days21_sign_tv));
                    // The header shows sign_number plus one; sign_number itself is not changed
                    // here.
                    signTv.setText(Html.fromHtml("签到：<font color=\"#ffff00\">"+(sign_number+1)+"天</font>"));
                    // The sign log is sent off the main thread and its result is not read; the UI
                    // has already switched to the signed state before the request finishes.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String,String> paramsMap = new HashMap<String,String>();
                            // uCode comes from preferences with an empty-string default.
                            paramsMap.put("uCode",(String)PreferenceUtils.get(mActivity, "uCode",""));
                            paramsMap.put("list_group",signZhztList.getList_group());
                            paramsMap.put("zhztinfoid",topicsId);
                            OttApi.insertDay21Log(paramsMap);
                        }
                    }).start();
                }
            });

            //加载21天签到信息
            loadSignInfo();
        }
    }



    /**
     * 加载页面背景图片
     * @param picture  Hd图
     * @param pictureSd  sd图
     */
    private void loadBackground(String picture, String pictureSd) {
        finishBgImage.setVisibility(View.VISIBLE);
        // Only the SD picture is loaded, with disk caching turned off.
        loadImageWithPolicyCached(pictureSd, finishBgImage, DiskCacheStrategy.NONE, false);
    }

    /**
     * 更新进度条长度
     */
    public void updateProgressBar(int current, float total) {
        progressBar.setVisibility(View.VISIBLE);
        //设置进度条长度
        int width = progressBgImage.getWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        // Reduces to current/total of the track width, truncated to an int. Example: width 600,
        // current 21, total 147 gives 1-21/147 = 0.857, times 600 = 514.28, cast to 514, so the
        // width is 600-514 = 86.
        lp.width = width-(int)((1.0f-((float)current/total))*width);//total：总天数*7
        progressBar.setLayoutParams(lp);
        // postInvalidate asks for a redraw in a way that works from any thread.
        progressBar.postInvalidate();
    }

    /**
     * 更新拇指位置
     */
    public void updateThumbPosition(int current, float total) {
        progressThumb.setVisibility(View.VISIBLE);
        //设置拇指位置
        int width = progressBgImage.getWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressThumb.getLayoutParams();
        // Uses the same fraction as the bar, then shifts left by the w_15 dimension; with the
        // numbers above and w_15 at 15 px the margin is 86-15 = 71.
        lp.leftMargin = (int)(width-(int)((1.0f-((float)current/total))*width)-getResources().getDimension(R.dimen.w_15));//减去拇指偏移量w_15
        progressThumb.setLayoutParams(lp);
        progressThumb.postInvalidate();
    }

    /**
     * 请求签到信息
     */
    public void loadSignInfo() {
        // The fetch blocks, so it runs on a worker thread; its result goes to the handler as
        // message 100 and is parsed on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paramsMap = new HashMap<String,String>();
                paramsMap.put("uCode", (String)PreferenceUtils.get(mActivity, "uCode",""));
                paramsMap.put("list_group",signZhztList.getList_group());
                paramsMap.put("zhztinfoid",topicsId);
                // Unlike the sign log request, this one also passes the authority string under
                // Cookie.
                paramsMap.put("Cookie", authManager.getAuthority());
                String signResult = OttApi.fetchDay21Sign(paramsMap);
                handler.obtainMessage(100, signResult).sendToTarget();
            }
        }).start();
    }

    /**
     * 解析签到信息
     */
    public void parseSignStatus(String signResult) {
        // An empty or null response is ignored and the button keeps its current state.
        if (!TextUtils.isEmpty(signResult)) {
            try {
                JSONObject jobj = new JSONObject(signResult);
                if (jobj.has("is_sign")) {
                    // If is_sign is missing, isSigned keeps its previous value; a non-boolean
                    // value throws JSONException, which is only logged.
                    isSigned = jobj.getBoolean("is_sign");
                }
                // Applies the same disabled, signed look as a click, so an already signed day
                // cannot be signed again.
                if (isSigned) {
                    signImage.setBackgroundResource(R.drawable.days21_right_home_sign_finish);
                    signImage.setFocusable(false);
                    signImage.setFocusableInTouchMode(false);
                    signImage.setClickable(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initListeners(View contentView) {
    }

    /**
     * Posts back to the main looper through the track view, since layout params can only be
     * changed on the UI thread; the update runs once the track is laid out, so its width is known.
     */
    private class ProgressAnimThread extends Thread {
        @Override
        public void run() {
            super.run();
            // 在主线程中、进度条背景布局之后更新UI
            progressBgImage.post(new Runnable() {
                @Override
                public void run() {
                    // The total is in sevenths of a day: 21 total days give 147, so each day spans
                    // seven units.
                    float totalDays = getArguments().getInt("totalDayNum")*7;
                    // The bar length uses on_count directly against that total.
                    updateProgressBar(on_count,totalDays);//设置进度条长度
                    // The thumb sits at the end of day dayNum+1; dayNum 0 gives 7 of 147, one day
                    // in.
                    updateThumbPosition((dayNum+1)*7,totalDays); //更新拇指位置
                }
            });
        }
    }



}
