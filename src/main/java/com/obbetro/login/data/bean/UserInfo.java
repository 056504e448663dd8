/*
 * Models a signed-in user and moves it to and from JSON. One constructor reads every field from an
 * object, toJson writes most fields back out, and toCodeJson writes only the code. The field
 * initializers supply defaults only for the no-arg constructor. The JSON constructor overwrites
 * every field, so absent keys become "" or 0 instead. UserPrefs stores and restores instances
 * using its own list of fields.
 */
package com.obbetro.login.data.bean;

import org.json.JSONObject;

public class UserInfo {
    private long userId = 0;//	long	用户id
    private String userToken = null;//	String	用户Token
    private String province = "";//	String	省份
    private String city = "";//	String	城市
    /**
     * The "0" default survives only with the no-arg constructor. From JSON, a missing latitude
     * becomes "", because optString yields "" for an absent key.
     */
    private String latitude = "0";//	String	纬度
    private String longitude = "0";//	String	经度
    private String phone = "";//  String 手机号
    private String nickname = "";//	String	昵称
    private String headImage = "";//	String	头像
    /**
     * lastLoginDate and createDate are kept as raw longs; this class does no unit conversion on
     * them.
     */
    private long lastLoginDate = 0;//	long
    private long createDate = 0;//	long
    private int isNewUser = 0;//	int
    private String code = "";//	String	用户授权code

    public UserInfo(){

    }

    /**
     * Throws if jsonContent is null. A missing userToken comes back as "" rather than null,
     * because optString yields "" for an absent key.
     */
    public UserInfo(JSONObject jsonContent) {
        setUserId(jsonContent.optLong("userId"));
        setUserToken(jsonContent.optString("userToken"));
        setProvince(jsonContent.optString("province"));
        setCity(jsonContent.optString("city"));
        setLatitude(jsonContent.optString("latitude"));
        setLongitude(jsonContent.optString("longitude"));

        setNickname(jsonContent.optString("nickname"));
        setHeadImage(jsonContent.optString("headImage"));
        setPhone(jsonContent.optString("phone"));

        setLastLoginDate(jsonContent.optLong("lastLoginDate"));
        setCreateDate(jsonContent.optLong("createDate"));
        setIsNewUser(jsonContent.optInt("isNewUser"));
        setCode(jsonContent.optString("code"));
    }


    /**
     * Produces a one-key object such as {"code":"abc"}. If code is null, put removes the key and
     * the result is {}.
     */
    public String toCodeJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * Only type 1 adds phone, which gives 12 keys; any other type gives 11. code is never written,
     * so passing the output back through the JSON constructor leaves code as "". A null userToken,
     * as left by the no-arg constructor, makes put drop that key.
     */
    public String toJson(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("userToken", userToken);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);

            jsonObject.put("nickname", nickname);
            jsonObject.put("headImage", headImage);
            jsonObject.put("lastLoginDate", lastLoginDate);

            jsonObject.put("createDate", createDate);
            jsonObject.put("isNewUser", isNewUser);
            if (type == 1) {
                jsonObject.put("phone", phone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public long getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(long lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
