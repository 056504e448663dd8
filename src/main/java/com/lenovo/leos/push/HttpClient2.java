/*
 * Sends HTTP GET and POST requests and wraps each outcome in an HttpResponse2 holding a status
 * code plus either a body string and reader or a byte stream. Every request holds a partial wake
 * lock while it runs and builds a fresh client, so calls share no connection state. The https
 * methods use an AndroidHttpClient, except on a mobile network whose extra info contains "wap",
 * where they pass the same URL to httpPost or httpGet. Exceptions raised while a request runs are
 * caught and logged rather than thrown, and the code field shows which failure path was taken. The
 * remaining public methods are aliases of these paths.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.PowerManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpClient2 {
    /**
     * Applies only to the plain http paths, as both the connect timeout and the socket read
     * timeout, so a silent server costs about 10 seconds to connect plus up to 10 seconds per
     * stalled read; the AndroidHttpClient paths do not use it.
     */
    private static final int TIMEOUT_MS = 10000;
    private static final String TAG = "RK_PUSHSDK";

    /**
     * The needCert flag is neither stored nor read, so every instance behaves the same; the class
     * has no fields beyond its constants.
     */
    public HttpClient2(boolean needCert) {
    }

    /**
     * Sends content as the body, with cType as the Content-Type header. On any exception the body and
     * reader are empty and the code is left as HttpResponse2 sets it. Callers always get a result,
     * never an exception.
     */
    public HttpResponse2 httpPost(Context context, String urlStr, String content,
            String cType) {
        HttpResponse2 httpResponse2 = new HttpResponse2();
        // Logging is gated on a LogConfig level above zero, and at that level the posted content
        // is written to the log as is.
        if (LogConfig.getLogLevel(context) > 0) {
            Log.i(TAG, "URL: " + urlStr);
            Log.i(TAG, "POST: " + content);
        }
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU on while the request runs.
        // The lock is released after the try/catch on both the success and the failure path.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushSetting");
        wakeLock.acquire();
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MS);
            // Redirects are followed, so the status code recorded below belongs to the final
            // response in the chain.
            HttpClientParams.setRedirecting(httpParameters, true);

            // A new DefaultHttpClient is built for each call, and its connection manager is shut
            // down on the success path only after the body has been read, because EntityUtils
            // consumes the entity over the open connection.
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpPost httppost = new HttpPost(urlStr);
            httppost.addHeader("Content-Type", cType);

            StringEntity httpEntity;
            // The entity is encoded as UTF-8. A charset named in cType
            // does not change the bytes sent.
            httpEntity = new StringEntity(content, "UTF-8");
            httppost.setEntity(httpEntity);
            HttpResponse httpResponse = httpclient.execute(httppost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "ResponseCode: " + String.valueOf(statusCode));
            }
            // EntityUtils decodes with the charset from the response Content-Type and falls back
            // to ISO-8859-1 when none is given.
            String body = EntityUtils.toString(httpResponse.getEntity());
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "Responsebody: " + body);
            }
            httpclient.getConnectionManager().shutdown();
            // The result fields are set only once every step has succeeded, so an exception after
            // execute leaves code at HttpResponse2's default even though a status was received.
            httpResponse2.code = statusCode;
            httpResponse2.body = body;
            httpResponse2.reader = new StringReader(body);
        } catch (Exception e) {
            Log.i(TAG, "PsPushHttpRequest.executeHttpPost() Exception");
            httpResponse2.body = "";
            httpResponse2.reader = new StringReader("");
        }
        wakeLock.release();
        return httpResponse2;
    }

    /**
     * Follows the same flow as httpPost without a request body: on failure, body and reader are
     * empty and code keeps HttpResponse2's default.
     */
    public HttpResponse2 httpGet(Context context, String urlStr) {
        HttpResponse2 httpResponse2 = new HttpResponse2();
        if (LogConfig.getLogLevel(context) > 0) {
            Log.i(TAG, "URL: " + urlStr);
        }
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushSetting");
        wakeLock.acquire();
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MS);
            HttpClientParams.setRedirecting(httpParameters, true);

            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpGet httpGet = new HttpGet(urlStr);
            HttpResponse httpResponse = httpclient.execute(httpGet);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "ResponseCode: " + String.valueOf(statusCode));
            }
            String body = EntityUtils.toString(httpResponse.getEntity());
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "Responsebody: " + body);
            }
            httpclient.getConnectionManager().shutdown();
            httpResponse2.code = statusCode;
            httpResponse2.body = body;
            httpResponse2.reader = new StringReader(body);
        } catch (Exception e) {
            Log.i(TAG, "PsPushHttpRequest.executeHttpGet() Exception");
            httpResponse2.body = "";
            httpResponse2.reader = new StringReader("");
        }
        wakeLock.release();
        return httpResponse2;
    }

    /**
     * Reads the whole entity into memory as raw bytes instead of text, so a download is bounded by
     * heap size; code starts at -1 and stays there if any step fails.
     */
    public HttpResponse2 httpGetStream(Context context, String urlStr) {
        HttpResponse2 httpResponse2 = new HttpResponse2();
        httpResponse2.code = -1;
        if (LogConfig.getLogLevel(context) > 0) {
            Log.i(TAG, "URL: " + urlStr);
        }
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushSetting");
        wakeLock.acquire();
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MS);
            HttpClientParams.setRedirecting(httpParameters, true);

            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpGet httpGet = new HttpGet(urlStr);
            HttpResponse httpResponse = httpclient.execute(httpGet);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "ResponseCode: " + String.valueOf(statusCode));
            }

            byte[] bytes = EntityUtils.toByteArray(httpResponse.getEntity());
            httpclient.getConnectionManager().shutdown();
            httpResponse2.code = statusCode;
            httpResponse2.stream = new ByteArrayInputStream(bytes);
        } catch (Exception e) {
            Log.i(TAG, "PsPushHttpRequest.executeHttpGetInputStream() Exception");
            // On failure the stream still holds one zero byte, so callers must check code, not
            // whether the stream is empty.
            byte[] bytes = new byte[1];
            httpResponse2.stream = new ByteArrayInputStream(bytes);
        }
        wakeLock.release();
        return httpResponse2;
    }

    /**
     * On an exception, code is set to -2, which separates a failure on this path from a real HTTP
     * status; on a WAP connection the result comes from httpPost instead, whose failure code is
     * not -2.
     */
    public HttpResponse2 httpsPost(Context context, String urlStr, String content,
            String cType) {
        HttpPost request = null;
        HttpResponse2 httpResponse2 = new HttpResponse2();
        if (LogConfig.getLogLevel(context) > 0) {
            Log.i(TAG, "URL: " + urlStr);
            Log.i(TAG, "POST: " + content);
        }

        // The WAP check runs before this method takes its wake lock, because the delegated
        // httpPost acquires and releases its own.
        if (isWapConnection(context)) {
            Log.i(TAG, "Connect is WAP");
            return httpPost(context, urlStr, content, cType);
        }

        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushSDK");
        wakeLock.acquire();
        AndroidHttpClient httpclient = null;
        try {
            // AndroidHttpClient applies its own timeouts and sends the given user agent;
            // TIMEOUT_MS is not applied on this path.
            httpclient = AndroidHttpClient.newInstance("Android-Push/0.1");
            request = new HttpPost(urlStr);
            request.addHeader("Content-Type", cType);

            StringEntity httpEntity;
            httpEntity = new StringEntity(content, "UTF-8");
            request.setEntity(httpEntity);

            HttpResponse httpResponse = httpclient.execute(request);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            String body = EntityUtils.toString(httpResponse.getEntity());
            httpResponse2.code = statusCode;
            httpResponse2.body = body;
            httpResponse2.reader = new StringReader(body);
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "ResponseCode: " + String.valueOf(statusCode));
            }
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "Responsebody: " + body);
            }
        } catch (Exception e) {
            Log.i(TAG, "PsPushHttpRequest.executeHttpsPost() Exception");
            httpResponse2.code = -2;
            httpResponse2.body = "";
            httpResponse2.reader = new StringReader("");
        } finally {
            // Closing in finally frees the client on both the success and the failure path; if
            // newInstance throws, httpclient is still null, hence the check.
            if (httpclient != null) {
                httpclient.close();
            }
        }

        wakeLock.release();
        return httpResponse2;
    }

    /**
     * Mirrors httpsPost for GET: a WAP connection goes to httpGet, and an exception yields code -2
     * with an empty body and reader.
     */
    public HttpResponse2 httpsGet(Context context, String urlStr) {
        HttpGet request = null;
        HttpResponse2 httpResponse2 = new HttpResponse2();
        if (LogConfig.getLogLevel(context) > 0) {
            Log.i(TAG, "URL: " + urlStr);
        }

        if (isWapConnection(context)) {
            Log.i(TAG, "Connect is WAP");
            return httpGet(context, urlStr);
        }

        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushSDK");
        wakeLock.acquire();
        AndroidHttpClient httpclient = null;
        try {
            httpclient = AndroidHttpClient.newInstance("Android-Push/0.1");
            request = new HttpGet(urlStr);
            HttpResponse httpResponse = httpclient.execute(request);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            String body = EntityUtils.toString(httpResponse.getEntity());
            httpResponse2.code = statusCode;
            httpResponse2.body = body;
            httpResponse2.reader = new StringReader(body);
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "ResponseCode: " + String.valueOf(statusCode));
            }
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "Responsebody: " + body);
            }
        } catch (Exception e) {
            Log.i(TAG, "PsPushHttpRequest.executeHttpsGet() Exception");
            httpResponse2.code = -2;
            httpResponse2.body = "";
            httpResponse2.reader = new StringReader("");
        } finally {
            if (httpclient != null) {
                httpclient.close();
            }
        }
        wakeLock.release();
        return httpResponse2;
    }

    /**
     * Returns false when the service, the active network, or a matching name is missing; a null
     * type name or extra info throws inside the try and also yields false.
     */
    private boolean isWapConnection(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }

            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null) {
                return false;
            }

            // Only a network whose type name is "mobile" qualifies, and its extra info is
            // lowercased before it is searched for "wap".
            if ("mobile".equals(ni.getTypeName().toLowerCase())
                    && (ni.getExtraInfo().toLowerCase().indexOf("wap") > 0)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    // Names under which the callers send the same requests.
    public HttpResponse2 post(Context context, String urlStr, String content, String cType) { return httpPost(context, urlStr, content, cType); }
    /**
     * None of these aliases adds behaviour: post and postHttp reach httpPost, postSecure and
     * postHttps reach httpsPost, and get, getHttp, fetch, request and doGet reach httpGet.
     */
    public HttpResponse2 postHttp(Context context, String urlStr, String content, String cType) { return httpPost(context, urlStr, content, cType); }
    public HttpResponse2 postSecure(Context context, String urlStr, String content, String cType) { return httpsPost(context, urlStr, content, cType); }
    public HttpResponse2 postHttps(Context context, String urlStr, String content, String cType) { return httpsPost(context, urlStr, content, cType); }
    public HttpResponse2 get(Context context, String urlStr) { return httpGet(context, urlStr); }
    public HttpResponse2 getHttp(Context context, String urlStr) { return httpGet(context, urlStr); }
    public HttpResponse2 fetch(Context context, String urlStr) { return httpGet(context, urlStr); }
    public HttpResponse2 request(Context context, String urlStr) { return httpGet(context, urlStr); }
    public HttpResponse2 doGet(Context context, String urlStr) { return httpGet(context, urlStr); }
    /**
     * getSecure and getHttps go through httpsGet, so they keep its WAP fallback and its -2 failure
     * code.
     */
    public HttpResponse2 getSecure(Context context, String urlStr) { return httpsGet(context, urlStr); }
    public HttpResponse2 getHttps(Context context, String urlStr) { return httpsGet(context, urlStr); }
}
