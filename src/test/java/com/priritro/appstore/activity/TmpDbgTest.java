package com.priritro.appstore.activity;
import org.junit.Test;
public class TmpDbgTest extends ScreenTest {
    @Test public void dbg() throws Exception {
        launch("DalsaRia", "tbkt");
        System.out.println("DBG " + com.priritro.api.request.OttApi.fetchUserMsg("tbkt", new com.priritro.appstore.manager.prefs.AuthManager(app).getAuthority()));
    }
}
