package com.lt.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.lt.sdk.model.request.AIDLAuthRequest;
import com.wohuatv.launcher.LauncherAidlService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IConnectManagerTest {

    /** The manager and the account are process-wide: the later tests' LT launches start with no launcher account. */
    @After
    public void unbind() {
        IConnectManager.getInstance().unBind();
        LauncherAidlService.setAccount(null, null);
        IConstant.USERID = "";
        IConstant.CARRIERID = "";
    }

    @Test
    public void spAuthFillsUserIdOnlyWhenTheLauncherAnswersCodeZero() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.wohuatv.aidlserver").setPackage("com.wohuatv.launcher");
        LauncherAidlService launcher = Robolectric.setupService(LauncherAidlService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.wohuatv.launcher", LauncherAidlService.class.getName()), launcher.onBind(bind));

        IConnectManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        String param = JsonUtil.toJson(new AIDLAuthRequest("t0"));

        LauncherAidlService.setAccount(null, null);
        IConnectManager.getInstance().invokeCMD(IConstant.InterFaceName.SPAUTH, param);
        assertEquals("", IConstant.USERID);

        LauncherAidlService.setAccount("user-8", "carrier-2");
        IConnectManager.getInstance().invokeCMD(IConstant.InterFaceName.SPAUTH, param);
        assertEquals("user-8", IConstant.USERID);
        assertEquals("carrier-2", IConstant.CARRIERID);
    }
}
