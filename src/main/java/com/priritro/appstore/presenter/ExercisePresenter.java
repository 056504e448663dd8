/*
 * Fetches an exercise entity and a question QR image URL for SpecialExercisesActivity, each on its
 * own background thread, and posts the raw reply string to a Handler with a code: 1 for the
 * exercise, 2 for the QR code. The Handler holds the activity only weakly, dismisses the loading
 * dialog and routes the string to the matching parse method through the activity's presenter
 * field. Parsed results reach the UI through ExerciseView, and release drops replies still queued.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.SpecialExercisesActivity;
import com.priritro.appstore.pojo.SpecialExercisesEntity;

import java.lang.ref.WeakReference;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExercisePresenter {


    private SpecialExercisesActivity activity;
    private ExerciseView view;
    private ExerciseHandler handler;


    public ExercisePresenter(SpecialExercisesActivity activity, ExerciseView view) {
        this.activity = activity;
        this.view = view;
        // Created here, so it binds to the Looper of the thread that builds the presenter; parsing
        // and view callbacks run on that thread, not on the fetch threads.
        this.handler = new ExerciseHandler(activity);
    }


    public void loadExercise(String id, int exerciseType, int pageInt) {
        // The dialog shown here is dismissed by the handler when any reply arrives, including a
        // QR-code reply from loadQrCode.
        activity.showDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The int type is sent as a string by concatenation, so 3 becomes "3".
                String jsonString = OttApi.fetchExamQuestion(id, exerciseType + "", activity.uri.getAuthority());
                handler.obtainMessage(1, jsonString).sendToTarget();
            }
        }).start();
    }

    private void parseEntity(String resData) {
        // Replies that are empty or the literal text "null" are dropped without reaching the view.
        if (!TextUtils.isEmpty(resData) && !"null".equals(resData)) {
            SpecialExercisesEntity exercisesEntity = JsonUtils.parseObject(resData, SpecialExercisesEntity.class);
            view.showEntity(exercisesEntity);
        }
    }


    public void loadQrCode(String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = OttApi.fetchQuestionQr(id, activity.uri.getAuthority());
                handler.obtainMessage(2, json).sendToTarget();
            }
        }).start();
    }


    private void parseQrCode(String res) {
        try {
            if (!TextUtils.isEmpty(res) && !"null".equals(res)) {
                JSONObject jsonObject = new JSONObject(res);
                if (jsonObject.optJSONObject("data") != null) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // optString yields an empty string when practicePic is absent, so the view can
                    // receive "" as the URL.
                    String url = data.optString("practicePic");
                    view.showQrCode(url);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private static class ExerciseHandler extends Handler {
        WeakReference<SpecialExercisesActivity> activityRef;

        public ExerciseHandler(SpecialExercisesActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SpecialExercisesActivity activity = activityRef.get();
            // If the activity has been collected, the reply is discarded and the dialog is left as
            // is.
            if (activity != null) {
                activity.dismissDialog();
                String result = (String) msg.obj;
                // Dispatch goes through the activity's presenter field, so parsing runs on
                // whichever presenter the activity holds at that moment; unknown codes are
                // ignored.
                switch (msg.what) {
                    case 1:
                        ((ExercisePresenter) activity.presenter).parseEntity(result);
                        break;
                    case 2:
                        ((ExercisePresenter) activity.presenter).parseQrCode(result);
                        break;
                }
            }
        }
    }


    /**
     * Removes every callback and message already queued on this handler, so replies posted before
     * this call are never parsed.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    public interface ExerciseView {
        void onStatusChanged(int state);

        void showEntity(SpecialExercisesEntity exercisesEntity);

        void showQrCode(String codeUrl);
    }

}
