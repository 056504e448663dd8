/*
 * Shows Config entries in a list adapter fetched for the Config given in the fragment arguments.
 * initView reads the arguments and two preferences, attaches ConfigListAdapter2 to an empty list
 * and starts loadData. A background thread fetches the page and posts the reply as message 1;
 * ConfigListHandler forwards non-empty replies to setData, which rebuilds the shared list from the
 * "result" array and refreshes the adapter after every reply that parses.
 */
package com.priritro.appstore.activity.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ConfigListAdapter2;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.payment.manager.view.CustomGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigListFragment extends BaseFragment {

    /**
     * Supplies the entity id for the fetch; it comes from the "config" argument.
     */
    private Config config;
    /**
     * Preference values, "" when unset, included in each request.
     */
    private String apkType;
    private String channelType;

    private int position;
    /**
     * Owned jointly with the adapter, which keeps this instance; setData must change it in place.
     */
    private List<Config> configs;
    private ConfigListAdapter2 adapter;
    private CustomGridView gridView;

    private ConfigListHandler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mfzw;
    }

    @Override
    protected void initListeners(View view) {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Arguments are read without a null check, so they must be set before the view is built.
        this.position = getArguments().getInt("position");
        this.config = (Config) getArguments().getSerializable("config");
        this.apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        this.channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        this.handler = new ConfigListHandler(this);
        this.configs = new ArrayList<>();
        gridView = (CustomGridView) findViewById(R.id.mfzw_gridview);
        adapter = new ConfigListAdapter2(mActivity, configs, position);
        gridView.setAdapter(adapter);
        loadData();
    }

    /**
     * Static with a weak reference, so pending messages don't hold the fragment; a message
     * arriving after collection is ignored.
     */
    public static class ConfigListHandler extends Handler {
        private final WeakReference<ConfigListFragment> fragmentRef;

        public ConfigListHandler(ConfigListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ConfigListFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            switch (msg.what) {
                case 1:
                    // Null or empty replies never reach setData, so the list keeps its previous
                    // contents.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        fragment.setData((String) msg.obj);
                    }
                    break;
            }
        }
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread; the reply goes back through the handler so the list and
                // adapter are changed only on the handler's thread.
                String response = OttApi.fetchConfigPage(config.getEntityId(), apkType, channelType, "1", "100", 0, authManager.getAuthority());
                handler.obtainMessage(1, response).sendToTarget();
            }
        }).start();
    }

    private void setData(String response) {
        try {
            if (TextUtils.isEmpty(response)) return;
            // Clearing first makes a reply replace the previous entries; an empty "result" array
            // therefore leaves an empty list.
            if (configs != null && configs.size() > 0) {
                configs.clear();
            }
            JSONObject json = new JSONObject(response);
            // Null when "result" is absent or not an array, in which case the loop is skipped.
            JSONArray array = json.optJSONArray("result");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Each array element is parsed from its string form into a Config; the local
                    // variable hides the field of the same name.
                    Config config = JsonUtils.parseObject(array.optString(i), Config.class);
                    configs.add(config);
                }
            }
            // Also a reply without a result list has cleared the list the adapter shows.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // Parse failures are only logged, so the caller never sees the exception.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any reply still waiting in the queue at destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
