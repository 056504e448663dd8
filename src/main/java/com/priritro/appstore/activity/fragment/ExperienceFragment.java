/*
 * Shows a grid of trial courses on a TV screen and opens VideoAuthActivity for the chosen one.
 * initView reads preferences and arguments, wires the grid listeners and the moving highlight
 * frame, and finally calls loadCourses. loadCourses fetches the list on a worker thread and hands
 * the raw JSON to handler as message 100. handler parses it on the main thread into configResult
 * and only then installs the adapter, so item clicks, which read configResult, can only come after
 * a load. Selection and focus callbacks move or hide the MainUpView frame, and onDestroy drops
 * anything still queued on handler.
 */
package com.priritro.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.adapter.ExperienceAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.ConfigResultRes;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体验课程
 */
public class ExperienceFragment extends BaseFragment implements View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private GridViewTV gridView;
    /**
     * Index from the fragment arguments; it stays 0 when there are none, and it sets the grid's
     * up-focus target in initView.
     */
    private int position;
    private String apkType;
    private String channelType;
    private ExperienceAdapter adapter;
    private MainUpView upView;
    private EffectNoDrawBridge effectBridge;
    private View focusedView;
    private ArrayList<Config> configs;
    private ConfigResultRes configResult;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_experience;
    }

    @Override
    protected void initListeners(View view) {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt("position");
        }
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        // apkType and channelType are passed unchanged to the fetch; channelType also decides
        // whether the focus delay below applies.
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        gridView = (GridViewTV) view.findViewById(R.id.gv_experience_fragement_gridview);
        upView = (MainUpView) view.findViewById(R.id.mainUpView);
        if (channelType.contains("FunTV")) {
            gridView.setFocusable(false);
            gridView.setFocusableInTouchMode(false);
            //暂不可获取焦点，1.5秒后恢复
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridView.setFocusable(true);
                    gridView.setFocusableInTouchMode(true);
                }
            }, 1500);
        }
        gridView.setOnItemSelectedListener(this);
        gridView.setOnItemClickListener(this);
        gridView.setOnFocusChangeListener(this);
        // Pressing up from the grid moves focus to the view whose id is position + 2184, e.g.
        // position 3 gives id 2187.
        gridView.setNextFocusUpId(position + 2184);
        // The bridge is created, then read back and cast so its move animation can be set to 200
        // ms.
        upView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) upView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        upView.setUpRectResource(R.drawable.white_light_10);
        upView.setDrawUpRectPadding(new Rect(15, 15, 15, 15));
        upView.bringToFront();
        // Started last, after the listeners are set, since the result installs the adapter on this
        // grid.
        loadCourses();
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // adapter stays null until the first result arrives, so nothing is redrawn if the fragment
        // becomes visible before then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible, the adapter's images are recycled and a garbage
        // collection is requested.
        if (adapter != null) {
            adapter.recycleImages();
        }
        System.gc();
    }

    //查询体验课程
    private void loadCourses() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the response string, which may be empty, goes to
                // handler as message 100 and is checked there.
                String result = OttApi.fetchConfigList("OTT_FREE", apkType, channelType, "1", "12", 0, authManager.getAuthority());
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //查询体验课程的结果
            if (msg.what == 100 && !TextUtils.isEmpty((String) msg.obj)) {
                //解析
                try {
                    // The whole body is mapped once for its top-level fields, then the result
                    // array is mapped entry by entry into configs, which replaces whatever list
                    // the first pass set.
                    configResult = JsonUtils.parseObject((String) msg.obj, ConfigResultRes.class);
                    configs = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    // getJSONArray throws JSONException when result is missing or not an array;
                    // the catch below then leaves the grid unchanged and shows no toast.
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Config config = JsonUtils.parseObject(jsonArray.optString(i), Config.class);
                            configs.add(config);
                        }
                        configResult.setConfigs(configs);
                        //设置
                        adapter = new ExperienceAdapter(mActivity, configResult);
                        gridView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Reached for any message other than 100 and for a 100 message with a null or
                // empty body.
                Toast.makeText(mActivity, "暂时没有体验课程", Toast.LENGTH_LONG).show();
            }

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, VideoAuthActivity.class);
        // is_free is put as 0 only when is_publish is "1"; otherwise that extra is left out.
        if ("1".equals(configResult.getConfigs().get(position).getIs_publish())) {
            intent.putExtra("is_free", 0);
        }
        intent.putExtra("isType", 1);
        intent.putExtra("course_play_grade_id", configResult.getConfigs().get(position).getEntitygrade());
        intent.putExtra("course_play_video_id", configResult.getConfigs().get(position).getEntityId());
        mActivity.startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // view can be null when the selection has no visible child; the frame then stays where it
        // was.
        if (view != null) {
            view.bringToFront();
            // Animates the frame from the previous selection to this one at scale 1.0, then
            // remembers this view as the start of the next move.
            upView.setFocusView(view, focusedView, 1.0f);
            focusedView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof GridViewTV) {
            if (hasFocus) {
                // Gaining focus always starts at the first item; losing it clears the selection
                // with -1 and hides the frame.
                gridView.setSelection(0);
            } else {
                gridView.setSelection(-1);
                upView.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued results and the pending FunTV focus restore, since both are posted on
            // this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
