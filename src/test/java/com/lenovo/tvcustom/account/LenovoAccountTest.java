package com.lenovo.tvcustom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lenovo.LocalServer;
import com.lenovo.leos.push.LpsSessionManager;
import com.lenovo.tvcustom.account2.AccountIdFetcher;
import com.lenovo.tvcustom.vod.VodTokenStore;
import com.lenovo.tvcustom.weibo.WeiboBinder;
import com.weiboclient.auth.AccessToken;
import com.weiboclient.auth.WeiboClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LenovoAccountTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new CopyOnWriteArrayList<>();
    private LocalServer uss;

    @Before
    public void setUp() throws Exception {
        uss = LocalServer.http()
                .answer("/authen/1.2/tgt/user/get", 200, "<TicketInfo><Value>TGT1</Value><TTL>86400</TTL></TicketInfo>")
                .answer("/authen/1.2/st/get", 200, "<TicketInfo><Name>lpsust</Name><Value>ST1</Value><TTL>86400</TTL></TicketInfo>")
                .answer("/thirdparty/1.2/user3rd/gettoken", 200,
                        "<token><thirdsitename>sina</thirdsitename><accesstoken>AT1</accesstoken><tokensecret>S1</tokensecret></token>")
                .answer("/thirdparty/1.2/user3rd/unbind", 200, "")
                .answer("/authen/1.2/clientlogout", 200, "")
                .answer("/interserver/authen/1.2/getaccountid", 200, "<Account><Username>10086</Username></Account>");
        LocalServer.pushEngineWithUss(app, uss.url("/"));
    }

    @After
    public void tearDown() {
        uss.close();
    }

    @Test
    public void loginStoresTheUserAndItsWeiboBindingAndLogoutClearsThem() throws Exception {
        assertEquals("ST1", LenovoAccountManager.loginUser2(app, "13800000000", "pw", null));
        assertEquals(LpsSessionManager.LOGON_LOGGED_IN, LpsSessionManager.getLogonState(app));
        assertEquals("13800000000", LenovoAccountManager.getSavedUserName(app));
        assertEquals("AT1", WeiboBinder.getAccessToken(app));
        assertTrue(uss.requests.get(0).contains("bindpid=pid1"));
        VodTokenStore.setVodToken(app, "vod1");
        assertEquals("vod1", VodTokenStore.getVodToken(app));

        assertEquals(0, LenovoAccountManager.logout(app));
        assertEquals(LpsSessionManager.LOGON_NOT_LOGGED_IN, LpsSessionManager.getLogonState(app));
        assertEquals("", WeiboBinder.getAccessToken(app));
        assertEquals("", VodTokenStore.getVodToken(app));
    }

    @Test
    public void unbindClearsTheWeiboFieldsTheTokenLeftOut() throws Exception {
        LenovoAccountManager.loginUser2(app, "13800000000", "pw", null);
        // an OAuth 2 token: no token secret
        WeiboClient.addAccount("weibo-user", "right", new AccessToken("WT1", null, "u9", "Wei"));
        WeiboBinder.bindWeibo2(app, "weibo-user", "right", (ok, msg) -> results.add(ok + " " + msg));
        LocalServer.await(() -> results.size() == 1);
        assertNull(WeiboBinder.getTokenSecret(app));
        WeiboBinder.unbindWeibo(app, (ok, msg) -> results.add(ok + " " + msg));
        LocalServer.await(() -> results.size() == 2);
        assertEquals("[true WT1, true ]", results.toString());
        assertEquals("", WeiboBinder.getTokenSecret(app));
    }

    @Test
    public void refusedLoginReturnsTheServerCodeAndStoresNothing() {
        uss.answer("/authen/1.2/tgt/user/get", 401, "<Result><Code>USS-0101</Code></Result>");
        assertEquals("USS-0101", LenovoAccountManager.loginUser2(app, "13800000000", "bad", null));
        assertNull(LenovoAccountManager.getSavedUserName(app));
        assertEquals(LpsSessionManager.LOGON_NOT_LOGGED_IN, LpsSessionManager.getLogonState(app));
    }

    @Test
    public void weiboSignInSavesAndUploadsTheTokenAndUnbindClearsTheLocalBinding() throws Exception {
        LenovoAccountManager.loginUser2(app, "13800000000", "pw", null);
        WeiboClient.addAccount("weibo-user", "right", new AccessToken("WT1", "WS1", "u9", "Wei"));
        WeiboBinder.bindWeibo2(app, "weibo-user", "pw", (ok, msg) -> results.add(ok + " " + msg));
        LocalServer.await(() -> results.size() == 1);
        WeiboBinder.bindWeibo2(app, "weibo-user", "right", (ok, msg) -> results.add(ok + " " + msg));
        LocalServer.await(() -> results.size() == 2);
        assertEquals("WT1", WeiboBinder.getAccessToken(app));
        assertEquals("Wei", WeiboBinder.getScreenName(app));
        assertTrue(uss.requests.stream().anyMatch(r -> r.startsWith("POST /thirdparty/1.2/user3rd/settoken")
                && r.contains("accesstoken=WT1&tokensecret=WS1&uidin3rd=u9&thirdname=sina")));
        WeiboBinder.unbindWeibo(app, (ok, msg) -> results.add(ok + " " + msg));
        LocalServer.await(() -> results.size() == 3);
        assertEquals("[false " + WeiboBinder.ERROR_USERNAME_PASSWORD + ", true WT1, true ]", results.toString());
        assertEquals("", WeiboBinder.getAccessToken(app));
    }

    @Test
    public void accountIdComesFromTheUssOrItsErrorCode() throws Exception {
        AccountIdFetcher.fetchAccountId(app, "ST1", "realm1", (ok, id) -> results.add(ok + " " + id));
        LocalServer.await(() -> results.size() == 1);
        uss.answer("/interserver/authen/1.2/getaccountid", 403, "<Error><Code>USS-0540</Code></Error>");
        AccountIdFetcher.fetchAccountId(app, "ST1", "realm1", (ok, id) -> results.add(ok + " " + id));
        LocalServer.await(() -> results.size() == 2);
        assertEquals("[true 10086, false USS-0540]", results.toString());
    }
}
