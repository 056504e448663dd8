/*
 * Shows a horizontal row of menu buttons, each of which launches MainActivity for an app. initView
 * builds the adapter over an empty configList, wires the listener and starts a background fetch of
 * a fixed menu config key. EducationHandler then hands the JSON to parseMenuData on the main
 * thread, which refills the same list in place and notifies the adapter. Each button's entity id
 * carries an apk type name and a package name joined by '#'. Focus changes swap the button image
 * and report to the host activity's handler.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChildrenScienceHomeActivity;
import com.priritro.appstore.activity.MainActivity;
import com.priritro.appstore.adapter.EducationAdapter;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class EducationCenterFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private List<Config> configList;
    private EducationAdapter adapter;
    /**
     * Created in initView on the main thread, so parseMenuData runs where views may be changed.
     */
    private EducationHandler educationHandler;
    private int position;
    /**
     * Host activity's handler, set in onAttach, which receives the what = 3 focus messages.
     */
    public Handler handler;
    private String channelType;
    private String apkType;
    private long lastClickTime = 0;
    /**
     * Last clicked app's type and package, filled from the entity id just before MainActivity is
     * started.
     */
    private String apkTypeName = "";
    private String packageName = "";
    private static final int PAGE_SIZE = 1000;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_children_science_education_center;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        recyclerView = (RecyclerView) findViewById(R.id.rv_children_science_education_center_list);
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type","");
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type","");
        educationHandler = new EducationHandler(this);
        configList = new ArrayList<>();
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
        // The adapter is built once over configList; parseMenuData refills that same list object,
        // so the adapter sees new items after notifyDataSetChanged.
        adapter = new EducationAdapter(mActivity,configList,position);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The listener is wired before any data arrives, so the list must not be replaced by a new
        // object later.
        setItemListener();
        loadMenuData();
    }

    @Override
    protected void initListeners(View rootView) {

    }

    private void setItemListener() {
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemSelected(View view, int position) {
                // Clicks less than 1000 ms after the last accepted click are ignored; only
                // accepted clicks move the stamp.
                if ((System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                String entityId = configList.get(position).getEntityId();
                // The entity id must contain '#': for example "abc#com.x.y" gives the type "abc"
                // and the package "com.x.y". Without it, list[1] throws.
                String[] list = entityId.split("[#]");
                apkTypeName = list[0];
                packageName = list[1];
                Intent intent = new Intent(mActivity,MainActivity.class);
                intent.putExtra("channelType", channelType);
                intent.putExtra("apkType", apkTypeName);
                intent.putExtra("packageName", packageName);
                // Only the "xxtbkt" type gets the three extra key extras.
                if ("xxtbkt".equals(apkTypeName)) {
                    intent.putExtra("dalsaria_ad_appkey", "YOUR_DALSARIA_AD_APPKEY");
                    intent.putExtra("dalsaria_ad_appsecret", "YOUR_DALSARIA_AD_APPSECRET");
                    intent.putExtra("dalsaria_update_appkey", "YOUR_DALSARIA_UPDATE_APPKEY");
                }
                startActivity(intent);
            }

            @Override
            public void onItemSelected(View view, int position, boolean hasFocus) {
                // Focus swaps between the item's focused and default button images; the view must
                // be an ImageView for the cast.
                if (hasFocus) {
                    loadImageOpt((ImageView) view, configList.get(position).getBtn_focused(), false);
                } else {
                    loadImageOpt((ImageView) view, configList.get(position).getBtn_default(), false);
                }
                Message msg = Message.obtain();
                // This fragment always reports true to the host, whatever the position.
                msg.obj = true;
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }

    private void loadMenuData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fetches a fixed menu key for the "ott_hdkt_" + apkType type without paging
                // values; the channel code must parse as an int.
                String json = OttApi.fetchConfigPage("OTT_SEKP_HOME_HEAD_MENU", "ott_hdkt_" + apkType,
                        channelType,null,null,Integer.parseInt(DeviceInfoUtils.getChannelCode(mActivity)), appManager.getAuthority());
                educationHandler.obtainMessage(1,json).sendToTarget();
            }
        }).start();
    }

    /**
     * Expects a top-level JSON array, unlike CourseFragment2, which reads an object's "result"
     * array.
     */
    private void parseMenuData(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            // Clearing first makes a later response replace the menu rather than extend it.
            if (configList != null && configList.size() > 0) {
                configList.clear();
            }
            // Items parsed before a JSONException stay in the list, but the adapter is not
            // notified in that case.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                Config config = JsonUtils.parseObject(jsonArray.getString(i), Config.class);
                configList.add(config);
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, with only a weak reference, so a queued result does not keep a discarded fragment
     * alive.
     */
    public static class EducationHandler extends Handler {

        private final WeakReference<EducationCenterFragment> fragmentRef;

        public EducationHandler(EducationCenterFragment educationCenterFragment) {
            fragmentRef = new WeakReference<EducationCenterFragment>(educationCenterFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            EducationCenterFragment educationCenterFragment = fragmentRef.get();
            if (educationCenterFragment != null) {
                switch (msg.what) {
                    case 1:
                        // Empty or null responses are dropped before parsing.
                        if (TextUtils.isEmpty((String) msg.obj)) {
                            return;
                        }
                        educationCenterFragment.parseMenuData((String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a menu response still queued at destruction.
        if (educationHandler != null) {
            educationHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ChildrenScienceHomeActivity, or this cast throws.
        handler = ((ChildrenScienceHomeActivity)context).getHandler();
    }
}
