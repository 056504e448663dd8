/*
 * Fetches the free-date list for one daily class off the main thread and hands the parsed list to
 * DailyClassCallback. loadDailyClass starts a worker thread that calls the API and posts the raw
 * reply as message 1. DailyClassHandler, on the Looper of the thread that built the presenter,
 * routes that message through the activity's current presenter to handleDailyClass, which parses
 * the JSON and calls onDailyClassLoaded. release drops any message still queued.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.RabbitBeckhamDailyClassActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.DailyClassDateFreeEntity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 每日课程 Presenter
 * <p>
 * 负责：加载每日课程数据
 */
public class DailyClassPresenter {

    public String channelType;
    private RabbitBeckhamDailyClassActivity activity;
    private DailyClassCallback callback;

    // 静态Handler，避免内存泄漏
    private DailyClassHandler handler;

    public DailyClassPresenter(RabbitBeckhamDailyClassActivity activity, DailyClassCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // A Handler built without a Looper argument attaches to the current thread's Looper, so
        // the presenter must be built on a Looper thread, normally the main thread; parsing and
        // the callback then run there.
        this.handler = new DailyClassHandler(activity);
        this.channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
    }

    /**
     * 加载每日课程数据
     */
    public void loadDailyClass(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The API call returns its reply synchronously on this worker thread, and the
                // string goes out unchecked as message 1.
                String result = OttApi.fetchTxbDateFree(id, activity.authManager.getAuthority());
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理每日课程返回数据
     */
    private void handleDailyClass(String result) {
        // An empty reply, a JSON null that parses to a null list, or a reply that is not a list,
        // ends without any callback.
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            List<DailyClassDateFreeEntity> dateFreeList;
            try {
                dateFreeList = gson.fromJson(result, new TypeToken<List<DailyClassDateFreeEntity>>() {
                }.getType());
            } catch (JsonParseException e) {
                return;
            }
            if (dateFreeList != null) {
                callback.onDailyClassLoaded(dateFreeList);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (handler != null) {
            // A null token removes every pending message and callback of this handler, so a queued
            // reply is not parsed after release.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Presenter 回调接口
     */
    public interface DailyClassCallback {
        void onDailyClassLoaded(List<DailyClassDateFreeEntity> dateFreeList);
    }

    /**
     * 静态Handler，防止内存泄漏
     */
    private static class DailyClassHandler extends Handler {
        private final WeakReference<RabbitBeckhamDailyClassActivity> activityRef;

        public DailyClassHandler(RabbitBeckhamDailyClassActivity activity) {
            this.activityRef = new WeakReference<RabbitBeckhamDailyClassActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is held weakly, and once it has been collected the reply is dropped
            // with no callback.
            RabbitBeckhamDailyClassActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            String result = (String) msg.obj;
            // The reply goes to the presenter the activity holds now, cast to this type, not to
            // the presenter that started the request.
            if (msg.what == 1) {
                ((DailyClassPresenter) activity.presenter).handleDailyClass(result);
            }
        }
    }

}
