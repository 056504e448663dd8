/*
 * Runs an English word test: it registers a word to get a test question, fetches a video path, and
 * polls the server every five seconds for changes to the question text. The question and
 * video-path requests run on new threads, and polling runs on a Timer. All three post their JSON
 * to EnglishTestHandler with codes 100, 200 and 300, and the handler passes it to the activity's
 * presenter for parsing. A successful question reply sets content and starts the video-path fetch.
 * parsePolling compares each polled question against that content, so polling replies depend on a
 * successful question reply having arrived first.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.EnglishTestActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class EnglishTestPresenter {

    private EnglishTestActivity activity;
    private EnglishTestCallback callback;
    private EnglishTestHandler handler;

    public String apkType;
    private String item_id;
    private String content;
    private String uCode;
    private String word_type;
    private int displayorder;
    private Timer timer;
    private long startTime;
    /**
     * Only the value "0002" changes behaviour: fetchVideoPath does nothing while status holds it.
     */
    private String status = "0000";
    /**
     * True only when the latest question reply had code "0000"; isQuestionLoaded exposes this
     * flag.
     */
    private boolean questionLoaded = false;

    public EnglishTestPresenter(EnglishTestActivity activity, EnglishTestCallback callback) {
        this.activity = activity;
        this.callback = callback;

        apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        uCode = (String) PreferenceUtils.get(activity, "uCode", "");
        handler = new EnglishTestHandler(activity);
    }

    public void fetchTestQuestion(final String word_id, final String word_type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The word is registered through insertOrUpdateWord, and the same reply carries
                // the test question.
                String json = OttApi.insertOrUpdateWord(word_id, apkType, word_type, activity.authManager.getAuthority());
                handler.obtainMessage(100, json).sendToTarget();
            }
        }).start();
    }

    private void parseTestQuestion(String json) {
        if (!TextUtils.isEmpty(json)) {

            try {
                JSONObject jsonObject = new JSONObject(json);

                // Code "0000" means success; any other code shows the server's "msg" text as a
                // toast and clears questionLoaded.
                if ("0000".equals(jsonObject.getString("code"))) {
                    JSONObject result = jsonObject.getJSONObject("meTestQuestion");
                    item_id = result.getString("item_id");
                    content = result.getString("content_tv");

                    callback.onContentChanged(result.getString("content_tv"));

                    questionLoaded = true;
                    // The video path is requested only after a successful question, which chains
                    // the two requests.
                    fetchVideoPath();
                } else {
                    questionLoaded = false;
                    Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void fetchVideoPath() {
        if (!"0002".equals(status)) {
            final String testType;
            // Packages whose name contains "xxyw001" send the test type "pyd_v2"; all other
            // packages send apkType.
            if (activity.getPackageName().contains("xxyw001")) {
                testType = "pyd_v2";
            } else {
                testType = apkType;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String json = OttApi.fetchWordQrCode(uCode, testType, activity.authManager.getAuthority());
                    if (handler != null) {
                        handler.obtainMessage(200, json).sendToTarget();
                    }
                }
            }).start();
        }
    }

    private void parseVideoPath(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                if ("0000".equals(jsonObject.getString("code"))) {
                    callback.onVideoPath(jsonObject.getString("path"));
                } else {
                    // On failure the toast shows the code itself, not a message.
                    Toast.makeText(activity, jsonObject.getString("code"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void startPolling() {
        // Restarts the five-minute polling window on every call.
        startTime = System.currentTimeMillis();
        // One Timer is reused, but each call adds another task to it; calling twice therefore
        // sends two polls every five seconds.
        if (timer == null) {
            timer = new Timer();
        }
        // The first poll runs at once (delay 0) and then every 5000 ms, on the timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    final String json = OttApi.pollWord(apkType, activity.authManager.getAuthority());
                    handler.obtainMessage(300, json).sendToTarget();
                }
            }
        }, 0, 5 * 1000);
    }

    public boolean isQuestionLoaded() {
        return questionLoaded;
    }

    private void parsePolling(String json) {
        try {
            if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                long now = System.currentTimeMillis();

                // polling runs for at most five minutes
                if (now - startTime < 300000) {
                    // 300000 ms is five minutes. For example, a reply handled 301000 ms after
                    // startTime cancels the timer instead of being parsed.
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject result = jsonObject.getJSONObject("meTestQuestion");
                    result.getString("item_id");
                    String content = result.getString("content_tv");

                    // The callback fires only when the polled text differs from the last text
                    // seen, so polls that bring no change are silent.
                    if (!this.content.equals(content)) {
                        this.content = content;
                        callback.onContentChanged(this.content);
                    }

                } else {
                    if (timer != null) {
                        timer.cancel();
                        // Clearing the field lets a later startPolling create a new Timer, because
                        // a cancelled Timer cannot accept new tasks.
                        timer = null;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        if (timer != null) {
            // Stops polling before queued replies are cleared; with the timer stopped, no further
            // poll replies are posted.
            timer.cancel();
            timer = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface EnglishTestCallback {
        void onContentChanged(String content);
        void onVideoPath(String path);
    }

    private static class EnglishTestHandler extends Handler {

        private final WeakReference<EnglishTestActivity> activityRef;

        public EnglishTestHandler(EnglishTestActivity activity) {
            activityRef = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(final Message msgs) {
            // A reply is dropped when the activity has been collected.
            EnglishTestActivity activity = activityRef.get();

            if (activity != null) {
                String json = (String) msgs.obj;

                switch (msgs.what) {
                    // These codes match the what values sent by fetchTestQuestion, fetchVideoPath
                    // and startPolling.
                    case 100:
                        ((EnglishTestPresenter)activity.presenter).parseTestQuestion(json);
                        break;
                    case 200:
                        ((EnglishTestPresenter)activity.presenter).parseVideoPath(json);
                        break;
                    case 300:
                        ((EnglishTestPresenter)activity.presenter).parsePolling(json);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
