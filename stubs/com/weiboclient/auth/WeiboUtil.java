// Stand-in for the Sina Weibo SDK's helpers: the app key of a consumer key is the key itself.
package com.weiboclient.auth;

public class WeiboUtil {
    public static String appKeyOf(String consumerKey) {
        return consumerKey;
    }
}
