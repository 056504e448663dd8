/*
 * Runs OkHttp requests asynchronously and delivers each result to an HttpCallbacks callback on the
 * looper of the thread that built the manager. enqueue records a RequestInfo in pendingRequests
 * under lock and starts the call. On OkHttp's thread, responseCallback finds that record, stores
 * the body bytes in it, and posts it to ThreadSwitchHandler, which calls dispatchResult.
 * dispatchResult skips canceled records, removes the record and routes by callback type to bytes,
 * text or parsed JSON, or to onError. cancelByCallback and cancelBySeq remove and flag records so
 * late results are dropped. init, getInstance and release manage one shared instance.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.http;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.IDataObj;
import com.renretra.tv.lib.ali_tvsharelib.all.util.JsonParser;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.util.ThreadUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpManager {
    /**
     * Set by init and cleared by release, which then runs cancelAll on the old manager.
     */
    private static HttpManager instance;
    private final OkHttpClient client;
    /**
     * Counts up from 0; only enqueue touches it, and enqueue checks that it runs on the main
     * thread.
     */
    private int seqCounter;

    /**
     * 待完成的网络请求队列
     */
    private List<RequestInfo> pendingRequests = new LinkedList<>();

    private String logTag() {
        return Logger.getIdentityHash(this);
    }

    public static void init() {
        // Requires that no instance exists, so init cannot run twice without a release in between.
        Preconditions.check(instance == null);
        instance = new HttpManager(newClientBuilder().build());
    }

    public static void release() {
        if (instance == null) {
            return;
        }

        HttpManager manager = instance;
        // Cleared before cancelAll, so a second release returns early.
        instance = null;

        manager.cancelAll();
    }

    public static HttpManager getInstance() {
        Preconditions.check(instance != null);
        return instance;
    }

    /**
     * Builder with 20-second connect, read and write timeouts and no response cache; callers can
     * change it and pass the built client to the constructor.
     */
    public static OkHttpClient.Builder newClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .cache(null);
    }

    public HttpManager(OkHttpClient client) {
        Preconditions.check(client != null);
        this.client = client;
    }

    public HttpManager() {
        client = newClientBuilder().build();
    }


    /**
     * [将dispatch结果转移到主线程处理]
     */
    private ThreadSwitchHandler threadHandler = new ThreadSwitchHandler(this);

    /**
     * Guards pendingRequests and every canceledFlag, which OkHttp threads read while the main
     * thread adds and cancels.
     */
    private final Object lock = new Object();

    /**
     * [检查请求已全部取消，并清除待处理消息]
     */
    public void cancelAll() {
        // Entries leave pendingRequests when their result is dispatched or through cancelByCallback
        // or cancelBySeq, so each request still in flight must be canceled before this.
        Preconditions.assertEmpty(pendingRequests.toArray(), "should cancel all ok http req");
        // Drops THREAD_SWITCH messages not yet handled, so results already posted never reach
        // dispatchResult.
        threadHandler.reset();
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * 网络请求返回处理
     */
    private okhttp3.Callback responseCallback = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            Logger.w(logTag(), "request: " + call.request() + ", exception: " + e.toString());
            // A failure is handled like a response with no data: the record is still posted, buf
            // stays null, and the callback gets onError.
            handleResult(call, null);
        }

        @Override
        public void onResponse(Call call, Response response) {
            Logger.d(logTag(), "request: " + call);
            handleResult(call, response);
        }

        private void handleResult(Call call, @Nullable Response response) {
            // Null once the request was canceled and removed from pendingRequests; nothing is
            // posted then.
            RequestInfo info = findRequest(call);
            if (info == null) {
                Logger.e(logTag(), "didn't found req info, may be canceled");
            } else if (response != null) {
                // Code and message are stored even for non-2xx responses, so the callback can read
                // them in onError.
                info.callback.message = response.message();
                info.callback.statusCode = response.code();

                // A non-2xx response leaves buf null, which dispatchResult turns into onError; the
                // body is not read, so the response is closed here.
                if (!response.isSuccessful()) {
                    Logger.e(logTag(), "invalid response code: " + response.code());
                    response.close();
                } else {
                    ResponseBody body = response.body();
                    if (body == null) {
                        Logger.e(logTag(), "null body");
                    } else {
                        byte[] buf = null;
                        try {
                            // bytes reads the whole body; on a read error buf stays null and
                            // becomes the empty array below.
                            buf = body.bytes();
                        } catch (IOException e) {
                            Logger.e(logTag(), "read with io exception: " + e.toString());
                        }
                        if (buf == null) {
                            buf = new byte[]{};
                        }

                        long len = body.contentLength();
                        Logger.d(logTag(), "content len: " + len);
                        // With a known length the sizes must match: a read error under
                        // Content-Length 512 gives 0 != 512, so buf stays null and onError
                        // follows. With unknown length (-1) buf.length < 0 is never true, so any
                        // size, even 0, is accepted.
                        if (len < 0 ? buf.length < 0 : buf.length != len) {
                            Logger.e(logTag(), "invalid buf length: " + buf.length);
                        } else {
                            info.buf = buf;
                        }
                    }
                }
            }

            // Posted whether or not buf was set, so every found request gets exactly one dispatch.
            if (info != null) {
                // 转移到主线程处理
                threadHandler.post(ThreadSwitchHandler.MessageType.THREAD_SWITCH, info);
            }
        }

        @Nullable
        private RequestInfo findRequest(Call call) {
            synchronized (lock) {
                Iterator<RequestInfo> iterator = pendingRequests.iterator();
                while (iterator.hasNext()) {
                    RequestInfo info = iterator.next();
                    // Compared by identity, matching the Call object stored by enqueue.
                    if (info.call == call) {
                        // A record still in the list cannot be canceled: both cancel methods
                        // remove it before setting the flag, under this same lock.
                        Preconditions.check(!info.isCanceled());
                        return info;
                    }
                }
            }

            return null;
        }
    };

    /**
     * Ties one OkHttp call to its callback and sequence number; buf stays null unless a successful
     * body of the expected length was read.
     */
    private class RequestInfo {
        Call call;
        HttpCallbacks.BaseCallback callback;
        byte[] buf;

        private boolean canceledFlag;
        int seq;

        boolean isCanceled() {
            synchronized (lock) {
                return canceledFlag;
            }
        }

        void cancel() {
            synchronized (lock) {
                canceledFlag = true;
            }
        }
    }

    /**
     * 线程处理者
     */
    private static class ThreadSwitchHandler extends Handler {
        private HttpManager manager;

        ThreadSwitchHandler(HttpManager manager) {
            Preconditions.check(manager != null);
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // obj is the varargs array built by post; for THREAD_SWITCH its first element is the
            // RequestInfo.
            final Object[] args = (Object[]) message.obj;
            // what holds the enum ordinal that post used as the message code.
            final MessageType which = MessageType.values()[message.what];
            if (MessageType.THREAD_SWITCH == which) {
                manager.dispatchResult((RequestInfo) args[0]);
            }
        }

        void post(MessageType type, Object... args) {
            sendMessage(obtainMessage(type.ordinal(), args));
        }

        enum MessageType {
            THREAD_SWITCH
        }

        /**
         * Removes queued messages of each type, leaving the handler with none pending.
         */
        void reset() {
            MessageType[] msgs = MessageType.values();
            for (MessageType msg : msgs) {
                removeMessages(msg.ordinal());
            }
        }
    }

    /**
     * [在主线程中回调结果处理，并将数据转化为对象]
     *
     * @param result 需要转化的对象数据
     */
    @MainThread
    private void dispatchResult(RequestInfo result) {
        Preconditions.check(result != null);

        /*请求是异步的，处理结果时可能已被取消*/
        if (result.isCanceled()) {
            // A cancel that ran after the worker posted this record, but before it was handled,
            // ends here; the record is already out of the list.
            return;
        }
        synchronized (lock) {
            // Removed before any callback runs, so cancelAll's empty check can pass and a cancel
            // made inside the callback finds nothing.
            pendingRequests.remove(result);
        }

        /*返回对象分类处理*/
        if (result.callback instanceof HttpCallbacks.BytesCallback) {
            HttpCallbacks.BytesCallback callback = (HttpCallbacks.BytesCallback) result.callback;
            if (result.buf == null) {
                callback.onError();
                return;
            }

            callback.handleBytes(result.buf);
        } else if (result.callback instanceof HttpCallbacks.StringCallback) {
            HttpCallbacks.StringCallback callback = (HttpCallbacks.StringCallback) result.callback;
            if (result.buf == null) {
                callback.onError();
                return;
            }

            // An empty body gives an empty string here, while JsonCallback treats it as an error.
            if (result.buf.length == 0) {
                callback.handleText("");
                return;
            }

            // Decodes with the platform default charset.
            String text = new String(result.buf);
            Logger.d(logTag(), "text: " + text);
            callback.handleText(text);
        } else if (result.callback instanceof HttpCallbacks.JsonCallback) {
            HttpCallbacks.JsonCallback callback = (HttpCallbacks.JsonCallback) result.callback;
            boolean valid = false;
            if (result.buf == null) {
                callback.onError();
                return;
            }

            if (result.buf.length == 0) {
                callback.onError();
                return;
            }

            String text = new String(result.buf);
            Logger.d(logTag(), "text: " + text);
            // Null from the parser, or an object that fails checkValid, leaves valid false and
            // leads to onError.
            IDataObj data = (IDataObj) JsonParser.parseObject(new String(result.buf), callback.getDataClass());
            if (data == null) {
                Logger.e(logTag(), "parse json failed: " + callback.getDataClass().getName());
            } else if (!data.checkValid()) {
                Logger.e(logTag(), "invalid data obj");
            } else {
                Logger.d(logTag(), "resp do: " + JSON.toJSONString(data));
                valid = true;
            }

            if (valid) {
                callback.handleData(data);
            } else {
                callback.onError();
            }
        }
    }

    /**
     * [发起异步网络请求，返回请求序号]
     *
     * @param callback 结果回调
     */
    @MainThread
    public int enqueue(Request request, HttpCallbacks.BaseCallback callback, Object tag) {
        Preconditions.check(ThreadUtils.isMainThread());
        Preconditions.check(request != null);
        Preconditions.check(callback != null);

        Logger.d(logTag(), "req: " + request.toString() + ", cb: " + callback.toString());
        // Set before the call starts, so getRequest and getTag already hold these values when any
        // result or error arrives.
        callback.request = request;
        callback.tag = tag;

        RequestInfo info = new RequestInfo();
        info.call = client.newCall(request);
        info.callback = callback;
        // Returned for cancelBySeq; the first three enqueues on a manager return 0, 1 and 2.
        info.seq = seqCounter++;

        // The record is added before the call starts, under the lock findRequest also takes, so
        // the worker always finds it.
        synchronized (lock) {
            pendingRequests.add(info);
            info.call.enqueue(responseCallback);
        }

        return info.seq;
    }

    /**
     * [取消该回调对应的请求]
     *
     * @param callback 回调任务
     */
    @MainThread
    public void cancelByCallback(HttpCallbacks.BaseCallback callback) {
        Preconditions.check(ThreadUtils.isMainThread());
        Preconditions.check(callback != null);

        Logger.d(logTag(), "cb: " + callback.toString());
        // Removes every record with this callback, since one callback may be enqueued more than
        // once; the flag drops a result already posted.
        synchronized (lock) {
            Iterator<RequestInfo> iterator = pendingRequests.iterator();
            while (iterator.hasNext()) {
                RequestInfo info = iterator.next();
                if (info.callback == callback) {
                    iterator.remove();
                    // Any failure OkHttp then reports for this call finds no record in findRequest
                    // and is only logged.
                    info.call.cancel();
                    info.cancel();
                }
            }
        }
    }

    @MainThread
    public void cancelBySeq(int seq) {
        Preconditions.check(ThreadUtils.isMainThread());

        Logger.d(logTag(), "seq: " + seq);
        synchronized (lock) {
            Iterator<RequestInfo> iterator = pendingRequests.iterator();
            while (iterator.hasNext()) {
                RequestInfo info = iterator.next();
                // Returns after the first match; a seq that is unknown, finished or already
                // canceled changes nothing.
                if (info.seq == seq) {
                    iterator.remove();
                    info.call.cancel();
                    info.cancel();
                    return;
                }
            }
        }
    }
}
