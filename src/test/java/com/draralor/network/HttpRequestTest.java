package com.draralor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draralor.cache.CacheManager;
import com.draralor.log.Logger;
import com.lenovo.LocalServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private LocalServer server;
    private final List<String> results = new ArrayList<>();

    private final HttpApi.Callback2<String> callback = new HttpApi.Callback2<String>() {
        @Override
        public void onFailed(String errorMsg, int statusCode, String data) {
            results.add("failed " + errorMsg + " " + statusCode + " " + data);
        }

        @Override
        public void onSuccess(HttpRequest<String> request) {
            results.add("ok " + request.getResult());
        }
    };

    @Before
    public void setUp() throws Exception {
        server = LocalServer.http().answer("/ok", 200, "hello").answer("/err", 500, "boom");
        CacheManager.init("t", "ua", RuntimeEnvironment.getApplication(), "str", "img", 1 << 20, 1 << 20);
        CacheManager.setEnabled(true);
        CacheManager.Options.setDiskEnabled(true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private HttpRequest<String> send(HttpIntent intent, boolean updateCache) throws InterruptedException {
        int before = results.size();
        HttpRequest<String> request = new HttpRequest<String>();
        request.request(intent, callback, updateCache, String.class);
        LocalServer.await(() -> results.size() > before);
        return request;
    }

    @Test
    public void requestReportsBodyStatusAndUrlErrors() throws Exception {
        HttpIntent post = new HttpIntent(server.url("/ok"));
        post.putExtra("method", "POST");
        post.setParams(Collections.singletonMap("a", "1"));
        send(post, false);
        send(new HttpIntent(server.url("/err")), false);
        send(new HttpIntent("not a url"), false);
        assertEquals("ok hello", results.get(0));
        assertTrue(server.requests.get(0).startsWith("POST /ok a=1"));
        assertEquals("failed " + HttpRequest.MSG_IO_ERROR + " 500 boom", results.get(1));
        assertEquals("failed " + HttpRequest.MSG_BAD_URL + " -1 null", results.get(2));
    }

    @Test
    public void cachedAnswerIsReusedUntilUpdateOrDisabled() throws Exception {
        // the settings' expiry and timeout stand for a request that gives none
        CacheManager.Options.setExpireMillis(60000);
        CacheManager.Expiry.setTimeout(9000);
        HttpIntent get = new HttpIntent(server.url("/ok"));
        assertEquals(9000, send(get, false).volleyRequest.getTimeoutMs());
        CacheManager.Expiry.setTimeout(5000);
        send(get, false);
        assertEquals(1, server.requests.size());
        send(get, true);
        assertEquals(2, server.requests.size());
        CacheManager.Options.setDiskEnabled(false);
        send(get, false);
        assertEquals(3, server.requests.size());
        CacheManager.Options.setDiskEnabled(true);
        CacheManager.setEnabled(false);
        send(get, false);
        assertEquals(4, server.requests.size());
        assertEquals(Collections.nCopies(5, "ok hello"), results);
    }

    @Test
    public void answerWhoseHeadersForbidCachingIsStillDelivered() throws Exception {
        CacheManager.Options.setExpireMillis(60000);
        server.answer("/fresh", 200, "news", "Cache-Control", "no-cache");
        send(new HttpIntent(server.url("/fresh")), false);
        assertEquals("[ok news]", results.toString());
    }

    @Test
    public void loggerPrefixesCallSiteAndFollowsDebugMode() {
        Logger.setDebugMode(true);
        Logger.d("T", "hi");
        Logger.setDebugMode(false);
        Logger.d("T", "gone");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg, logs.get(0).msg.matches("\\w+\\.\\w+:-?\\d+: hi"));
    }
}
