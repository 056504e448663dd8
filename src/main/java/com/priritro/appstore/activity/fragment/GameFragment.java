/*
 * Fills a TV grid with the child entries of the Config passed in the arguments and opens
 * GameSpecialActivity for the chosen one. loadGames fetches on a worker thread and posts message 1
 * to GameHandler. parseGames then appends the entries into the list the adapter already holds.
 * After each parse, a 1.5 s delayed task selects the first item and places the MainUpView frame on
 * it, and gaining focus does the same again while also marking position 0 in the adapter. configs,
 * focusedView and the frame are shared between these callbacks, and onDestroyView clears
 * GameHandler's queue.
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
import com.priritro.appstore.activity.GameSpecialActivity;
import com.priritro.appstore.adapter.GameAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;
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

public class GameFragment extends BaseFragment implements View.OnFocusChangeListener, AdapterView
        .OnItemClickListener, AdapterView.OnItemSelectedListener {
    private int position;
    private Config config;
    private String apkType;
    private String channelType;
    private GridViewTV gridView;
    private List<Config> configs;
    private String result;

    private String levelType = "1";
    private GameAdapter adapter;
    private GameHandler handler;
    private MainUpView upView;
    private View focusedView;
    private EffectNoDrawBridge effectBridge;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Arguments must be present; position sets the up-focus target and config supplies the
        // entity id for the query.
        position = getArguments().getInt("position");
        config = (Config) getArguments().getSerializable("config");
        apkType = (String) PreferenceUtils.get(getContext(), "apk_type", "");
        channelType = (String) PreferenceUtils.get(getContext(), "channel_type", "");
        handler = new GameHandler(this);
        gridView = (GridViewTV) findViewById(R.id.gv_game_fragment_gridview);
        upView = (MainUpView) findViewById(R.id.mainUpView);
        upView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) upView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        upView.setUpRectResource(R.drawable.white_light_10); // 白色方框
        upView.setDrawUpRectPadding(new Rect((int) mActivity.getResources().getDimension(R.dimen.w_10), (int)
                mActivity.getResources
                        ().getDimension(R.dimen.w_10), (int) mActivity.getResources().getDimension(R.dimen.w_10),
                (int) mActivity
                        .getResources
                                ().getDimension(R.dimen.w_10)));
        upView.bringToFront();
        // Pressing up from the grid targets the view whose id is position + 2184; position 2 gives
        // 2186.
        gridView.setNextFocusUpId(position + 2184);

        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);
        configs = new ArrayList<>();
        // The list and adapter start empty so the grid exists before data arrives; parseGames
        // fills this same list.
        adapter = new GameAdapter(getActivity(), configs);
        gridView.setAdapter(adapter);

        loadGames();
    }

    private void loadGames() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String chanelId = DeviceInfoUtils.getChannelCode(mActivity);
                // The channel code goes through Integer.parseInt, so it must be a decimal integer
                // string.
                result = OttApi.fetchConfigList(config.getEntityId(), apkType, channelType, levelType, "100", Integer
                        .parseInt(chanelId), authManager.getAuthority());
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }


    private void parseGames(String data) {
        if (!TextUtils.isEmpty(data)) {
            // 解析
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("result")) {
                    // This works whether result holds an array or a string containing one; any
                    // other shape throws and is caught below.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Config config = JsonUtils.parseObject(jsonArray.get(i).toString(), Config.class);
                        // New entries are appended, because configs is never cleared here.
                        configs.add(config);
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //延迟后默认选中第一个
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs even when the data was empty or failed to parse, and the child check
                // then skips it. It is posted on a new Handler rather than GameHandler, so
                // onDestroyView does not cancel it.
                if (gridView != null && gridView.getChildCount() > 0) {
                    upView.setFocusView(gridView.getChildAt(0), focusedView, 1.0f);
                    gridView.setSelection(0);
                    focusedView = gridView.getChildAt(0);
                }
            }
        }, 1500);

    }

    @Override
    protected void initListeners(View view) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus with children present does anything; losing focus leaves the frame
        // visible and in place.
        if (v != null && v instanceof GridViewTV) {
            if (hasFocus) {
                final GridViewTV gridViewTV = (GridViewTV) v;
                if (gridViewTV.getChildCount() > 0) {
                    upView.setFocusView(gridViewTV.getChildAt(0), focusedView, 1.0f);
                    gridViewTV.setSelection(0);
                    focusedView = gridViewTV.getChildAt(0);
                    if (hasFocus) {
                        // Queued at the front of GameHandler, so the reselect of item 0 and the
                        // adapter's selected position run before any message already waiting
                        // there.
                        handler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                gridView.setSelection(0);
                                adapter.setSelectedPosition(0);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.requestFocus();
        upView.setFocusView(view, focusedView, 1.0f);
        focusedView = view;
        Intent intent = new Intent(mActivity, GameSpecialActivity.class);
        intent.putExtra("start_activity_zt_id", configs.get(position).getEntityId());
        // The whole Config is also passed as a Serializable extra under the key config, the same
        // key and type that initView reads back.
        intent.putExtra("config", configs.get(position));
        mActivity.startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            // The frame follows every non-null selection; unlike the focus handler, this does not
            // update the adapter's selected position.
            upView.setFocusView(view, focusedView, 1.0f);
            focusedView = view;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // handler is assigned in initView, so this relies on initView having run.
        handler.removeCallbacksAndMessages(null);
    }

    private static class GameHandler extends Handler {
        /**
         * Held weakly so a late message does not keep the fragment alive; if the fragment has been
         * collected, the message is ignored.
         */
        WeakReference<GameFragment> fragmentRef;

        public GameHandler(GameFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GameFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Only message 1, carrying the raw response string, is handled.
                switch (msg.what) {
                    case 1:
                        fragment.parseGames((String) msg.obj);
                        break;
                }
            }
        }


    }
}
