// Stand-in for the Sina Weibo SDK's access token holder.
package com.weiboclient.auth;

public class AccessToken {
    private final String token;
    private final String tokenSecret;
    private final String userId;
    private final String screenName;

    public AccessToken(String token, String tokenSecret, String userId, String screenName) {
        this.token = token;
        this.tokenSecret = tokenSecret;
        this.userId = userId;
        this.screenName = screenName;
    }

    public String getToken() { return token; }
    public String getTokenSecret() { return tokenSecret; }
    public String getUserId() { return userId; }
    public String getScreenName() { return screenName; }
}
