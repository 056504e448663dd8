package com.zalmevik.api.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalmevik.StandInServer;
import com.zalmevik.net.api.model.account.UserInfo;
import com.zalmevik.sdk.core.model.info.PictureInfo;
import com.zalmevik.sdk.core.model.net.RequestParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PortalApiTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void adPictureAndCustomerDetailsComeFromThePortal() throws Exception {
        server = new StandInServer()
                .route("/appstoreapi/appadversing/getAppAdPic", call -> StandInServer.Reply.of(200,
                        "{\"response\":{\"resultCode\":0,\"pictureUrl\":\"http://img.example/a.png\",\"cacheTimeStamp\":42}}"))
                .route("/cam/user/get_customer_info", call -> "tok-1".equals(call.query.get("accessToken"))
                        ? StandInServer.Reply.of(200, "<response><resultCode>0</resultCode><nickName>Li</nickName>"
                                + "<mobilePhone>13800000000</mobilePhone><mobilePhoneChecked>1</mobilePhoneChecked></response>")
                        : StandInServer.Reply.of(200, "<response><resultCode>202</resultCode><errorCode>202</errorCode>"
                                + "<errorDesc>token invalid</errorDesc></response>"));
        RequestParams session = new RequestParams();
        session.setToken("tok-1");

        PictureInfo picture = ApiClient.getInstance(session).getAdPic(new HashMap<String, String>());
        assertEquals("http://img.example/a.png", picture.getPictureUrl());
        assertEquals(42L, picture.getCacheTimeStamp());
        assertEquals("tok-1", server.calls.get(0).query.get("accessToken"));

        UserInfo user = CustomerApi.getInstance(session).getCurrentCustomerInfo();
        assertEquals(0, user.getResultCode());
        assertEquals("Li", user.getNickName());
        assertEquals("13800000000", user.getMobilePhone());
        assertTrue(user.isMobilePhoneChecked());
        assertNotNull("customer requests are signed", server.calls.get(1).query.get("sign"));

        UserInfo refused = CustomerApi.getInstance(session).getCustomerInfo("stale");
        assertEquals(202, refused.getResultCode());
        assertEquals("token invalid", refused.getErrorInfo().getErrorMessage());
        assertNull(refused.getNickName());
        assertFalse(server.calls.isEmpty());
    }

    @Test
    public void adPictureErrorWithoutANestedResponseIsRead() throws Exception {
        server = new StandInServer().route("/appstoreapi/appadversing/getAppAdPic", call -> StandInServer.Reply.of(200,
                "{\"resultCode\":1,\"errorCode\":\"2001\",\"errorDesc\":\"no response from the ad service\"}"));
        PictureInfo picture = ApiClient.getInstance(new RequestParams()).getAdPic(new HashMap<String, String>());
        assertEquals(1, picture.getResultCode());
        assertEquals("2001", picture.getErrorInfo().getErrorCode());
    }
}
