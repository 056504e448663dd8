/*
 * Fetches a poem's text, a set of practice questions and a QR code path for
 * AncientPoemsOriginalActivity, and reports each through PoemCallback. Each request method starts
 * a thread that calls OttApi and posts the raw reply to handler under its own code: 1 for the
 * poem, 2 for exercises, 3 for the path. PoemHandler reaches the activity through a weak reference
 * and casts its presenter field to PoemPresenter before dispatching. The three requests are
 * independent and may finish in any order.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.AncientPoemsOriginalActivity;
import com.priritro.appstore.pojo.AncientPoemsOriginalBean;
import com.priritro.appstore.pojo.SpecialExercisesEntity;

import java.lang.ref.WeakReference;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PoemPresenter {

    public PoemHandler handler;
    private PoemCallback callback;
    private AncientPoemsOriginalActivity activity;

    public PoemPresenter(PoemCallback callback, AncientPoemsOriginalActivity activity) {
        this.callback = callback;
        this.activity = activity;
        handler = new PoemHandler(activity);
    }

    public void requestPoem(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchGscData(id, activity.authManager.getAuthority());
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    private void handlePoemResponse(String result) {
        try {
            // An empty reply returns without a callback, and so does a reply with no "data" key.
            if (TextUtils.isEmpty(result)) return;
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("data")) {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                // optJSONObject gives null when "data" isn't a JSON object, such as a string or
                // null, and that case also ends without a callback.
                if (dataObj == null) return;
                // The data object is turned back into text so JsonUtils can map it onto DataBean.
                String data = dataObj.toString();
                AncientPoemsOriginalBean.DataBean dataBean = JsonUtils.parseObject(data, AncientPoemsOriginalBean.DataBean.class);
                callback.onPoem(dataBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestExercises(final String kind, final int grade) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The grade is sent as text, so grade 3 becomes "3".
                String result = OttApi.fetchExamQuestion(kind, "" + grade, activity.authManager.getAuthority());
                handler.obtainMessage(2, result).sendToTarget();
            }
        }).start();
    }

    private void handleExercises(String result) {
        // An empty or null reply returns here, so onExercises is never called for it.
        if (TextUtils.isEmpty(result)) return;
        // There is no code check here. Whatever JsonUtils.parseObject returns goes straight to
        // onExercises.
        SpecialExercisesEntity entity = JsonUtils.parseObject(result, SpecialExercisesEntity.class);
        callback.onExercises(entity);
    }

    public void requestPath(final String courseId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchGscQrCode(courseId, activity.authManager.getAuthority());
                handler.obtainMessage(3, result).sendToTarget();
            }
        }).start();
    }

    private void handlePath(String result) {
        try {
            if (TextUtils.isEmpty(result)) return;
            JSONObject jsonObject = new JSONObject(result);
            String resultCode = jsonObject.optString("code");
            // Only code "0000" reaches onPath; any other code, and malformed JSON, call nothing.
            if (TextUtils.equals("0000", resultCode)) {
                // optString gives "" for a missing key, so onPath can receive an empty path even
                // on success.
                String path = jsonObject.optString("path");
                callback.onPath(path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static class PoemHandler extends Handler {
        private final WeakReference<AncientPoemsOriginalActivity> activityRef;

        public PoemHandler(AncientPoemsOriginalActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the reply is dropped.
            AncientPoemsOriginalActivity activity = activityRef.get();
            if (activity != null) {
                String result = (String) msg.obj;
                // Codes other than 1, 2 and 3 do nothing. The casts throw ClassCastException if
                // activity.presenter isn't a PoemPresenter.
                switch (msg.what) {
                    case 1:
                        ((PoemPresenter) activity.presenter).handlePoemResponse(result);
                        break;
                    case 2: //专项练习
                        ((PoemPresenter) activity.presenter).handleExercises(result);
                        break;
                    case 3:
                        ((PoemPresenter) activity.presenter).handlePath(result);
                        break;
                }
            }
        }
    }

    public interface PoemCallback {
        void onPoem(AncientPoemsOriginalBean.DataBean dataBean);

        void onExercises(SpecialExercisesEntity entity);

        void onPath(String path);
    }
}
