/*
 * Wraps user-account HTTP calls as static methods. Each method copies its arguments into a new
 * string map, including the cookie under the "Cookie" key. It passes that map, a URL built on
 * BASE_URL and the "utf-8" charset to HttpUtil.request, and returns the response text. No state is
 * kept between calls. Any exception is printed and swallowed, so every method returns null on
 * failure and callers must check for it.
 */
package com.priritro.payment.manager.api;

import com.priritro.constants.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户相关api
 */

public class UserApi {

    /**
     * Every request path below is appended to this root.
     */
    public final static String BASE_URL = "http://api.example/ott";

    /**
     * duserId goes straight after "/user/u" with no separator, so duserId "42" gives the path
     * "/user/u42/register".
     */
    public static String register(String duserId,String uniqueStr,String userName,String phone,String verify
            ,String password,String CookieStr,String apkType,String channelType)  {
        String result = null;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uniqueStr", uniqueStr);
            map.put("userName", userName);
            map.put("phone", phone);
            map.put("verify", verify);
            map.put("password", password);
            map.put("Cookie", CookieStr);
            map.put("apkType", apkType);
            map.put("channelType", channelType);
            result = HttpUtil.request(BASE_URL + "/user/u" + duserId + "/register", "utf-8", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same path shape as register, ending in "/login". Unlike register, it sends deviceName and no
     * verify value.
     */
    public static String login(String duserId,String apkType,String channelType,String uniqueStr ,String userName,String phone
    ,String password,String deviceName, String CookieStr)  {
        String result = null;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("apkType", apkType);
            map.put("channelType", channelType);
            map.put("uniqueStr", uniqueStr);
            map.put("userName", userName);

            map.put("phone", phone);
            map.put("password", password);
            map.put("deviceName", deviceName);
            map.put("Cookie", CookieStr);
            result = HttpUtil.request(BASE_URL + "/user/u" + duserId + "/login", "utf-8", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the same entries as register, but apkType and channelType come first in the parameter
     * list, so argument order cannot be copied from a register call.
     */
    public static String findPassword(String duserId, String apkType, String channelType, String uniqueStr, String userName, String phone
            , String verify, String password, String CookieStr) {
        String result = null;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("apkType", apkType);
            map.put("channelType", channelType);
            map.put("uniqueStr", uniqueStr);
            map.put("userName", userName);
            map.put("phone", phone);
            map.put("verify", verify);
            map.put("password", password);
            map.put("Cookie", CookieStr);
            result = HttpUtil.request(BASE_URL + "/user/u" + duserId + "/findPassword","utf-8", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * No id in the path: the user id travels only as the "userid" entry, with operatetype and
     * content passed through unchanged.
     */
    public static String verify(String userid,String operatetype,String content,String Cookie){
        String result=null;
        try{
            Map<String,String> map=new HashMap<String, String>();
            map.put("userid",userid);
            map.put("operatetype",operatetype);
            map.put("content",content);
            map.put("Cookie",Cookie);
            result= HttpUtil.request(BASE_URL + "/user/u/verify","utf-8",map);

        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The caller picks the final path segment, and a slash separates "u" from the id here. duserId
     * "42" with action "a" gives "/user/u/42/a". Only the cookie is sent.
     */
    public static String postUserAction(String duserId,String action,String cookie){
        String result=null;
        try{
            Map<String,String> map =new HashMap<String, String>();
            map.put("Cookie",cookie);
            result=HttpUtil.request(BASE_URL+"/user/u/"+duserId+"/"+action,"utf-8",map);

        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * apkType and channelType are used twice: concatenated unescaped as path segments and also put
     * as map entries. For example, "42", "tv", "c1" gives "/user/u/42/tv/c1".
     */
    public static String activateDevice(String duserId,String apkType,String channelType,String uniqueStr,String deviceName,String cookie){
        String result=null;
        try{
            Map<String,String> map =new HashMap<String, String>();
            map.put("apkType", apkType);
            map.put("channelType", channelType);
            map.put("uniqueStr", uniqueStr);
            map.put("deviceName", deviceName);
            map.put("Cookie",cookie);
            result=HttpUtil.request(BASE_URL+"/user/u/"+duserId+"/"+apkType+"/"+channelType,"utf-8",map);

        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the key "apk_type" rather than the "apkType" used by the methods above. day is
     * forwarded as given.
     */
    public static String sign(String apkType,String day,String cookie){
        String result=null;
        try{
            Map<String,String> map =new HashMap<>();
            map.put("apk_type", apkType);
            map.put("day",day);
            map.put("Cookie",cookie);
            result=HttpUtil.request(BASE_URL+"/user/u/userSign","utf-8",map);

        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the same "apk_type" key as sign, but without a day.
     */
    public  static String getSign(String apkType,String cookie){
        String result=null;
        try{
            Map<String,String> map =new HashMap<>();
            map.put("apk_type", apkType);
            map.put("Cookie",cookie);
            result=HttpUtil.request(BASE_URL+"/user/u/getUserSign","utf-8",map);

        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only the cookie is sent, to a path under "/comm" rather than "/user".
     */
    public static String checkCode(String cook){
        String result =null;
        try{
            Map<String,String> map=new HashMap<>();
            map.put("Cookie",cook);
            result=HttpUtil.request(BASE_URL+"/comm/v2/checkcode","utf-8",map);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same entries as verify plus "v_code", sent to the v2 verify path.
     */
    public static String verifyV2(String userid,String operatetype,String content,String Cookie,String v_code){
        String result=null;
        try{
            Map<String,String> map=new HashMap<String, String>();
            map.put("userid",userid);
            map.put("operatetype",operatetype);
            map.put("content",content);
            map.put("Cookie",Cookie);
            map.put("v_code",v_code);
            result= HttpUtil.request(BASE_URL + "/user/u/v2/verify","utf-8",map);

        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

}
