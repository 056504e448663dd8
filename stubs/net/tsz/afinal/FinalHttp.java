// Replacement for afinal's FinalHttp: downloads a URL to a file on a worker thread (HttpURLConnection, resuming with a Range request), reporting through AjaxCallBack on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpHandler<File> download(final String url, final String target, final boolean isResume,
            final AjaxCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                try {
                    long done = isResume && file.exists() ? file.length() : 0;
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (done > 0) conn.setRequestProperty("Range", "bytes=" + done + "-");
                    final int status = conn.getResponseCode();
                    if (status != 200 && status != 206) {
                        post(callBack, null, status, "HTTP " + status, null);
                        return;
                    }
                    if (status == 200) done = 0;
                    final long count = done + Math.max(conn.getContentLength(), 0);
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(file, done > 0);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            if (handler.isStop()) {
                                post(callBack, null, 0, "stopped", null);
                                return;
                            }
                            out.write(buf, 0, n);
                            done += n;
                            final long current = done;
                            main.post(new Runnable() {
                                public void run() { callBack.onLoading(count, current); }
                            });
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    post(callBack, null, 0, null, file);
                } catch (IOException e) {
                    post(callBack, e, -1, String.valueOf(e.getMessage()), null);
                }
            }
        }).start();
        return handler;
    }

    private void post(final AjaxCallBack<File> callBack, final Throwable t, final int errorNo, final String msg,
            final File result) {
        main.post(new Runnable() {
            public void run() {
                if (result != null) callBack.onSuccess(result);
                else callBack.onFailure(t, errorNo, msg);
            }
        });
    }
}
