/*
 * Loads ZT groups and their test lists for TbTestActivity. loadTests and loadTestList each run an
 * OttApi request on a new thread and post the reply to TbTestHandler as code 1 or 2. The handler
 * holds the activity weakly and hands the string to the matching parse method of the activity's
 * presenter. Parsed groups and test items go to TbTestView, and test lists are also cached in
 * itemsByGroup. Code 3 only stores a View in the public view field.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.TbTestActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.TbTestListBean;
import com.priritro.appstore.pojo.Ztgroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TbTestPresenter {

    private TbTestView testView;

    private TbTestActivity activity;
    public TbTestHandler handler;


    /**
     * Test lists keyed by the ztid of each reply's last item; a later list with the same key
     * replaces the earlier one.
     */
    public HashMap<String, List<TbTestListBean.DataDTO>> itemsByGroup;

    public String channelType;
    public String apkType;

    public View view;


    public TbTestPresenter(TbTestView testView, TbTestActivity activity) {
        this.apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        this.channelType = (String) PreferenceUtils.get(activity, "channel_type", "");

        this.testView = testView;
        this.activity = activity;
        this.handler = new TbTestHandler(activity);

        this.itemsByGroup = new HashMap<>();
    }


    public void loadTests(String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data;
                // Chooses the endpoint by apk type: "xcg_tv" contains "xcg" and uses the V2
                // request, while "qykt2" neither equals "qykt" nor contains the other two, so it
                // uses the by-id request.
                if (apkType.contains("xxtbkt") || apkType.contains("xcg") || "qykt".equals(apkType)) {
                    data = OttApi.fetchSpecialGroupV2(id, apkType, activity.uri.getAuthority());
                } else {
                    data = OttApi.fetchSpecialGroupById(id, apkType, activity.uri.getAuthority());
                }
                handler.obtainMessage(1, data).sendToTarget();
            }
        }).start();

    }

    /**
     * 获取ZT分组
     */
    private void parseZtGroups(String jsonString) {

        try {
            // Unlike the other parsers in this presenter, an empty or "null" reply is reported
            // with a toast instead of being dropped silently.
            if (TextUtils.isEmpty(jsonString) || "null".equals(jsonString)) {
                activity.showToast(activity.getString(R.string._data_is_null));
                return;
            }
            // A body that is not a JSON array throws here; the exception is printed and the view
            // is not called.
            JSONArray array = new JSONArray(jsonString);
            List<Ztgroup> ztgroups = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Ztgroup ztgroup = JsonUtils.parseObject(array.getString(i), Ztgroup.class);
                ztgroups.add(ztgroup);
            }
            testView.onZtGroupsLoaded(ztgroups);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void loadTestList(String ztId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = OttApi.fetchTestTbcsList(ztId, activity.uri.getAuthority());
                handler.obtainMessage(2, data).sendToTarget();
            }
        }).start();

    }


    private void parseTestList(String jsonString) {
        try {
            if (TextUtils.isEmpty(jsonString)) return;

            JSONObject jsonObject = new JSONObject(jsonString);

            List<TbTestListBean.DataDTO> dataDTOS = new ArrayList<>();
            String ztId = "";

            // With no data key the view is not called at all; a data value that is not an array
            // gives the view an empty list.
            if (jsonObject.has("data")) {
                JSONArray data = jsonObject.optJSONArray("data");

                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        TbTestListBean.DataDTO dataBean = JsonUtils.parseObject(data.optString(i), TbTestListBean.DataDTO.class);
                        // Overwritten on each pass, so the last item's ztid becomes the cache key;
                        // items with ztids "a" then "b" are stored under "b".
                        ztId = dataBean.getZtid();
                        dataDTOS.add(dataBean);
                    }
                }

                if (dataDTOS.size() > 0) {
                    itemsByGroup.put(ztId, dataDTOS);
                }

                testView.onTestItemsLoaded(dataDTOS);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Drops queued replies and code-3 messages so none reaches the parsers after this call.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    public interface TbTestView {
        void onZtGroupsLoaded(List<Ztgroup> data);

        void onTestItemsLoaded(List<TbTestListBean.DataDTO> dataDTOS);
    }


    public static class TbTestHandler extends Handler {
        private final WeakReference<TbTestActivity> activityRef;

        public TbTestHandler(TbTestActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            TbTestActivity activity = activityRef.get();
            // Replies for a collected activity are dropped; codes other than 1 to 3 are ignored.
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Both parse calls go through the activity's current presenter, not
                        // necessarily the one whose thread sent the message.
                        activity.presenter.parseZtGroups((String) msg.obj);
                        break;
                    case 2:
                        activity.presenter.parseTestList((String) msg.obj);
                        break;
                    case 3:
                        activity.presenter.view = (View) msg.obj;
                        break;
                }
            }
        }
    }


}
