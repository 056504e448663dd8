/*
 * Subscribes to, unsubscribes from and lists the channels of a service over HTTP, trying each
 * server address that UrlResolver returns for the service id until one answers. Every call first
 * gets a ticket from TicketProvider and sends it as the lpsst query parameter. If a server answers
 * 401, the call fetches a new ticket and retries that server once. A successful subscribe or
 * unsubscribe writes the channel's state ("1" or "0") into the content provider at
 * ContentManagerHelper.URI_CHANNEL. A successful listing returns the parsed channel list. All
 * three methods report failure through one shared static error code.
 */
package com.lenovo.leos.push;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 频道管理，包含订阅、退订频道和获取频道列表等相关功能
 */
public class ChannelManagement {
    /**
     * Shared by all three methods and never reset on success, so it holds the most recent failure
     * of any call and is only meaningful right after a call returned false or null.
     */
    private static String errorCode;

    /**
     * Read this after subscribe or unsubscribe returns false, or after queryCategory returns null;
     * it may hold a resolver status, a USS code without its prefix, an HTTP status, or "-1" for an
     * exception.
     */
    public static String getErrorCode() {
        return errorCode;
    }

    private static void setErrorCode(String code) {
        errorCode = code;
    }

    /**
     * 订阅指定的频道
     * 
     * @param contex 应用的运行环境（上下文）
     * @param sid 服务标识符
     * @param cid 频道标识符
     * @return 成功返回true；否则，返回false
     */
    public static boolean subscribe(Context contex, String sid, String cid) {
        // With no address to try, the method stops at once and copies the resolver's last status
        // into the error code.
        Vector<String> srvUrls = UrlResolver.resolveAddresses(contex, sid);

        if (srvUrls == null || srvUrls.size() == 0) {
            setErrorCode(UrlResolver.getLastStatusCode());
            return false;
        }

        // The first lookup passes false; the 401 branch below asks again with true before it
        // retries.
        String lpstoken = TicketProvider.getTicket(contex, "realm.service.example", false);

        if (lpstoken == null) {
            Log.e("PsChannelManagement", "Critical Error, ticket == null when subscribe");
            return false;
        }

        // A ticket that starts with "USS-0" is an error result, not a token: for example
        // "USS-0404" stores "404" as the error code and the call fails before any request is sent.
        if (lpstoken.substring(0, 5).equals("USS-0")) {
            setErrorCode(lpstoken.substring(5));
            return false;
        }

        Integer responseCode = new Integer(0);

        // Addresses are tried in order and the first 200 ends the loop. Every failure overwrites
        // the error code, so after the loop the caller sees the cause from the last address tried.
        for (int i = 0; i < srvUrls.size(); i++) {
            try {
                BasicHttpParams httpParams = new BasicHttpParams();
                // 30 * 1000 = 30000 ms, which bounds only the connect phase of each request.
                HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                String url;
                url = srvUrls.get(i) + "1.0/subscribe?" + "cid=" + cid + "&lpsst=" + lpstoken;
                // The logged line repeats the request URL but leaves out the lpsst parameter.
                System.out.println(srvUrls.get(i) + "1.0/subscribe?" + "cid=" + cid);
                HttpUriRequest request = new HttpGet(url);
                HttpResponse response = httpClient.execute(request);
                responseCode = response.getStatusLine().getStatusCode();
                /* 释放链接 */
                httpClient.getConnectionManager().shutdown();

                // On success the local row matching both sid and cid is marked subscribed with
                // state "1". The method returns true whatever the update's row count is.
                if (responseCode == 200) {
                    /* 订阅成功 */
                    ContentValues values = new ContentValues();
                    values.put("state", "1");
                    String where = "sid=? AND cid=? ";
                    String[] whereArgs = {
                            sid, cid
                    };
                    contex.getContentResolver().update(ContentManagerHelper.URI_CHANNEL, values, where, whereArgs);
                    return true;
                } else if (responseCode == 401) {
                    /* Token过期或者无效 */
                    lpstoken = TicketProvider.getTicket(contex, "realm.service.example", true);

                    // The refreshed ticket stays in lpstoken, so any later address in the loop
                    // also uses it instead of the first ticket.
                    if (lpstoken == null) {
                        Log.e("PsChannelManagement", "Critical Error, ticket == null when subscribe");
                        return false;
                    }

                    if (lpstoken.substring(0, 5).equals("USS-0")) {
                        setErrorCode(lpstoken.substring(5));
                        return false;
                    }

                    url = srvUrls.get(i) + "1.0/subscribe?" + "cid=" + cid + "&lpsst=" + lpstoken;
                    System.out.println(srvUrls.get(i) + "1.0/subscribe?" + "cid=" + cid);
                    request = new HttpGet(url);
                    /* 前一个连接已释放，重新创建客户端 */
                    httpClient = new DefaultHttpClient(httpParams);
                    response = httpClient.execute(request);
                    responseCode = response.getStatusLine().getStatusCode();
                    /* 释放链接 */
                    httpClient.getConnectionManager().shutdown();

                    if (responseCode == 200) {
                        /* 使用新Token订阅成功 */
                        ContentValues values = new ContentValues();
                        values.put("state", "1");
                        String where = "sid=? AND cid=? ";
                        String[] whereArgs = {
                                sid, cid
                        };
                        contex.getContentResolver().update(ContentManagerHelper.URI_CHANNEL, values, where, whereArgs);
                        return true;
                    }

                    // The retry is made only once per address; a second failure records its status
                    // and the loop moves on to the next address.
                    setErrorCode(responseCode.toString());
                } else {
                    setErrorCode(responseCode.toString());
                }
            } catch (Exception e) {
                // Any exception during one address, such as a connect timeout, is logged, records
                // "-1", and does not stop the loop.
                Log.e("PsChannelManagement", e.getMessage());
                setErrorCode("-1");
            }
        }

        // Reached only when every address failed; the error code holds the last failure.
        return false;
    }

    /**
     * 取消指定的频道
     * 
     * @param contex 应用的运行环境（上下文）
     * @param sid 服务标识符
     * @param cid 频道标识符
     * @return 成功返回true；否则，返回false
     */
    public static boolean unsubscribe(Context contex, String sid, String cid) {
        // Follows the same address, ticket and 401-retry sequence as subscribe, but calls the
        // unsubscribe endpoint and stores state "0" on success.
        Vector<String> srvUrls = UrlResolver.resolveAddresses(contex, sid);

        if (srvUrls == null || srvUrls.size() == 0) {
            setErrorCode(UrlResolver.getLastStatusCode());
            return false;
        }

        String lpstoken = TicketProvider.getTicket(contex, "realm.service.example", false);

        if (lpstoken == null) {
            Log.e("PsChannelManagement", "Critical Error, ticket == null when unsubscribe");
            return false;
        }

        if (lpstoken.substring(0, 5).equals("USS-0")) {
            setErrorCode(lpstoken.substring(5));
            return false;
        }

        Integer responseCode = new Integer(0);

        for (int i = 0; i < srvUrls.size(); i++) {
            try {
                BasicHttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                String url;
                url = srvUrls.get(i) + "1.0/unsubscribe?" + "cid=" + cid + "&lpsst=" + lpstoken;
                System.out.println(srvUrls.get(i) + "1.0/unsubscribe?" + "cid=" + cid);
                HttpUriRequest request = new HttpGet(url);
                HttpResponse response = httpClient.execute(request);
                responseCode = response.getStatusLine().getStatusCode();
                /* 释放链接 */
                httpClient.getConnectionManager().shutdown();

                // A 200 here marks the matching sid/cid row as no longer subscribed.
                if (responseCode == 200) {
                    /* 退订成功 */
                    ContentValues values = new ContentValues();
                    values.put("state", "0");
                    String where = "sid=? AND cid=? ";
                    String[] whereArgs = {
                            sid, cid
                    };
                    contex.getContentResolver().update(ContentManagerHelper.URI_CHANNEL, values, where, whereArgs);
                    return true;
                } else if (responseCode == 401) {
                    /* Token过期或者无效 */
                    lpstoken = TicketProvider.getTicket(contex, "realm.service.example", true);

                    if (lpstoken == null) {
                        Log.e("PsChannelManagement", "Critical Error, ticket == null when unsubscribe");
                        return false;
                    }

                    if (lpstoken.substring(0, 5).equals("USS-0")) {
                        setErrorCode(lpstoken.substring(5));
                        return false;
                    }

                    // The retry URL is built from the same address index i, so the retry goes to
                    // the server that answered 401.
                    url = srvUrls.get(i) + "1.0/unsubscribe?" + "cid=" + cid + "&lpsst=" + lpstoken;
                    System.out.println(srvUrls.get(i) + "1.0/unsubscribe?" + "cid=" + cid);
                    request = new HttpGet(url);
                    /* 前一个连接已释放，重新创建客户端 */
                    httpClient = new DefaultHttpClient(httpParams);
                    response = httpClient.execute(request);
                    responseCode = response.getStatusLine().getStatusCode();
                    /* 释放链接 */
                    httpClient.getConnectionManager().shutdown();

                    if (responseCode == 200) {
                        /* 使用新Token退订成功 */
                        ContentValues values = new ContentValues();
                        values.put("state", "0");
                        String where = "sid=? AND cid=? ";
                        String[] whereArgs = {
                                sid, cid
                        };
                        contex.getContentResolver().update(ContentManagerHelper.URI_CHANNEL, values, where, whereArgs);
                        return true;
                    }

                    setErrorCode(responseCode.toString());
                } else {
                    // Any status other than 200 or 401 records the code and falls through to the
                    // next address.
                    setErrorCode(responseCode.toString());
                }
            } catch (Exception e) {
                Log.e("PsChannelManagement", e.getMessage());
                setErrorCode("-1");
            }
        }

        // false means no address gave a 200; getErrorCode tells why.
        return false;
    }

    /**
     * 获取服务的全部频道
     * 
     * @param contex 应用的运行环境（上下文）
     * @param sid 服务标识符
     * @return 服务的全部频道。如果失败，返回null。
     */
    public static Vector<ContentValues> queryCategory(Context contex, String sid) {
        // Returns null on every failure path, including an empty address list, so callers must
        // check for null before using the result.
        Vector<String> srvUrls = UrlResolver.resolveAddresses(contex, sid);

        if (srvUrls == null || srvUrls.size() == 0) {
            setErrorCode(UrlResolver.getLastStatusCode());
            return null;
        }

        String lpstoken = TicketProvider.getTicket(contex, "realm.service.example", false);

        if (lpstoken == null) {
            Log.e("PsChannelManagement", "Critical Error, ticket == null when queryCategory");
            return null;
        }

        if (lpstoken.substring(0, 5).equals("USS-0")) {
            setErrorCode(lpstoken.substring(5));
        }

        Integer responseCode = new Integer(0);

        for (int i = 0; i < srvUrls.size(); i++) {
            try {
                BasicHttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                // The listing request carries only the ticket. The service is chosen by which
                // address from the sid lookup is called.
                String url = srvUrls.get(i) + "1.0/querycategory?" + "lpsst=" + lpstoken;
                System.out.println(srvUrls.get(i) + "1.0/querycategory");
                HttpUriRequest request = new HttpGet(url);
                HttpResponse response = httpClient.execute(request);
                // The body is read before the connection manager is shut down, because shutdown
                // closes the connection the entity is streamed from.
                String body = EntityUtils.toString(response.getEntity());
                responseCode = response.getStatusLine().getStatusCode();
                /* 释放链接 */
                httpClient.getConnectionManager().shutdown();

                // On 200 the raw body is handed to ChannelListParser together with sid, and its
                // result becomes the return value.
                if (responseCode == 200) {
                    /* QueryCategory成功 */
                    return ChannelListParser.parseChannelList(contex, body, sid);
                } else if (responseCode == 401) {
                    /* Token过期或者无效 */
                    lpstoken = TicketProvider.getTicket(contex, "realm.service.example", true);

                    if (lpstoken == null) {
                        Log.e("PsChannelManagement", "Critical Error, ticket == null when queryCategory");
                        return null;
                    }

                    if (lpstoken.substring(0, 5).equals("USS-0"))
                        setErrorCode(lpstoken.substring(5));

                    url = srvUrls.get(i) + "1.0/querycategory?" + "lpsst=" + lpstoken;
                    System.out.println(srvUrls.get(i) + "1.0/querycategory");
                    request = new HttpGet(url);
                    /* 前一个连接已释放，重新创建客户端 */
                    httpClient = new DefaultHttpClient(httpParams);
                    response = httpClient.execute(request);
                    // As on the first attempt, the retry body is read before the shutdown below.
                    body = EntityUtils.toString(response.getEntity());
                    responseCode = response.getStatusLine().getStatusCode();
                    /* 释放链接 */
                    httpClient.getConnectionManager().shutdown();

                    if (responseCode == 200) {
                        return ChannelListParser.parseChannelList(contex, body, sid);
                    } else {
                        setErrorCode(responseCode.toString());
                    }
                } else {
                    setErrorCode(responseCode.toString());
                }
            } catch (Exception e) {
                Log.e("PsChannelManagement", e.getMessage());
                setErrorCode("-1");
            }
        }

        // null means no address produced a list; the error code holds the last failure.
        return null;
    }
}
