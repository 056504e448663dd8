/*
 * Wraps one HttpTask call. The constructor stores the URL and body and binds a Handler to the
 * context's main looper. post, get or read then start the task, and its response is passed through
 * that handler so the ResultListener runs on the main thread with the response code and raw text.
 */
package com.obbetro.login.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class HttpRequest {
    private static final String TAG = "NetUtil";
    private Context context;
    private Handler handler;
    private String path;
    private String requestBody;
    private ResultListener resultListener;
    private String queryString;

    public ResultListener getResultListener() {
        return this.resultListener;
    }

    public void setOnResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * context must be non-null, since initHandler takes its main looper at once.
     */
    public HttpRequest(Context context, String path, String requestBody) {
        this.context = context;
        this.path = path;
        this.requestBody = requestBody;
        initHandler();
    }

    private void initHandler() {
        this.handler = new Handler(this.context.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // The listener is read again when the message is handled, so clearing it before
                // delivery drops the result.
                if (HttpRequest.this.resultListener != null) {
                    HttpRequest.this.resultListener.onResult(message.arg1, (String) message.obj);
                }
            }
        };
    }

    public void post() {
        execute("POST");
    }

    public void get() {
        execute("GET");
    }

    public void read() {
        execute("READ");
    }

    private void execute(final String method) {
        // A POST without a body is not sent
        if (TextUtils.isEmpty(this.requestBody) && method.equals("POST")) {
            // Returning here means the listener is never called.
            return;
        }
        HttpTask<String, Void> task = new HttpTask(this.context) {
            @Override
            protected Object onResponse(String response) {
                return handleResponse(response);
            }

            protected Void handleResponse(String response) {
                com.obbetro.login.util.LogUtils.d("HttpTask", "onResponse:" + getUrl() + ":" + response);
                if (HttpRequest.this.resultListener != null) {
                    // Deliver the result on the main thread
                    Message message = new Message();
                    // arg1 carries the code HttpTask reports, and obj carries the unchanged
                    // response text.
                    message.arg1 = getResponseCode();
                    message.obj = response;
                    HttpRequest.this.handler.sendMessage(message);
                }
                return null;
            }

            protected String parseString(String response) {
                return response;
            }

            @Override
            protected String parseResponse(Object response) {
                return parseString((String) response);
            }
        };
        // POST sends requestBody; every other method, READ included, sends queryString as
        // parameters and ignores the body.
        if (method.equals("POST")) {
            task.setBody(this.requestBody);
        } else {
            task.setParams(this.queryString);
        }
        task.setRequestMethod(method);
        task.setUrl(this.path);
        task.start();
    }
}
