/*
 * Fills a TV grid with the child entries of the Config passed in the arguments and opens
 * FamousDoctorTopicsActivity with the chosen entry's id. initView builds an empty list and adapter
 * up front. loadDoctors then fetches on a worker thread and posts message 1 to
 * FamousDoctorHandler, which calls parseDoctors on the main thread to append entries and refresh
 * the adapter. configs is shared by the adapter, parseDoctors and onItemClick, and is changed in
 * place rather than reassigned after initView. Selection, click and focus callbacks move the
 * MainUpView frame, and onDestroyView clears queued messages.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.FamousDoctorTopicsActivity;
import com.priritro.appstore.adapter.FamousDoctorAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.appstore.utils.LogUtils;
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

public class FamousDoctorFragment extends BaseFragment implements View.OnFocusChangeListener, AdapterView
        .OnItemClickListener, AdapterView.OnItemSelectedListener {
    private int position;
    private Config config;
    private String apkType;
    private String channelType;
    private GridViewTV gridView;
    private List<Config> configs;
    private String result;
    private String levelType = "1";
    private FamousDoctorAdapter adapter;
    private FamousDoctorHandler handler;
    /**
     * When the arguments set this true, the first selection hides the frame instead of drawing it,
     * and onItemSelected then clears the flag.
     */
    private boolean isFocus;
    private MainUpView upView;
    private View focusedView;
    private EffectNoDrawBridge effectBridge;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_famous_doctor;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Arguments must be present, because position, config and isFocus are all read from them.
        position = getArguments().getInt("position");
        config = (Config) getArguments().getSerializable("config");
        isFocus = getArguments().getBoolean("isFocus");
        apkType = (String) PreferenceUtils.get(getContext(), "apk_type", "");
        channelType = (String) PreferenceUtils.get(getContext(), "channel_type", "");
        handler = new FamousDoctorHandler(this);
        gridView = (GridViewTV) findViewById(R.id.gv_famous_doctor_fragment_gridview);
        upView = (MainUpView) findViewById(R.id.mainUpView);
        // 设置移动边框的Drawable图片资源
        upView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) upView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        upView.setUpRectResource(R.drawable.white_light_10); // 白色方框
        // The padding is the w_10 dimension on all four sides, truncated from its float pixel
        // value to int.
        upView.setDrawUpRectPadding(new Rect((int) mActivity.getResources().getDimension(R.dimen.w_10), (int)
                mActivity.getResources
                        ().getDimension(R.dimen.w_10), (int) mActivity.getResources().getDimension(R.dimen.w_10),
                (int) mActivity
                        .getResources
                                ().getDimension(R.dimen.w_10)));
        upView.bringToFront();
        // Pressing up from the grid targets the view whose id is position + 2184; position 0 gives
        // 2184.
        gridView.setNextFocusUpId(position + 2184);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);
        configs = new ArrayList<>();
        // The adapter is bound to the same list instance that parseDoctors fills, so
        // notifyDataSetChanged is enough to show new entries.
        adapter = new FamousDoctorAdapter(getActivity(), configs);
        gridView.setAdapter(adapter);
        loadDoctors();
    }

    private void loadDoctors() {
        //名医
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The channel code goes through Integer.parseInt, so it must be a decimal integer
                // string; the query is keyed by the argument config's entity id.
                String chanelId = DeviceInfoUtils.getChannelCode(mActivity);
                result = OttApi.fetchConfigList(config.getEntityId(), apkType, channelType, levelType, "100", Integer
                        .parseInt(chanelId), authManager.getAuthority());
                // result is written on the worker thread and also sent as the message payload;
                // only the payload is read afterwards.
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    private void parseDoctors(String data) {
        // A null or empty response leaves the grid as it is.
        if (!TextUtils.isEmpty(data)) {
            // 解析
            LogUtils.e("TAG changeData ", data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("result")) {
                    // getString yields the JSON text of result whether it holds an array or a
                    // string containing one, and new JSONArray parses either; any other shape
                    // throws and is caught below.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                    // Entries are appended to what is already in configs; nothing clears the list
                    // first.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Config config = JsonUtils.parseObject(jsonArray.get(i).toString(), Config.class);
                        configs.add(config);
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initListeners(View view) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof GridViewTV) {
            GridViewTV gridViewTV = (GridViewTV) v;
            // With no children yet, focus changes do nothing, so the frame is not placed before
            // data arrives.
            if (gridViewTV.getChildCount() > 0) {
                if (hasFocus) {
                    // On gaining focus the frame moves to the first child and item 0 is selected;
                    // losing focus hides the frame.
                    upView.setFocusView(gridViewTV.getChildAt(0), focusedView, 1.0f);
                    gridViewTV.setSelection(0);
                    focusedView = gridViewTV.getChildAt(0);
                } else {
                    upView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Focus and the frame move to the clicked item before the topics screen opens with its
        // entity id.
        view.requestFocus();
        upView.setFocusView(view, focusedView, 1.0f);
        focusedView = view;
        Intent intent = new Intent(mActivity, FamousDoctorTopicsActivity.class);
        intent.putExtra("start_activity_zt_id", configs.get(position).getEntityId());
        mActivity.startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            if (isFocus) {
                upView.setVisibility(View.GONE);
                isFocus = false;
            } else {
                // Selecting an item pulls focus onto it, so focus and the frame stay on the same
                // child.
                view.requestFocus();
                upView.setFocusView(view, focusedView, 1.0f);
                focusedView = view;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static class FamousDoctorHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a destroyed fragment reachable; once the
         * reference is cleared, messages are dropped.
         */
        WeakReference<FamousDoctorFragment> fragmentRef;

        public FamousDoctorHandler(FamousDoctorFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FamousDoctorFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Only message 1 is handled, and its payload is the raw response string.
                switch (msg.what) {
                    case 1:
                        fragment.parseDoctors((String) msg.obj);
                        break;
                }
            }
        }
    }
}
