/*
 * Shows a grid of Config entries fetched for the Config passed in the fragment arguments, and
 * opens VideoAuthActivity for the chosen entry. initView reads the arguments and stored
 * preferences, sets up the focus frame and listeners, then calls requestData. requestData fetches
 * on a background thread and posts the raw JSON to handler, whose handleMessage runs setData on
 * the main thread to build resultRes and the adapter. The selection and focus callbacks share
 * focusedView with MainUpView, so the frame animates from the previously framed view to the new
 * one. onItemClick indexes into resultRes, so it relies on setData having already run.
 */
package com.priritro.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ConfigAdapter;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.ConfigResultRes;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigGridFragment2 extends BaseFragment implements View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private GridViewTV gridView;
    private ConfigAdapter adapter;
    private List<Config> configs;
    private Config config;
    private ConfigResultRes resultRes;
    /**
     * Index taken from the arguments; here it is used only to derive the grid's next-focus-up id.
     */
    private int position;

    private String apkType;
    private String channelType;// 应用渠道

    // 焦点
    private MainUpView mainUpView;
    private EffectNoDrawBridge effectBridge;
    /**
     * View currently framed by mainUpView. It is passed as the old view on each move so the frame
     * animates from it, and is then replaced.
     */
    private View focusedView;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x65:
                    // msg.obj is the raw response string and may be null, which setData ignores.
                    setData((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zk_yw;
    }

    @Override
    protected void initListeners(View root) {
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // Requires arguments carrying "position" and a Config under "config"; config is
        // dereferenced later in requestData.
        position = getArguments().getInt("position");
        config = (Config) getArguments().getSerializable("config");

        // Both preferences default to an empty string, so the contains check below is false when
        // no channel type is stored.
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");

        gridView = (GridViewTV) findViewById(R.id.zk_zw_gridview);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        mainUpView.setUpRectResource(R.drawable.kuang_course_9);
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);//动画
        // The same w_15 dimension pads all four sides of the frame drawn around the focused item.
        mainUpView.setDrawUpRectPadding(new Rect((int) mActivity.getResources().getDimension(R.dimen.w_15), (int) mActivity.getResources().getDimension(R.dimen.w_15), (int) mActivity.getResources().getDimension(R.dimen.w_15), (int) mActivity.getResources().getDimension(R.dimen.w_15)));
        mainUpView.bringToFront();

        // For channel types containing this marker the grid refuses focus for 1500 ms after
        // creation. The posted runnable then restores focusability on the main thread through
        // handler.
        if (channelType.contains("FunTV")) {
            // 延迟恢复焦点能力
            gridView.setFocusable(false);
            gridView.setFocusableInTouchMode(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridView.setFocusable(true);
                    gridView.setFocusableInTouchMode(true);
                }
            }, 1500);
        }

        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);
        // The id is position plus 2184, e.g. position 3 gives 2187, so pressing up from the grid
        // moves to the view with that id.
        gridView.setNextFocusUpId(position + 2184);
        requestData("1");
    }

    private void requestData(final String sourceType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network call made off the main thread; the result is handed to handler instead
                // of touching views here.
                String result = OttApi.fetchConfigPage(config.getEntityId(), apkType, channelType, sourceType, "100", 0, authManager.getAuthority());
                handler.obtainMessage(0x65, result).sendToTarget();
            }
        }).start();
    }

    private void setData(String json) {
        if (json == null) {
            return;
        }
        try {
            // The wrapper is parsed once, then its config list is replaced by one built by hand
            // from the "result" array.
            resultRes = JsonUtils.parseObject(json, ConfigResultRes.class);

            configs = new ArrayList<Config>();
            JSONObject jsonObject = new JSONObject(json);
            // getJSONArray throws JSONException when "result" is missing or is not an array; the
            // catch below swallows it and the grid keeps no adapter.
            JSONArray array = jsonObject.getJSONArray("result");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Each element is read back as a string and parsed into a Config in array
                    // order, so grid positions match list indices.
                    String jsonString = array.optString(i);
                    Config result = JsonUtils.parseObject(jsonString, Config.class);
                    configs.add(result);
                }

                resultRes.setConfigs(configs);
                // A new adapter is built for every response and replaces any earlier one.
                adapter = new ConfigAdapter(getActivity(), resultRes);
                gridView.setAdapter(adapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (view != null) {
            view.bringToFront();
            // Moves the frame from the previous view to the newly selected one at scale 1.0, then
            // remembers that view for the next move.
            mainUpView.setFocusView(view, focusedView, 1.0f);
            focusedView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // A non-empty picture of the clicked entry is stored under "home_to_course_backgroup"; an
        // empty one leaves the earlier stored value unchanged.
        if (!TextUtils.isEmpty(resultRes.getConfigs().get(i).getPicture())) {
            PreferenceUtils.put(mActivity, "home_to_course_backgroup", resultRes.getConfigs().get(i).getPicture());
        }

        // The click index i indexes the list the adapter was built from, so it names the same
        // entry as the clicked cell.
        Intent intent = new Intent(mActivity, VideoAuthActivity.class);
        intent.putExtra("course_play_video_id", resultRes.getConfigs().get(i).getEntityId());
        intent.putExtra("course_play_grade_id", resultRes.getConfigs().get(i).getEntitygrade());
        intent.putExtra("play_video_list_course",resultRes.getConfigs().get(i).getLinkrule());
        intent.putExtra("zt_type", "zt_type");
        intent.putExtra("isType", 1);
        startActivity(intent);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view instanceof GridViewTV) {
            // 如果它获得焦点.
            if (hasFocus) {
                // On gaining focus the frame jumps to the first visible child and the selection
                // resets to 0, so entering the grid starts at the first item.
                mainUpView.setFocusView(((GridViewTV) view).getChildAt(0), focusedView, 1f);
                ((GridViewTV) view).setSelection(0);
                focusedView = ((GridViewTV) view).getChildAt(0);
            } else {
                // The highlight is hidden when focus leaves. Moving it to the first child on the
                // next focus gain shows it again (the effect bridge makes it visible).
                mainUpView.setVisibility(View.GONE);
            }
        }
    }
}
