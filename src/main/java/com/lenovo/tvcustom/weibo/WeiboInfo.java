/*
 * Holds the five Weibo binding fields; each defaults to an empty string.
 */
package com.lenovo.tvcustom.weibo;

public class WeiboInfo {
    public String thirdSiteName = "";
    public String accessToken = "";
    public String tokenSecret = "";
    public String uidIn3rd = "";
    public String screenName = "";
}
