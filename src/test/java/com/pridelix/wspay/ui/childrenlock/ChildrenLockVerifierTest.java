package com.pridelix.wspay.ui.childrenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChildrenLockVerifierTest {

    /** The parental lock refuses a wrong code and keeps asking; the right code passes and closes it. */
    @Test
    public void wrongCodeIsRefusedRightCodePasses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> results = new ArrayList<Boolean>();

        activity.getSharedPreferences("wspay_children_lock", Context.MODE_PRIVATE).edit().putString("password", "1234").commit();
        new ChildrenLockVerifier(activity).setResultListener(results::add);
        ChildrenLockPasswordDialog dialog = (ChildrenLockPasswordDialog) ShadowDialog.getLatestDialog();
        dialog.confirm();
        assertEquals(1, results.size());
        assertFalse(results.get(0));
        assertTrue(dialog.isShowing());

        activity.getSharedPreferences("wspay_children_lock", Context.MODE_PRIVATE).edit().putString("password", "0000").commit();
        dialog.confirm();
        assertTrue(results.get(1));
        assertFalse(dialog.isShowing());
    }
}
