/*
 * The spAuth response body: session, user and carrier identifiers plus the AIDL token, which the
 * connection manager copies into IConstant when code is 0.
 */
package com.lt.sdk.model;

import com.lt.sdk.model.response.AIDLBaseResponse;

public class UserProfile extends AIDLBaseResponse {

    public String sessionId;
    public String videoControl;
    public String userId;
    public String serviceUrl;
    public String transformId;
    public String bindPhoneNum;
    public boolean isCert;
    public String accessChannel;
    // aidl鉴权凭证
    public String aidlToken;
    public String systemTime;
    public String carrierId;

}
