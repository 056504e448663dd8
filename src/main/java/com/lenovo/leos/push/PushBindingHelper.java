/*
 * Records in PrefsStore whether push is bound, and switches the PushService interval setting
 * between "14" and "0" to match.
 */
package com.lenovo.leos.push;

import android.content.Context;

public class PushBindingHelper {
	public static void setPushBound(Context context) {
		PrefsStore.setConfig(context, "PushMail", "IsBindedPush", "1");
		String ptime = PushConfig.getConfig(context, "PushService", "PushInternalTime");
		// Only the exact value "14" is replaced, so any other interval the user chose is kept.
		if ("14".equals(ptime))
			PushConfig.setConfig(context, "PushService", "PushInternalTime", "0");
	}

	public static void setPushUnbound(Context context) {
		PrefsStore.setConfig(context, "PushMail", "IsBindedPush", "0");
		String ptime = PushConfig.getConfig(context, "PushService", "PushInternalTime");
		if ("0".equals(ptime))
			PushConfig.setConfig(context, "PushService", "PushInternalTime", "14");
	}
}
