package com.dalsaria.dangbeipaysdknew.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsaria.LocalHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpPosterTest {

    @Test
    public void primaryFailureFallsBackToBackupHostAndReporterPostsTimings() throws Exception {
        final List<String> seen = new ArrayList<>();
        try (LocalHttp http = new LocalHttp(80)) {
            http.on("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    String host = ex.getRequestHeaders().getFirst("Host");
                    seen.add(host + ex.getRequestURI().getPath() + "?" + LocalHttp.body(ex));
                    if (host.startsWith("pay.") || ex.getRequestURI().getPath().equals("/fail")) {
                        LocalHttp.reply(ex, 500, "down");
                    } else {
                        LocalHttp.reply(ex, 200, "{\"code\":0}");
                    }
                }
            });
            Map<String, String> form = new HashMap<>();
            form.put("order", "A 1");
            assertEquals("{\"code\":0}", HttpPoster.post("http://pay.dalsaria.example/api/pay", form));
            assertEquals("pay.dalsaria.example/api/pay?order=A+1", seen.get(0));
            assertEquals("pay-backup.dalsaria.example/api/pay?order=A+1", seen.get(1));

            // The backup host itself has no further fallback.
            assertEquals("error", HttpPoster.post("http://pay-backup.dalsaria.example/fail", form));
            seen.clear();
            PayReporter.reportTimings("key", "p1", "u1", "1", "2", "3", "4", "5");
            assertTrue(seen.get(0).startsWith("pay.dalsaria.example/api/pay/timing?"));
            assertTrue(seen.get(0).contains("response_time=5"));
        }
    }
}
