package com.pridelix.wspay;

import static com.priritro.payment.PayTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;

import com.pridelix.payassistant.PayAssistantService;
import com.pridelix.wspay.model.assistant.PayAssistantController;
import com.pridelix.wspay.ui.account.AccountLoginActivity;
import com.priritro.payment.PayTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WsPaySdkTest {

    /** Through the pay assistant app: login gives the account, pay answers unpaid. */
    @Test
    public void loginThenPayIsAnsweredUnpaid() throws Exception {
        Application app = newProcess();
        final List<String> answers = new ArrayList<String>();
        WsPaySdk.getInstance().init(app, 1, "wangsu-app-key");
        login(app, answers);
        await(() -> !answers.isEmpty());
        assertEquals("login", answers.get(0));
        answers.clear();

        WsPayOrder order = new WsPayOrder();
        order.setSellerOrderCode("ORDER1");
        order.setPrice(19.9f);
        order.setProName("年度会员");
        order.setProNum(1);
        WsPaySdk.getInstance().pay(app, order, new WsPayOrderCallback() {
            public void onSuccess(String orderNo) {
                answers.add("paid");
            }

            public void onFail(int errorNo, String failMessage) {
                answers.add("unpaid " + errorNo);
            }
        });
        await(() -> !answers.isEmpty());
        assertTrue(answers.get(0), answers.get(0).startsWith("unpaid"));
    }

    /** A login asked for before init is answered once init has chosen the pay assistant app. */
    @Test
    public void loginBeforeInitIsAnsweredAfterInit() throws Exception {
        Application app = newProcess();
        final List<String> answers = new ArrayList<String>();
        login(app, answers);
        WsPaySdk.getInstance().init(app, 1, "wangsu-app-key");
        await(() -> !answers.isEmpty());
        assertEquals("login", answers.get(0));
    }

    /** Without the pay assistant app, BACK on the SDK's password login answers the login as failed. */
    @Test
    public void loginLeftByBackIsAnsweredFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> answers = new ArrayList<String>();
        WsPaySdk2.getInstance().init(app, 1, "wangsu-app-key");
        WsPaySdk2.getInstance().getAccountInfo(app, 1, new WsAccountInfoCallback() {
            public void onSuccess(String wsId, String loginToken) {
                answers.add("login");
            }

            public void onFail(int errorNo, String failMessage) {
                answers.add("login failed " + errorNo);
            }
        });
        final Intent[] page = new Intent[1];
        await(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null);
        ActivityController<AccountLoginActivity> login = Robolectric.buildActivity(AccountLoginActivity.class, page[0]).setup();
        PayTestSupport.press(login.get(), KeyEvent.KEYCODE_BACK);
        assertTrue(login.get().isFinishing());
        login.pause().stop().destroy();
        assertEquals("[login failed 0]", answers.toString());
    }

    /** The SDK's singletons would keep an earlier test's assistant: the test starts as a new process does. */
    private static Application newProcess() {
        ReflectionHelpers.setStaticField(WsPaySdk.class, "instance", null);
        ReflectionHelpers.setStaticField(PayAssistantController.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayAssistantService.class),
                Robolectric.buildService(PayAssistantService.class).create().get().onBind(new Intent()));
        return app;
    }

    private static void login(Application app, final List<String> answers) {
        WsPaySdk.getInstance().login(app, 0, new WsAccountInfoCallback() {
            public void onSuccess(String wsId, String loginToken) {
                answers.add("login");
            }

            public void onFail(int errorNo, String failMessage) {
                answers.add("login failed " + errorNo);
            }
        });
    }
}
