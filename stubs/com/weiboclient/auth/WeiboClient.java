// Stand-in for the Sina Weibo sign-in client: no Weibo sign-in here, every token request is refused with 401.
package com.weiboclient.auth;

public class WeiboClient {
    public static String consumerKey = "";
    public static String consumerSecret = "";

    public AccessToken requestAccessToken(String username, String password, String mode) throws WeiboException {
        throw new WeiboException("Weibo sign-in is not available", 401);
    }
}
