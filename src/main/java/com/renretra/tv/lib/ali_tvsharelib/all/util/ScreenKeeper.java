/*
 * Keeps the given activity's screen on and able to show over the lock screen, and releaseScreenOn
 * undoes this. From Android 8.1 (API 27) on, it uses the activity's turn-screen-on and
 * show-when-locked settings plus a request to dismiss the keyguard. Below that version it holds a
 * screen-bright wake lock stored in a field. Both paths also set the window's keep-screen-on flag.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.view.WindowManager;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

/**
 * keep screen on or not
 */
public class ScreenKeeper {
	private String getTag() {
		return Logger.getIdentityHash(this);
    }

	private Activity activity;

	public ScreenKeeper(Activity activity) {
		this.activity = activity;
	}

	@SuppressLint("WakelockTimeout")
	public void keepScreenOn () {
		Logger.i(getTag(), "hit, sdk: " + Build.VERSION.SDK_INT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			activity.setTurnScreenOn(true);
			activity.setShowWhenLocked(true);
			KeyguardManager keyguardManager = (KeyguardManager) ContextHolder.getContext()
					.getSystemService(Context.KEYGUARD_SERVICE);
			keyguardManager.requestDismissKeyguard(activity, null);
		} else {
			// Below 8.1, keepScreenOn must not be called again before releaseScreenOn, because the
			// wake lock field has to be empty here.
			Preconditions.check(wakeLock == null);
			// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time, and ON_AFTER_RELEASE
			// keeps it on briefly after release.
			wakeLock = ((PowerManager) ContextHolder.getContext().getSystemService(Context.POWER_SERVICE))
					.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
							getTag());
			if (! wakeLock.isHeld()) {
				wakeLock.acquire();
			}
		}
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void releaseScreenOn() {
		Logger.i(getTag(), "hit");
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			Logger.i(getTag(), "do nothing");
		} else {
			if (wakeLock != null) {
				PowerManager.WakeLock wakeLock = this.wakeLock;
				// The field is cleared before release, so a following keepScreenOn passes its
				// empty-field check.
				this.wakeLock = null;
				if (wakeLock.isHeld()) {
					wakeLock.release();
				}
			}
		}
	}

	private PowerManager.WakeLock wakeLock;
}
