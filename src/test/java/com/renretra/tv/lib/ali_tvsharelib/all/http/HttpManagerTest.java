package com.renretra.tv.lib.ali_tvsharelib.all.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.DataObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    public static class Reply extends DataObject {
        public String name;

        @Override
        public boolean checkValid() {
            return name != null;
        }
    }

    private HttpServer server;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/text") ? "hi".getBytes()
                    : path.equals("/json") ? "{\"name\":\"tv\"}".getBytes()
                    : path.equals("/bad-json") ? "{\"other\":1}".getBytes() : new byte[0];
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        HttpManager.init();
    }

    @After
    public void tearDown() {
        HttpManager.release();
        server.stop(0);
    }

    private Request get(String path) {
        return new Request.Builder().url("http://localhost:" + server.getAddress().getPort() + path).build();
    }

    private void waitForResults(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HttpCallbacks.JsonCallback<Reply> jsonCallback() {
        return new HttpCallbacks.JsonCallback<Reply>() {
            @Override
            public void handleData(@NonNull Reply data) {
                results.add("data " + data.name);
            }

            @Override
            public Class<Reply> getDataClass() {
                return Reply.class;
            }

            @Override
            public void onError() {
                results.add("json error " + code());
            }
        };
    }

    @Test
    public void enqueueDeliversTextJsonAndErrorsOnTheMainThread() throws Exception {
        HttpManager manager = HttpManager.getInstance();
        HttpCallbacks.StringCallback text = new HttpCallbacks.StringCallback() {
            @Override
            public void handleText(String t) {
                results.add("text " + t + " " + code() + " " + getTag());
            }

            @Override
            public void onError() {
                results.add("text error " + code());
            }
        };
        List<Integer> seqs = new ArrayList<>();
        seqs.add(manager.enqueue(get("/text"), text, "tag1"));
        waitForResults(1);
        seqs.add(manager.enqueue(get("/json"), jsonCallback(), null));
        waitForResults(2);
        seqs.add(manager.enqueue(get("/bad-json"), jsonCallback(), null));
        waitForResults(3);
        seqs.add(manager.enqueue(get("/missing"), jsonCallback(), null));
        waitForResults(4);

        assertEquals("text hi 200 tag1", results.get(0));
        assertEquals("data tv", results.get(1));
        assertEquals("json error 200", results.get(2));
        assertEquals("json error 404", results.get(3));
        for (int seq : seqs) {
            manager.cancelBySeq(seq);
        }
    }

    @Test
    public void finishedRequestLeavesNothingToCancel() throws Exception {
        HttpManager.getInstance().enqueue(get("/json"), jsonCallback(), null);
        waitForResults(1);
        assertEquals("data tv", results.get(0));
        HttpManager.release();
    }

    @Test
    public void canceledRequestGetsNoCallback() throws Exception {
        HttpManager manager = HttpManager.getInstance();
        HttpCallbacks.JsonCallback<Reply> cb = jsonCallback();
        manager.enqueue(get("/json"), cb, null);
        manager.cancelByCallback(cb);
        Thread.sleep(300);
        waitForResults(0);
        assertTrue(results.isEmpty());
    }
}
