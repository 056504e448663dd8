package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.priritro.appstore.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Redeem codes: the server checks the card and keeps that it was used. */
public class CodesTest extends ScreenTest {

    /**
     * On a fresh redeem screen the code typed by the TV's input method (its letters need one: it commits the text to the
     * view holding the focus), DOWN to commit, OK.
     */
    private String redeem(String code) throws Exception {
        ChangeCodeActivity_V2 screen = open(ChangeCodeActivity_V2.class, new Intent());
        focused(screen).onCreateInputConnection(new EditorInfo()).commitText(code, 1);
        assertEquals(code, ((TextView) screen.findViewById(R.id.et_change_code_v2_code)).getText().toString());
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.iv_change_code_v2_commit, focused(screen).getId());
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        final TextView message = screen.findViewById(R.id.tv_change_code_v2_message);
        await(() -> message.getText().length() > 0);
        return message.getText().toString();
    }

    @Test
    @Config(qualifiers = TV)
    public void redeemCodeIsExchangedOnce() throws Exception {
        launch("DalsaRia", "xxtbkt");
        assertEquals("兑换码不存在", redeem("XT2099999999"));
        assertEquals("兑换成功", redeem("XT2024000001"));
        assertEquals("兑换码已使用", redeem("XT2024000001"));
    }

    @Test
    @Config(qualifiers = TV)
    public void withoutAnAnswerTheCheckEndsWithTheNetworkNotice() throws Exception {
        launch("DalsaRia", "xxtbkt");
        server.stop();
        assertEquals(app.getString(R.string.connect_toast), redeem("XT2024000001"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
