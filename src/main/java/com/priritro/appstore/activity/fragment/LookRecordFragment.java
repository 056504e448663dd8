/*
 * Shows the user's watch records for paid videos in a TV list beside a button image. initView
 * reads apkType and uCode, creates the handler, loads the button and description images and binds
 * an empty list to the adapter. Records are fetched only when the button image gains focus.
 * loadRecords calls the API on a new thread and posts the reply as message 1. RecordHandler then
 * calls parseRecords, which replaces the contents of the shared records list and refreshes the
 * adapter. The focus listener also swaps the button between its default and focused images.
 */
package com.priritro.appstore.activity.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.LookRecordAdapter3;
import com.priritro.appstore.pojo.LookRecord;
import com.open.androidtvwidget.view.ListViewTV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 观看记录的fragment
 */

public class LookRecordFragment extends BaseFragment implements View.OnFocusChangeListener {

    private ImageView chargeVideoBtn;
    private ImageView chargeVideoDescribe;
    private ListViewTV recordListView;
    /**
     * Both stay null when the fragment has no arguments, and are then passed to the fetch as null.
     */
    private String apkType, uCode;

    /**
     * The single list the adapter holds; parseRecords changes it in place so the adapter sees the
     * new rows.
     */
    private List<LookRecord> records;
    private LookRecordAdapter3 adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_look_record;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (getArguments() != null) {
            apkType = getArguments().getString("apkType");
            uCode = getArguments().getString("uCode");
        }
        // Created before any fetch can start, because loadRecords only runs on a focus change.
        handler = new RecordHandler(this);
        chargeVideoBtn = (ImageView) findViewById(R.id.iv_charge_video_btn);
        chargeVideoDescribe = (ImageView) findViewById(R.id.iv_charge_video_describe);
        recordListView = (ListViewTV) findViewById(R.id.lv_charge_video_details);

        chargeVideoBtn.setOnFocusChangeListener(this);
        recordListView.setOnFocusChangeListener(this);

        // Pressing right or up from the button goes to the view with id
        // btn_user_fragment_look_record.
        chargeVideoBtn.setNextFocusRightId(R.id.btn_user_fragment_look_record);
        chargeVideoBtn.setNextFocusUpId(R.id.btn_user_fragment_look_record);

        // The default images stay until the first focus change.
        loadBackground(R.drawable.btn_user_charge_video_default, chargeVideoBtn, DiskCacheStrategy.RESULT);
        loadBackground(R.drawable.charge_video_describe_image, chargeVideoDescribe, DiskCacheStrategy.RESULT);

        records = new ArrayList<>();
        adapter = new LookRecordAdapter3(records, mActivity, appUtils);
        recordListView.setAdapter(adapter);
    }

    @Override
    protected void initListeners(View view) {
    }

    // 加载收费视频观看记录
    private void loadRecords() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Asks for page 1 of "video" records; the call returns the reply directly, so it
                // runs on its own thread.
                String result = OttApi.fetchPlayLogs(uCode, "video", "1", apkType, authManager.getAuthority());
                // The reply, possibly null, goes to RecordHandler as message 1.
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 解析播放日志信息
     */
    private void parseRecords(String data) {
        try {
            // The literal text "null" is treated like an empty reply, and the rows already shown
            // stay.
            if (TextUtils.isEmpty(data) || "null".equals(data)) {
                return;
            }
            JSONArray resultArr = new JSONArray(data);
            // Rows are collected before the old ones are cleared, so a reply that is not a JSON
            // array leaves the current rows on screen.
            List<LookRecord> parsed = new ArrayList<>();
            for (int i = 0; i < resultArr.length(); i++) {
                LookRecord lookRecord = JsonUtils.parseObject(resultArr.optString(i), LookRecord.class);
                parsed.add(lookRecord);
            }
            // An empty array still clears the list, so the screen then shows no records.
            if (records != null && records.size() > 0) {
                records.clear();
            }
            records.addAll(parsed);
            adapter.notifyDataSetChanged();//集合发生改变时，刷新Adapter。

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only chargeVideoBtn is an ImageView with this listener; each time it gains focus a new
        // fetch starts and the list reloads.
        if (v instanceof ImageView) {
            if (hasFocus) {
                loadRecords();
                loadBackground(R.drawable.btn_user_charge_video_focus,chargeVideoBtn,DiskCacheStrategy.RESULT);
            } else {
                loadBackground(R.drawable.btn_user_charge_video_default,chargeVideoBtn,DiskCacheStrategy.RESULT);
            }
        }
        // The button loses focus first as focus moves into the list, so this sets its focused
        // image again over the default one.
        if (v instanceof ListViewTV) {
            if (hasFocus) {
                loadBackground(R.drawable.btn_user_charge_video_focus,chargeVideoBtn,DiskCacheStrategy.RESULT);
            }
        }
    }

    /**
     * Assigned in initView; loadRecords posts through it.
     */
    private RecordHandler handler;

    /**
     * 使用弱引用，防止内存泄漏
     */
    private static class RecordHandler extends Handler {
        WeakReference<LookRecordFragment> fragmentRef;

        public RecordHandler(LookRecordFragment fragment) {
            fragmentRef = new WeakReference<LookRecordFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment has already been collected, the reply is dropped.
            final LookRecordFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (msg.what == 1) {
                    fragment.parseRecords((String) msg.obj);
                }
            }
        }
    }

}
