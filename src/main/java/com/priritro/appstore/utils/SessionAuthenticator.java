/*
 * Gets a server session id for the device and hands it to the hosting activity. authenticateAsync
 * runs authenticate on a new thread and posts the result to handler, which calls notifyActivity on
 * the thread whose Looper built this object. authenticate builds the request URL from a device
 * identifier, the stored channel and an apk type, then POSTs the device type along with any stored
 * session cookie. On HTTP 200 it saves the returned JSESSIONID through AuthManager; otherwise the
 * stored id comes back unchanged.
 */
package com.priritro.appstore.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.activity.BaseActivity;
import com.priritro.appstore.activity.BaseOneActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.payment.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class SessionAuthenticator {
    private Activity activity;
    private String sessionId;
    private AuthManager sessionStore;

    public SessionAuthenticator(Activity activity) {
        this.activity = activity;
        // The AuthManager supplies the stored session id and persists new ones.
        this.sessionStore = new AuthManager(activity);
    }

    /**
     * The blocking HTTP call runs off the calling thread; the result comes back through handler,
     * even when it is the unchanged or null id.
     */
    public void authenticateAsync() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String msg =authenticate();
                Message message = new Message();
                message.obj=msg;
                handler.sendMessage(message);
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notifyActivity((String) msg.obj);
        }
    };

    public void notifyActivity(String msg) {
        // Any activity that is not a BaseOneActivity is cast to BaseActivity, so the activity
        // passed in must be one of those two types.
        if(activity instanceof  BaseOneActivity){
            ((BaseOneActivity)activity).onLoginReturn(msg);
        }else{
            ((BaseActivity)activity).onLoginReturn(msg);
        }
    }

    public String authenticate() {
        // Starts from the stored id; this value is returned whenever the request fails or brings
        // back no JSESSIONID.
        sessionId = sessionStore.getAuthority();
        String channel_type= (String) PreferenceUtils.get(activity,
                "channel_type", "");
        String apk_type= (String) PreferenceUtils.get(activity,
                "apk_type", "");
        String apkType;
        // The first test is a suffix match and the others are substring matches; any package
        // matching one of them takes its apk type from "apk_type_all" instead of "apk_type".
        if(activity.getPackageName().endsWith("xxtbkt") || activity.getPackageName().contains("xxyw001")
              || activity.getPackageName().contains("xxtbkt.oppo") || activity.getPackageName().contains("sekp")
                || activity.getPackageName().contains("gsc") || activity.getPackageName().contains("mszz")
                || activity.getPackageName().contains("tbdc")){
                apkType= (String) PreferenceUtils.get(activity,
                "apk_type_all", "");
        }else{
            apkType=apk_type;
        }
        String deviceId = DeviceUtils.getDeviceIdentifier(activity);
        Log.i("TAG", "机顶盒唯一标识符：" + deviceId);
        boolean isLargeScreen = DeviceInfoUtils.isLargeScreen(activity);

        String urlpath = "http://api.example/ott/auth/v2/";
        String url = urlpath;

        // FunTV渠道的大屏设备使用以太网卡mac作为标识
        if ((TextUtils.equals("FunTV", channel_type)) && isLargeScreen) {
            url = url + DeviceInfoUtils.getEthernetMac() + "/" + channel_type + "/"
                    + apkType;
        } else {
            url = url + deviceId + "/" + channel_type + "/"
                    + apkType;
        }
        // http client处理http协议
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // http Post
        HttpPost post = new HttpPost(url);
        // The form body carries only deviceName, which is "PAD" or "PHONE".
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("deviceName", DeviceInfoUtils
                .getDeviceType(activity)));

        try {
            post.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
            // 添加头,传递 JSessionId
            if (!TextUtils.isEmpty(sessionId)) {
                // Sends the stored session back so the server can recognise it.
                post.setHeader("Cookie", "JSESSIONID" + " =" + sessionId);
            }

            long time = new Date().getTime();
            HttpResponse response;
            response = httpClient.execute(post);
            System.out.println("注册返回码:" + response.getStatusLine().getStatusCode());
            // Only a 200 reply is read; every JSESSIONID cookie in the client's store overwrites
            // sessionId and is saved with the channel, so the last one wins.
            if (response.getStatusLine().getStatusCode() == 200) {
                List<Cookie> cookies = httpClient.getCookieStore().getCookies();
                for (int i = 0; i < cookies.size(); i++) {
                    if ("JSESSIONID".equals(cookies.get(i).getName())) {
                        sessionId = cookies.get(i).getValue();
                        sessionStore.saveSession(sessionId, channel_type);// 保存sessionId
                    }
                }
            }
            long time1 = new Date().getTime();
            System.out.println("注册接口所耗时间：" + (time1 - time));
        } catch (Exception e) {
            // Network or encoding failures are printed, and the earlier sessionId, possibly null
            // or empty, is returned.
            e.printStackTrace();
        }
        return sessionId;
    }
}
