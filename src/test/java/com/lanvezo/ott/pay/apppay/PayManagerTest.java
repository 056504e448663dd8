package com.lanvezo.ott.pay.apppay;

import static com.priritro.payment.PayTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    /** Paying needs a BesTV account first (AuthManager.start2); with none on this device the payer hears the error. */
    @Test
    public void payWithoutAccountReportsTheAuthError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> answers = new ArrayList<String>();
        PayManager.getInstance(app).startPay("ORDER1", "1990", "年度会员", "", new PayManager.PayCallback() {
            public void onError(String msg) {
                answers.add("error " + msg);
            }

            public void onCancel() {
                answers.add("cancel");
            }

            public void onShowPayPage() {
                answers.add("page");
            }
        });
        await(() -> !answers.isEmpty());
        assertEquals("error 未获取到账号信息", answers.get(0));
    }
}
