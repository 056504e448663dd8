package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.priritro.appstore.R;

import org.junit.Test;

/** Redeem codes: the server checks the card and keeps that it was used. */
public class CodesTest extends ScreenTest {

    private String redeem(ChangeCodeActivity_V2 screen, String code) throws Exception {
        final TextView message = screen.findViewById(R.id.tv_change_code_v2_message);
        message.setText("");
        ((EditText) screen.findViewById(R.id.et_change_code_v2_code)).setText(code);
        screen.findViewById(R.id.iv_change_code_v2_commit).performClick();
        await(() -> message.getText().length() > 0);
        return message.getText().toString();
    }

    @Test
    public void redeemCodeIsExchangedOnce() throws Exception {
        launch("DalsaRia", "xxtbkt");
        ChangeCodeActivity_V2 screen = open(ChangeCodeActivity_V2.class, new Intent());
        assertEquals("兑换码不存在", redeem(screen, "XT2099999999"));
        assertEquals("兑换成功", redeem(screen, "XT2024000001"));
        assertEquals("兑换码已使用", redeem(screen, "XT2024000001"));
    }

    @Test
    public void prizeCardIsClaimedWithAPhoneNumber() throws Exception {
        launch("DalsaRia", "xxtbkt");
        ChangeCodeActivity screen = open(ChangeCodeActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.ed_exchange_activity_code)).setText("PZ0001");
        screen.findViewById(R.id.iv_exchange_activity_commit).performClick();
        final TextView prize = screen.findViewById(R.id.tv_exchange_activity_name);
        await(() -> prize.getText().length() > 0);
        assertEquals("学习礼包", prize.getText().toString());
        ((EditText) screen.findViewById(R.id.ed_exchange_activity_add_phone)).setText("13800000021");
        screen.findViewById(R.id.iv_exchange_activity_obtain).performClick();
        await(screen::isFinishing);
    }
}
