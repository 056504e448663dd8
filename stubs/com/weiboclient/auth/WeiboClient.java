// Stand-in for the Sina Weibo sign-in client: keeps the accounts a test adds and gives an account's token for its right password; any other request is refused with 401.
package com.weiboclient.auth;

import java.util.HashMap;
import java.util.Map;

public class WeiboClient {
    public static String consumerKey = "";
    public static String consumerSecret = "";

    private static final Map<String, Object[]> accounts = new HashMap<String, Object[]>();

    /** Adds a Weibo account: signing in with this name and password gives token. */
    public static synchronized void addAccount(String username, String password, AccessToken token) {
        accounts.put(username, new Object[] {password, token});
    }

    public AccessToken requestAccessToken(String username, String password, String mode) throws WeiboException {
        synchronized (WeiboClient.class) {
            Object[] account = accounts.get(username);
            if (account != null && account[0].equals(password)) {
                return (AccessToken) account[1];
            }
        }
        throw new WeiboException("wrong user name or password", 401);
    }
}
