// Replacement for afinal's FinalActivity, the base of the app's screens: a support FragmentActivity.
package net.tsz.afinal;

import android.support.v4.app.FragmentActivity;

public class FinalActivity extends FragmentActivity {
}
