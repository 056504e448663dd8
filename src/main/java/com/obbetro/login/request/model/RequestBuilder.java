/*
 * Builds one ApiRequest per instance from developer, user, device and param beans, then turns it
 * into a JSON string whose shape depends on which to...Json method is called. Constructors fill
 * the sections they receive; setActionAndParam and setActionParamAndData then set the action and
 * replace the param on that same request, so they must run before serialization for the action to
 * appear. Each serializer builds a fresh JSONObject, writes only the sections that are non-null
 * and only its own subset of their fields, and returns the text without changing the request. Most
 * forms also add an 'enc' key and a millisecond timestamp under 'data'.
 */
package com.obbetro.login.request.model;

import com.obbetro.login.data.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {
    private final String clientId = "YOUR_CLIENT_ID";
    private final String clientSecret = "YOUR_CLIENT_SECRET";
    /**
     * Each builder instance holds its own request, built by its constructor.
     */
    protected ApiRequest request;

    /**
     * Sets developer and param only; device, user and action stay null, so serializers drop those
     * sections until later setters fill them. A null argument is stored as is and has the same
     * effect as leaving the section out.
     */
    public RequestBuilder(DeveloperInfo developerInfo, ParamInfo paramInfo) {
        request = new ApiRequest();

        request.setDeveloper(developerInfo);
        request.setParam(paramInfo);
    }

    /**
     * Pairs developer with user; param stays null until setActionAndParam or setActionParamAndData
     * supplies one, which is what gives the list, grant or login forms a 'param' object.
     */
    public RequestBuilder(DeveloperInfo developerInfo, UserInfo userInfo) {
        request = new ApiRequest();

        request.setDeveloper(developerInfo);
        request.setUser(userInfo);
    }

    /**
     * Fills user, device and developer but no param. The order of the setter calls does not
     * matter, as each writes a separate field.
     */
    public RequestBuilder(UserInfo userInfo, DeviceInfo deviceInfo, DeveloperInfo developerInfo) {
        request = new ApiRequest();

        request.setDeveloper(developerInfo);
        request.setDevice(deviceInfo);
        request.setUser(userInfo);
    }

    /**
     * Unlike the other constructors this one skips null arguments, but because a new ApiRequest's
     * sections already start null the outcome is the same: passing only developer and param yields
     * JSON with 'developer' and 'param' and no 'device' or 'user'.
     */
    public RequestBuilder(UserInfo userInfo, DeviceInfo deviceInfo, DeveloperInfo developerInfo, ParamInfo paramInfo) {
        request = new ApiRequest();

        if (developerInfo != null) {
            request.setDeveloper(developerInfo);
        }

        if (deviceInfo != null) {
            request.setDevice(deviceInfo);
        }
        if (userInfo != null) {
            request.setUser(userInfo);
        }
        if (paramInfo != null) {
            request.setParam(paramInfo);
        }
    }

    /**
     * Returns the live request, not a copy, so changes made through it show up in the next
     * serialization.
     */
    public ApiRequest getRequest() {
        return request;
    }

    /**
     * Overwrites both action and param, so a param given to a constructor is replaced, and passing
     * null for paramInfo removes the 'param' section from later JSON. Returns the same request
     * object this builder holds.
     */
    public ApiRequest setActionAndParam(String action, ParamInfo paramInfo) {
        request.setAction(action);
        request.setParam(paramInfo);

        return request;
    }

    /**
     * Same as setActionAndParam plus storing data on the request; no serializer in this class
     * reads that field, so it does not reach the JSON they return.
     */
    public ApiRequest setActionParamAndData(String action, ParamInfo paramInfo, String data) {
        request.setAction(action);
        request.setParam(paramInfo);
        request.setData(data);

        return request;
    }

    /**
     * Writes only 'enc', the timestamp, action and developer; device, user and param are ignored
     * even when set, so a builder made with developer and param gives no 'param' key here.
     */
    public String toBasicJson() {
        // 声明JSONObject
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put("enc", "0");
            // The timestamp is System.currentTimeMillis() turned into a decimal string, e.g. 1234
            // becomes "1234", so two calls on the same builder normally differ in this key.
            rootObject.put("data", "" + System.currentTimeMillis());

            // An unset action leaves the key out rather than writing null; callers that need it
            // must set the action before serializing.
            if (request.getAction() != null) {
                rootObject.put("action", request.getAction());
            }
            if (request.getDeveloper() != null) {
                JSONObject developerObject = new JSONObject();
                // These keys are lowercase, unlike the camelCase keys of the other sections. With
                // org.json a null value passed to put removes the key, so a bean field set to null
                // is omitted rather than sent as null.
                developerObject.put("apikey", request.getDeveloper().getApiKey());
                developerObject.put("secretkey", request.getDeveloper().getSecretKey());
                developerObject.put("packagename", request.getDeveloper().getPackageName());
                rootObject.put("developer", developerObject);
            }
        } catch (JSONException je) {
            // A JSONException is only printed; the returned text then holds only the keys added
            // before the failure.
            je.printStackTrace();
        }
        return rootObject.toString();
    }

    /**
     * Emits all four sections when present, but from param only appPn and loginMode; the user
     * section carries token, nickname and phone as the UserInfo getters return them.
     */
    public String toFullJson() {
        // 声明JSONObject
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put("enc", "0");
            rootObject.put("data", "" + System.currentTimeMillis());

            if (request.getAction() != null) {
                rootObject.put("action", request.getAction());
            }
            if (request.getDeveloper() != null) {
                JSONObject developerObject = new JSONObject();
                developerObject.put("apikey", request.getDeveloper().getApiKey());
                developerObject.put("secretkey", request.getDeveloper().getSecretKey());
                developerObject.put("packagename", request.getDeveloper().getPackageName());
                rootObject.put("developer", developerObject);
            }
            // Device fields are copied under their own names; the same six-key block recurs in
            // every form that sends a device, so a renamed key must be changed in each of them.
            if (request.getDevice() != null) {
                JSONObject deviceObject = new JSONObject();
                deviceObject.put("brand", request.getDevice().getBrand());
                deviceObject.put("clientType", request.getDevice().getClientType());
                deviceObject.put("dnum", request.getDevice().getDnum());
                deviceObject.put("ethMac", request.getDevice().getEthMac());
                deviceObject.put("mac", request.getDevice().getMac());
                deviceObject.put("model", request.getDevice().getModel());
                rootObject.put("device", deviceObject);
            }
            if (request.getUser() != null) {
                JSONObject userObject = new JSONObject();
                userObject.put("userToken", request.getUser().getUserToken());
                userObject.put("nickname", request.getUser().getNickname());
                userObject.put("phone", request.getUser().getPhone());
                rootObject.put("user", userObject);
            }
            // Param is written only when set, so a builder made without one and never given one
            // through setActionAndParam sends no 'param' at all.
            if (request.getParam() != null) {
                JSONObject paramObject = new JSONObject();
                paramObject.put("appPn", request.getParam().getAppPn());
                paramObject.put("loginMode", request.getParam().getLoginMode());
                rootObject.put("param", paramObject);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return rootObject.toString();
    }

    /**
     * Paging form: the user is reduced to its token and param carries appPn, start and rows.
     */
    public String toListJson() {
        // 声明JSONObject
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put("enc", "0");
            rootObject.put("data", "" + System.currentTimeMillis());

            if (request.getAction() != null) {
                rootObject.put("action", request.getAction());
            }
            if (request.getDeveloper() != null) {
                JSONObject developerObject = new JSONObject();
                developerObject.put("apikey", request.getDeveloper().getApiKey());
                developerObject.put("secretkey", request.getDeveloper().getSecretKey());
                developerObject.put("packagename", request.getDeveloper().getPackageName());
                rootObject.put("developer", developerObject);
            }
            if (request.getDevice() != null) {
                JSONObject deviceObject = new JSONObject();
                deviceObject.put("brand", request.getDevice().getBrand());
                deviceObject.put("clientType", request.getDevice().getClientType());
                deviceObject.put("dnum", request.getDevice().getDnum());
                deviceObject.put("ethMac", request.getDevice().getEthMac());
                deviceObject.put("mac", request.getDevice().getMac());
                deviceObject.put("model", request.getDevice().getModel());
                rootObject.put("device", deviceObject);
            }
            if (request.getUser() != null) {
                JSONObject userObject = new JSONObject();
                userObject.put("userToken", request.getUser().getUserToken());
                rootObject.put("user", userObject);
            }
            if (request.getParam() != null) {
                JSONObject paramObject = new JSONObject();
                paramObject.put("appPn", request.getParam().getAppPn());
                // start and rows go in as JSON numbers, not strings, unlike most other param
                // values.
                paramObject.put("start", request.getParam().getStart());
                paramObject.put("rows", request.getParam().getRows());
                rootObject.put("param", paramObject);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return rootObject.toString();
    }

    /**
     * The only form with neither 'enc' nor a timestamp, and it ignores device and user. Param
     * contributes only packageName, keyed in camelCase, while the developer object still uses
     * 'packagename'.
     */
    public String toPollingJson() {
        // 声明JSONObject
        JSONObject rootObject = new JSONObject();
        try {
            // any set action is sent as "polling"
            if (request.getAction() != null) {
                // A null action still omits the key entirely, so an action must have been set even
                // though its value is replaced here.
                rootObject.put("action", "polling");
            }
            if (request.getDeveloper() != null) {
                JSONObject developerObject = new JSONObject();
                developerObject.put("apikey", request.getDeveloper().getApiKey());
                developerObject.put("secretkey", request.getDeveloper().getSecretKey());
                developerObject.put("packagename", request.getDeveloper().getPackageName());
                rootObject.put("developer", developerObject);
            }
            if (request.getParam() != null) {
                JSONObject paramObject = new JSONObject();
                // Reads ParamInfo.packageName, not DeveloperInfo's; filling only the developer one
                // leaves this value as an empty string.
                paramObject.put("packageName", request.getParam().getPackageName());
                rootObject.put("param", paramObject);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return rootObject.toString();
    }

    /**
     * Same header and sections as toFullJson, but param sends appName and appPn instead of appPn
     * and loginMode.
     */
    public String toAppInfoJson() {
        // 声明JSONObject
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put("enc", "0");
            rootObject.put("data", "" + System.currentTimeMillis());

            if (request.getAction() != null) {
                rootObject.put("action", request.getAction());
            }
            if (request.getDeveloper() != null) {
                JSONObject developerObject = new JSONObject();
                developerObject.put("apikey", request.getDeveloper().getApiKey());
                developerObject.put("secretkey", request.getDeveloper().getSecretKey());
                developerObject.put("packagename", request.getDeveloper().getPackageName());
                rootObject.put("developer", developerObject);
            }
            if (request.getDevice() != null) {
                JSONObject deviceObject = new JSONObject();
                deviceObject.put("brand", request.getDevice().getBrand());
                deviceObject.put("clientType", request.getDevice().getClientType());
                deviceObject.put("dnum", request.getDevice().getDnum());
                deviceObject.put("ethMac", request.getDevice().getEthMac());
                deviceObject.put("mac", request.getDevice().getMac());
                deviceObject.put("model", request.getDevice().getModel());
                rootObject.put("device", deviceObject);
            }
            if (request.getUser() != null) {
                JSONObject userObject = new JSONObject();
                userObject.put("userToken", request.getUser().getUserToken());
                userObject.put("nickname", request.getUser().getNickname());
                userObject.put("phone", request.getUser().getPhone());
                rootObject.put("user", userObject);
            }
            // A default ParamInfo here still yields both keys, each with an empty string.
            if (request.getParam() != null) {
                JSONObject paramObject = new JSONObject();
                paramObject.put("appName", request.getParam().getAppName());
                paramObject.put("appPn", request.getParam().getAppPn());
                rootObject.put("param", paramObject);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return rootObject.toString();
    }

    /**
     * Writes 'enc' but no timestamp. Param sends contentType as a number and pageNumber under the
     * short key 'pn' as a string, so a default ParamInfo gives contentType 0 and pn "".
     */
    public String toContentJson() {
        // 声明JSONObject
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put("enc", "0");
            if (request.getAction() != null) {
                rootObject.put("action", request.getAction());
            }
            if (request.getDeveloper() != null) {
                JSONObject developerObject = new JSONObject();
                developerObject.put("apikey", request.getDeveloper().getApiKey());
                developerObject.put("secretkey", request.getDeveloper().getSecretKey());
                developerObject.put("packagename", request.getDeveloper().getPackageName());
                rootObject.put("developer", developerObject);
            }
            if (request.getDevice() != null) {
                JSONObject deviceObject = new JSONObject();
                deviceObject.put("brand", request.getDevice().getBrand());
                deviceObject.put("clientType", request.getDevice().getClientType());
                deviceObject.put("dnum", request.getDevice().getDnum());
                deviceObject.put("ethMac", request.getDevice().getEthMac());
                deviceObject.put("mac", request.getDevice().getMac());
                deviceObject.put("model", request.getDevice().getModel());
                rootObject.put("device", deviceObject);
            }
            if (request.getUser() != null) {
                JSONObject userObject = new JSONObject();
                userObject.put("userToken", request.getUser().getUserToken());
                userObject.put("nickname", request.getUser().getNickname());
                userObject.put("phone", request.getUser().getPhone());
                rootObject.put("user", userObject);
            }
            if (request.getParam() != null) {
                JSONObject paramObject = new JSONObject();
                // Only contentType and pageNumber are read; appPn and the other param fields are
                // left out of this form.
                paramObject.put("contentType", request.getParam().getContentType());
                paramObject.put("pn", request.getParam().getPageNumber());
                rootObject.put("param", paramObject);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return rootObject.toString();
    }

    /**
     * Smallest form: 'enc', action, developer and the user token only; no timestamp, device or
     * param, whatever the builder holds.
     */
    public String toUserJson() {
        // 声明JSONObject
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put("enc", "0");
            if (request.getAction() != null) {
                rootObject.put("action", request.getAction());
            }
            if (request.getDeveloper() != null) {
                JSONObject developerObject = new JSONObject();
                developerObject.put("apikey", request.getDeveloper().getApiKey());
                developerObject.put("secretkey", request.getDeveloper().getSecretKey());
                developerObject.put("packagename", request.getDeveloper().getPackageName());
                rootObject.put("developer", developerObject);
            }
            // Nickname and phone are not sent here, unlike the full, app-info, content, grant and
            // login forms.
            if (request.getUser() != null) {
                JSONObject userObject = new JSONObject();
                userObject.put("userToken", request.getUser().getUserToken());
                rootObject.put("user", userObject);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return rootObject.toString();
    }

    /**
     * Like toAppInfoJson with one extra param key, a numeric 'grantType' taken from
     * ParamInfo.flag, which is 0 unless setFlag changed it.
     */
    public String toGrantJson() {
        // 声明JSONObject
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put("enc", "0");
            rootObject.put("data", "" + System.currentTimeMillis());
            if (request.getAction() != null) {
                rootObject.put("action", request.getAction());
            }
            if (request.getDeveloper() != null) {
                JSONObject developerObject = new JSONObject();
                developerObject.put("apikey", request.getDeveloper().getApiKey());
                developerObject.put("secretkey", request.getDeveloper().getSecretKey());
                developerObject.put("packagename", request.getDeveloper().getPackageName());
                rootObject.put("developer", developerObject);
            }
            if (request.getDevice() != null) {
                JSONObject deviceObject = new JSONObject();
                deviceObject.put("brand", request.getDevice().getBrand());
                deviceObject.put("clientType", request.getDevice().getClientType());
                deviceObject.put("dnum", request.getDevice().getDnum());
                deviceObject.put("ethMac", request.getDevice().getEthMac());
                deviceObject.put("mac", request.getDevice().getMac());
                deviceObject.put("model", request.getDevice().getModel());
                rootObject.put("device", deviceObject);
            }
            if (request.getUser() != null) {
                JSONObject userObject = new JSONObject();
                userObject.put("userToken", request.getUser().getUserToken());
                userObject.put("nickname", request.getUser().getNickname());
                userObject.put("phone", request.getUser().getPhone());
                rootObject.put("user", userObject);
            }
            if (request.getParam() != null) {
                JSONObject paramObject = new JSONObject();
                paramObject.put("appName", request.getParam().getAppName());
                paramObject.put("appPn", request.getParam().getAppPn());
                // Written as a number, so a flag of 2 appears as 2, not "2".
                paramObject.put("grantType", request.getParam().getFlag());
                rootObject.put("param", paramObject);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return rootObject.toString();
    }

    /**
     * Widest param subset: appName, appPn, phone and loginMode, along with device, full user
     * details and the timestamp.
     */
    public String toLoginJson() {
        // 声明JSONObject
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put("enc", "0");
            rootObject.put("data", "" + System.currentTimeMillis());

            if (request.getAction() != null) {
                rootObject.put("action", request.getAction());
            }
            if (request.getDeveloper() != null) {
                JSONObject developerObject = new JSONObject();
                developerObject.put("apikey", request.getDeveloper().getApiKey());
                developerObject.put("secretkey", request.getDeveloper().getSecretKey());
                developerObject.put("packagename", request.getDeveloper().getPackageName());
                rootObject.put("developer", developerObject);
            }
            if (request.getDevice() != null) {
                JSONObject deviceObject = new JSONObject();
                deviceObject.put("brand", request.getDevice().getBrand());
                deviceObject.put("clientType", request.getDevice().getClientType());
                deviceObject.put("dnum", request.getDevice().getDnum());
                deviceObject.put("ethMac", request.getDevice().getEthMac());
                deviceObject.put("mac", request.getDevice().getMac());
                deviceObject.put("model", request.getDevice().getModel());
                rootObject.put("device", deviceObject);
            }
            if (request.getUser() != null) {
                JSONObject userObject = new JSONObject();
                userObject.put("userToken", request.getUser().getUserToken());
                userObject.put("nickname", request.getUser().getNickname());
                userObject.put("phone", request.getUser().getPhone());
                rootObject.put("user", userObject);
            }
            if (request.getParam() != null) {
                JSONObject paramObject = new JSONObject();
                paramObject.put("appName", request.getParam().getAppName());
                paramObject.put("appPn", request.getParam().getAppPn());
                // This phone comes from ParamInfo while the one in 'user' comes from UserInfo, so
                // the same request can carry two different phone values.
                paramObject.put("phone", request.getParam().getPhone());
                paramObject.put("loginMode", request.getParam().getLoginMode());
                rootObject.put("param", paramObject);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return rootObject.toString();
    }
}
