/*
 * Shows a game section screen for a TV remote: a list of section entries with a preview image, a
 * grid of free items, and a side list of watch history, with a floating highlight frame that
 * follows the focused row or cell. initView wires focus routes and adapters, then starts two
 * background fetches whose JSON replies come back through MessageHandler as message codes 1 and 2.
 * Handling code 2 chains a third fetch for play logs, returned as code 3. Parsed items are added
 * to the adapters' own lists, so every parse step runs on the main thread through the handler.
 * After the first history parse, each onResume fetches history again.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.GameSpecialActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.adapter.ConfigGridAdapter;
import com.priritro.appstore.adapter.ConfigListAdapter;
import com.priritro.appstore.adapter.LookRecordAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.ConfigResultRes;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.LookRecord;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.ListViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own focus, click and selection listener for all three views and tells them apart by
 * view id in each callback.
 */
public class GameSelectedFragment extends BaseFragment implements View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private ListViewTV selectedListView;
    private ImageView selectedImageView;
    /**
     * Backs the section list adapter; filled by parseConfigList from the code 1 reply.
     */
    private List<Config> configList;
    private ConfigListAdapter configListAdapter;

    private MessageHandler handler;
    private String result;
    private String pageIndex = "1";

    private MainUpView mainUpView;
    private EffectNoDrawBridge effectBridge;
    /**
     * The view the highlight frame last sat on, passed to setFocusView so the frame can animate
     * from it to the new target.
     */
    private View lastFocusedView;

    private Course course;
    private Config config;
    private int position;
    private ConfigGridAdapter configGridAdapter;
    /**
     * Whole decoded code 2 reply; grid clicks read items back through it, since parseConfigResult
     * hands it the configs list.
     */
    private ConfigResultRes configResult;
    /**
     * Backs the grid adapter; filled by parseConfigResult from the code 2 reply.
     */
    private List<Config> configs;
    private GridViewTV gridView;
    private String appType;
    private String uCode;
    private LookRecordAdapter historyAdapter;
    private List<LookRecord> historyRecords;
    /**
     * Last selected row of the section list, set in onItemSelected; onFocusChange reuses it for
     * both the section list and the history list when focus comes back.
     */
    private int index = 0;
    private ListViewTV historyListView;
    /**
     * Stays false until the first history reply is handled, so onResume does not start a history
     * fetch before the first load chain has finished.
     */
    private boolean dataLoaded = false;
    private String channelType;

    @Override
    protected int getLayoutId() {
        return R.layout.fargment_game_selected;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the chain started in initView already loads history, so only later
        // resumes refetch it.
        if (dataLoaded){
            loadHistoryData();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        Bundle arguments = getArguments();
        // Reads arguments without a null check, so the fragment must be created with a Bundle
        // holding "position" and a serializable "config".
        position = arguments.getInt("position");
        config = (Config) arguments.getSerializable("config");

        uCode = (String) PreferenceUtils.get(getActivity(), "uCode", "");
        appType = (String) PreferenceUtils.get(getContext(), "apk_type", "");
        channelType = (String) PreferenceUtils.get(getContext(), "channel_type", "");

        selectedListView = (ListViewTV) findViewById(R.id.game_selected_lv);
        selectedImageView = (ImageView) findViewById(R.id.game_selected_iv);
        gridView = (GridViewTV) findViewById(R.id.gv_game_selected_gridview);
        historyListView = (ListViewTV) findViewById(R.id.game_history_lv);

        // The up target id is computed from the position argument, so pressing up moves to
        // whichever view in the hierarchy carries that id.
        selectedListView.setNextFocusUpId(position + 2184);
        selectedListView.setOnFocusChangeListener(this);
        selectedListView.setOnItemSelectedListener(this);
        selectedListView.setOnItemClickListener(this);
        // Down goes to the grid and left to the history list; the grid and history list point back
        // with up and right.
        selectedListView.setNextFocusDownId(R.id.gv_game_selected_gridview);
        selectedListView.setNextFocusLeftId(R.id.game_history_lv);

        gridView.setOnFocusChangeListener(this);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setNextFocusUpId(R.id.game_selected_lv);

        historyListView.setNextFocusUpId(position + 2184);
        historyListView.setNextFocusRightId(R.id.game_selected_lv);
        historyListView.setOnFocusChangeListener(this);
        // The history list gets no item click listener, so pressing OK on a history row has no
        // effect in this fragment.
        historyListView.setOnItemSelectedListener(this);

        configList = new ArrayList<>();
        configListAdapter = new ConfigListAdapter(getActivity(), configList);
        selectedListView.setAdapter(configListAdapter);

        configs = new ArrayList<>();
        configGridAdapter = new ConfigGridAdapter(getActivity(), configs);
        gridView.setAdapter(configGridAdapter);

        historyRecords = new ArrayList<>();
        historyAdapter = new LookRecordAdapter(historyRecords, getActivity());
        historyListView.setAdapter(historyAdapter);

        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        // The highlight frame uses a no-draw bridge with a 200 ms move animation and a 10-unit
        // padding on each side around the focused view.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.white_light_10);
        mainUpView.setDrawUpRectPadding(new Rect((int) mActivity.getResources().getDimension(R.dimen.w_10),
                (int) mActivity.getResources().getDimension(R.dimen.w_10),
                (int) mActivity.getResources().getDimension(R.dimen.w_10),
                (int) mActivity.getResources().getDimension(R.dimen.w_10)));
        mainUpView.bringToFront();

        // The handler must exist before the fetch threads below start, since each thread posts its
        // reply to it.
        handler = new MessageHandler(this);

        loadSelectedData();

        loadConfigs();
    }

    /**
     * Fetches entries for the config passed in the arguments, page pageIndex with up to 100 items,
     * and posts the raw reply as message 1.
     */
    private void loadConfigs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The channel code is passed through Integer.parseInt, so it must be numeric text,
                // or the thread throws before any message is posted.
                String categoryCode = DeviceInfoUtils.getChannelCode(mActivity);
                result = OttApi.fetchConfigList(config.getEntityId(), appType, channelType, pageIndex, "100", Integer.parseInt(categoryCode), authManager.getAuthority());
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    /**
     * The reply's "result" member is read as text and parsed again as a JSON array; each element
     * becomes a Config appended to configList, so a reply without "result" leaves the list empty.
     */
    private void parseConfigList(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject resultObj = new JSONObject(result);
                if (resultObj.has("result")) {
                    JSONArray resultArray = new JSONArray(resultObj.getString("result"));
                    for (int i = 0; i < resultArray.length(); i++) {
                        Config config = JsonUtils.parseObject(resultArray.get(i).toString(), Config.class);
                        configList.add(config);
                    }
                    configListAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs even when parsing failed; after 1300 ms, which leaves time for the rows to be laid
        // out, it puts the frame on the first visible row and selects it, and does nothing if the
        // list has no children.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectedListView != null && selectedListView.getChildCount() > 0) {
                    mainUpView.setFocusView(selectedListView.getChildAt(0), lastFocusedView, 1.0F);
                    selectedListView.setSelection(0);
                    lastFocusedView = selectedListView.getChildAt(0);
                }
            }
        }, 1300);
    }

    /**
     * Fetches the first 12 "OTT_FREE" entries with category 0, reading the prefs again instead of
     * the fields, and posts the reply as message 2.
     */
    private void loadSelectedData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String configData = OttApi.fetchConfigList("OTT_FREE", (String) PreferenceUtils.get(mActivity, "apk_type", ""), (String) PreferenceUtils.get(mActivity, "channel_type", ""), "1", "12", 0, authManager.getAuthority());
                handler.obtainMessage(2, configData).sendToTarget();
            }
        }).start();
    }

    /**
     * Decodes the reply twice: once whole into configResult, and once element by element from its
     * "result" array into configs, which is then handed back to configResult so grid positions and
     * configResult entries line up.
     */
    private void parseConfigResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                configResult = JsonUtils.parseObject(result, ConfigResultRes.class);
                JSONObject resultObj = new JSONObject(result);
                // getJSONArray throws JSONException when "result" is missing, so the null branch
                // below is skipped by the catch and configs stays unchanged.
                JSONArray configsArray = resultObj.getJSONArray("result");
                if (configsArray != null) {
                    for (int i = 0; i < configsArray.length(); i++) {
                        Config config = JsonUtils.parseObject(configsArray.optString(i), Config.class);
                        configs.add(config);
                    }
                    configResult.setConfigs(configs);
                    configGridAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // History is fetched only after this step, even when the reply was empty or malformed,
        // because the no-history fallback builds its rows from configs.
        loadHistoryData();
    }

    /**
     * Fetches the user's "video" play logs for page 1 and posts the reply as message 3; used both
     * by the first load chain and by onResume.
     */
    private void loadHistoryData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String historyRecords = OttApi.fetchPlayLogs(uCode, "video", "1", appType,authManager.getAuthority());
                handler.obtainMessage(3, historyRecords).sendToTarget();
            }
        }).start();
    }

    private void parseHistory(String result) {

        // Set before parsing, so a failed or empty reply still allows onResume to retry.
        dataLoaded = true;

        Gson gson = new Gson();
        List<LookRecord> playLogs;
        try {
            // Expects the reply to be a bare JSON array of records; a JSON object or other
            // malformed text throws JsonParseException and is treated like no history.
            playLogs = gson.fromJson(result, new TypeToken<List<LookRecord>>() {
            }.getType());
        } catch (JsonParseException e) {
            playLogs = null;
        }
        // The payload is parsed before the emptiness check; an empty or "null" body, or one that
        // is not a list, leaves smallVideo null or empty and counts as no history.
        if (TextUtils.isEmpty(result) || "null".equals(result) || playLogs == null || playLogs.size() == 0) {
            if (historyRecords != null && historyRecords.size() > 0) {
                historyRecords.clear();
            }
            // With no history, the panel shows up to four placeholder rows titled from the grid
            // items: with 2 configs it shows 2 rows, and with 7 it shows the first 4.
            if (configs.size() < 4) {
                for (int i = 0; i < configs.size(); i++) {
                    LookRecord lookRecord = new LookRecord();
                    lookRecord.setTitle(configs.get(i).getTitle());
                    lookRecord.setGrade_name(configs.get(i).getTitle());
                    historyRecords.add(lookRecord);
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    LookRecord lookRecord = new LookRecord();
                    lookRecord.setTitle(configs.get(i).getTitle());
                    lookRecord.setGrade_name(configs.get(i).getTitle());
                    historyRecords.add(lookRecord);
                }
            }
            historyAdapter.notifyDataSetChanged();
        } else {
            if (historyRecords != null && historyRecords.size() > 0) {
                historyRecords.clear();
            }
            // Replaces the old rows instead of appending, so repeated onResume fetches do not
            // stack duplicates.
            historyRecords.addAll(playLogs);
            historyAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initListeners(View rootView) {

    }

    /**
     * Static and holding the fragment only weakly, so queued replies do not keep a destroyed
     * fragment alive; replies that arrive after the fragment is collected are dropped.
     */
    private static class MessageHandler extends Handler {
        WeakReference<GameSelectedFragment> fragmentRef;

        public MessageHandler(GameSelectedFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Created with the no-argument Handler constructor on the thread that runs initView, so
         * the parse methods run on that thread's looper.
         */
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            GameSelectedFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // 1 is the section list reply, 2 the grid reply that starts the history fetch, 3
                // the history reply.
                if (message.what == 1) {
                    fragment.parseConfigList((String) message.obj);
                } else if (message.what == 2) {
                    fragment.parseConfigResult((String) message.obj);
                } else if (message.what == 3) {
                    fragment.parseHistory((String) message.obj);
                }
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // Moves the frame to the remembered row when a view gains focus; losing focus is ignored,
        // since the view that gains focus handles the frame.
        if (view != null && view.getId() == R.id.game_selected_lv && hasFocus) {
            //选择特殊ListView
            ListViewTV listViewTV = (ListViewTV) view;
            if (listViewTV.getChildCount() > 0) {
                // index counts visible children, as getChildAt does, while setSelection below
                // takes an adapter position; the two match only while the list is scrolled to its
                // top.
                mainUpView.setFocusView(selectedListView.getChildAt(index),
                        lastFocusedView, 1.0f);
                lastFocusedView = listViewTV.getChildAt(index);
                if (hasFocus) {
                    // Posted to the front of the queue so the selection and the adapter's
                    // highlighted row are set before other pending messages run.
                    handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            selectedListView.setSelection(index);
                            configListAdapter.setSelectedPosition(index);
                        }
                    });
                }
            }
        } else if (view != null && view.getId() == R.id.gv_game_selected_gridview && hasFocus) {
            GridViewTV gridViewTV = (GridViewTV) view;
            // The grid always restarts at its first cell on entry, not at the last one selected.
            if (gridViewTV.getChildCount() > 0) {
                mainUpView.setFocusView(gridView.getChildAt(0),
                        lastFocusedView, 1.0f);
                lastFocusedView = gridView.getChildAt(0);
                if (hasFocus) {
                    handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            gridView.setSelection(0);
                            configGridAdapter.setFocusedPosition(0);
                        }
                    });
                }
            }
        } else if (view != null && view.getId() == R.id.game_history_lv && hasFocus) {
            //历史ListView
            ListViewTV historyTV = (ListViewTV) view;
            if (historyTV.getChildCount() > 0) {
                // Shares index with the section list, so entering history lands on the row number
                // last selected in the section list.
                mainUpView.setFocusView(historyListView.getChildAt(index),
                        lastFocusedView, 1.0f);
                lastFocusedView = historyTV.getChildAt(index);
                if (hasFocus) {
                    handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            historyListView.setSelection(index);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A section row opens GameSpecialActivity with the entry's id and the whole Config; a grid
        // cell opens VideoAuthActivity.
        if (adapterView.getId() == R.id.game_selected_lv) {
            view.requestFocus();
            Intent intent = new Intent(mActivity, GameSpecialActivity.class);
            intent.putExtra("start_activity_zt_id", configList.get(i).getEntityId());
            intent.putExtra("config", configList.get(i));
            mActivity.startActivity(intent);
        } else if (adapterView.getId() == R.id.gv_game_selected_gridview) {
            view.requestFocus();
            Intent intent2 = new Intent(mActivity, VideoAuthActivity.class);
            // is_free is set to 0 only when the item's is_publish is "1"; otherwise the extra is
            // left out.
            if ("1".equals(configResult.getConfigs().get(i).getIs_publish())) {
                intent2.putExtra("is_free", 0);
            }
            intent2.putExtra("isType", 1);
            // Reads grid items through configResult, which holds the same list the grid adapter
            // shows, so position i picks the clicked cell.
            intent2.putExtra("course_play_grade_id", configResult.getConfigs().get(i).getEntitygrade());
            intent2.putExtra("course_play_video_id", configResult.getConfigs().get(i).getEntityId());
            mActivity.startActivity(intent2);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the section list updates index and swaps the preview image, with a placeholder
        // shown while it loads; the grid and history list just move the frame.
        if (adapterView.getId() == R.id.game_selected_lv) {
            this.index = i;
            Glide.with(getActivity()).load(configList.get(index).getPicture()).placeholder(R.drawable.bg_mobile_m).into(selectedImageView);
            mainUpView.setFocusView(view,
                    lastFocusedView, 1.0f);
            lastFocusedView = view;
        } else if (adapterView.getId() == R.id.gv_game_selected_gridview) {
            mainUpView.setFocusView(view,
                    lastFocusedView, 1.0f);
            lastFocusedView = view;
        } else if (adapterView.getId() == R.id.game_history_lv) {
            mainUpView.setFocusView(view,
                    lastFocusedView, 1.0f);
            lastFocusedView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
