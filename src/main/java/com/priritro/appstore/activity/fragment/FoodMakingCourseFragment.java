/*
 * Shows the nutrition courses under one config entry as a three-column grid and opens a course
 * details screen when an item is chosen. initView reads position and the parent config from the
 * arguments, reads the apk and channel types from preferences, attaches the adapter over
 * configList and starts loadCourses. The worker thread posts the response as message 1 to a weakly
 * held handler, which hands non-empty responses to setData on the main thread. setData refills
 * configList, refreshes the adapter and then loads the corner mark image. onDestroy clears pending
 * messages so late responses are dropped.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChildrenScienceCourseDetailsActivity;
import com.priritro.appstore.adapter.FoodCourseAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 儿童科学业主页面营养膳食课程fragment实现类
 */
public class FoodMakingCourseFragment extends BaseFragment {

    private ImageView markImage;
    private RecyclerView recyclerView;

    private CourseDataHandler handler;

    private int position;
    private Config config;
    private FoodCourseAdapter adapter;
    private List<Config> configList;

    private String apkType;
    private String channelType;

    /**
     * Time of the last accepted click, used to ignore clicks less than CLICK_INTERVAL_MS apart.
     */
    private long lastClickTime = 0L;
    private static final int CLICK_INTERVAL_MS = 1000;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_food_making_course;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        markImage = (ImageView) findViewById(R.id.iv_food_making_course_mark);
        recyclerView = (RecyclerView) findViewById(R.id.rv_food_making_course);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            config = (Config) getArguments().getSerializable("config");
        }

        handler = new CourseDataHandler(this);
        configList = new ArrayList<>();

        // Both default to the empty string when unset; they are read once here and reused by
        // loadCourses.
        apkType= (String) PreferenceUtils.get(mActivity,"apk_type","");
        channelType= (String) PreferenceUtils.get(mActivity,"channel_type","");

        adapter = new FoodCourseAdapter(mActivity, configList, position);
        // Three items per row.
        final GridLayoutManager mGridLayoutManager = new GridLayoutManager(mActivity, 3);
        mGridLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The RecyclerView's size is declared independent of its contents, and nested scrolling is
        // turned off.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        loadCourses();
        // The listener reads configList at click time, so it always uses the list that setData
        // last filled.
        setItemListener();
    }

    @Override
    protected void initListeners(View view) {
    }

    /**
     * 设置毫秒级item间点击间隔并实现监听
     */
    private void setItemListener(){
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemSelected(View itemView, int position) {
                // Example: clicks at 5000 ms and 5600 ms are 600 apart, so the second is ignored;
                // lastClickTime stays at 5000, so a click at 6100 ms is accepted.
                if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Intent intent = new Intent(mActivity, ChildrenScienceCourseDetailsActivity.class);
                // position here is the clicked item index, which shadows the fragment's page
                // position field.
                intent.putExtra("play_video_list_course",configList.get(position).getEntityId());
                intent.putExtra("grade_name",configList.get(position).getTitle());
                startActivity(intent);
            }

            @Override
            public void onItemSelected(View itemView, int position, boolean hasFocus) {
                // A focused item gets the yellow frame; losing focus clears the background
                // resource entirely.
                if (hasFocus){
                    itemView.setBackgroundResource(R.drawable.yellow_box);
                }else{
                    itemView.setBackgroundResource(0);
                }
            }
        });
    }

    /**
     * 请求营养膳食课程数据
     */
    private void loadCourses(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Asks for page 1 with up to 100 entries under the parent config's entity id; the
                // channel code string is parsed to an int for the call.
                String content = OttApi.fetchConfigList(config.getEntityId(), apkType, channelType, "1", "100",
                        Integer.parseInt(DeviceInfoUtils.getChannelCode(mActivity)),authManager.getAuthority());
                handler.obtainMessage(1, content).sendToTarget();
            }
        }).start();
    }

    /**
     * 设置数据并刷新适配器
     */
    private void setData(String response) {
        try {
            // An empty response leaves the old items and the adapter untouched.
            if (TextUtils.isEmpty(response)) return;
            if (configList != null && configList.size() > 0) {
                configList.clear();
            }
            JSONObject jsonObject=new JSONObject(response);
            // A missing result array leaves the list empty, yet the adapter is still refreshed and
            // the mark still loaded.
            JSONArray jsonArray = jsonObject.optJSONArray("result");
            if (jsonArray !=null){
                for (int i = 0; i < jsonArray.length(); i++) {
                    Config config=JsonUtils.parseObject(jsonArray.optString(i), Config.class);
                    configList.add(config);
                }
            }
            adapter.notifyDataSetChanged();
            // The mark comes from the parent config passed in the arguments, not from the fetched
            // items, and is reloaded after each successful parse.
            loadRelationalPic();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载角标
     */
    private void loadRelationalPic(){
        loadImageSafe(markImage,config.getRelationalpic());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * handler内部类 防止内存泄漏
     */
    public static class CourseDataHandler extends Handler {
        private final WeakReference<FoodMakingCourseFragment> fragmentRef;

        public CourseDataHandler(FoodMakingCourseFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FoodMakingCourseFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            if (msg.what == 1) {
                // Empty responses are filtered here as well as in setData.
                if (TextUtils.isEmpty((String)msg.obj)) return;
                fragment.setData((String) msg.obj);
            }
        }
    }

}
