/*
 * Fetches the group list for one category of EnglishSubjectCourseListActivity on a background
 * thread. It posts the raw text to GroupListHandler as code 1. The handler finds the activity's
 * presenter and calls parseGroupList. parseGroupList turns each array element into a GroupList
 * through JsonUtils and passes the list to GroupListCallback. cancelPending discards a result that
 * is still queued.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.EnglishSubjectCourseListActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.GroupList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Group列表业务处理
 * */
public class GroupListLoader {
    public String channelType;
    public String apkType;
    private EnglishSubjectCourseListActivity activity;
    private GroupListHandler handler;
    private GroupListCallback callback;
    /**
     * Holds the most recent parsed list. It is replaced on each successful parse.
     */
    private List<GroupList> list;

    public GroupListLoader (GroupListCallback callback, EnglishSubjectCourseListActivity activity) {
        this.callback = callback;
        this.activity = activity;
        channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        handler = new GroupListHandler(activity);
    }

    public void loadGroupList(final String categoryId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request passes the fixed type "v2_xxyy_tbdc" whatever apkType holds.
                String info = OttApi.fetchGroupList(categoryId, "v2_xxyy_tbdc", activity.appManager.getAuthority());
                handler.obtainMessage(1, info).sendToTarget();
            }
        }).start();
    }

    private void parseGroupList(String info) {
        try {
            // Empty text and the literal "null" are skipped. "[]" still yields an empty list that
            // is delivered.
            if(!TextUtils.isEmpty(info) && !"null".equals(info)) {
                JSONArray array = new JSONArray(info);
                list = new ArrayList<GroupList>();
                for(int i=0;i<array.length();i++){
                    // optString gives each element's JSON text, and JsonUtils parses each element
                    // on its own.
                    GroupList group = JsonUtils.parseObject(array.optString(i), GroupList.class);
                    list.add(group);
                }
                if(list != null) {
                    callback.onGroupListLoaded(list);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void cancelPending() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * The activity is held weakly, so a queued result does not keep a closed screen alive.
     */
    private static class GroupListHandler extends Handler {
        WeakReference<EnglishSubjectCourseListActivity> activityRef;

        public GroupListHandler(EnglishSubjectCourseListActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EnglishSubjectCourseListActivity activity = activityRef.get();
            if (activity != null) {
                String info = (String) msg.obj;
                switch (msg.what) {
                    case 1:
                        ((GroupListLoader)activity.presenter).parseGroupList(info);
                        break;
                }
            }
        }
    }

    public interface GroupListCallback {
        void onGroupListLoaded(List<GroupList> groupLists);
    }
}
