/*
 * Sends requests to an external policy service and reads policy counters from system settings.
 * sendConfig wraps a configuration XML string in an intent aimed at a fixed package and service
 * class and starts that service; sendEraseConfig reuses it with a built-in erase document. The
 * check-policies action goes out as a plain broadcast, so any registered receiver can react. Both
 * retry counters are read from Settings.System and fall back to 0 when the key cannot be read as
 * an int.
 */
package com.lenovo.leos.epc.policy;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class EpcPolicy {
	private static final String ACTION_NEW_CONFIG = "com.lenovo.epc.intent.action.newconfig";
	/**
	 * Fixed request holding one non-interactive Erase command for the PushEMail target, with a
	 * literal self-config change marker.
	 */
	private static final String ERASE_CONFIG_XML = 
		"<ClientConfig><RemoteCommands><Erase><Target>PushEMail</Target><Interactive>0</Interactive></Erase></RemoteCommands><ConfigLastChange>self-config</ConfigLastChange></ClientConfig>";
	private static final String ACTION_CHECK_POLICIES = "com.lenovo.epc.intent.action.checkpolicies";
	public static final String POPO_RETRY_TIMES_KEY = "enterprise_policy_popo_retry_times";
	public static final String POPO_VERIFY_RETRY_TIMES_KEY = "enterprise_policy_popo_verify_retry_times";
	public static final String LOCK_SCREEN_KEY = "enterprise_policy_lock_screen";
	public static final String PUSH_TIME_KEY = "enterprise_policy_push_time";
	public static final String ERASE_KEY = "enterprise_policy_erase";
	
	public static void sendConfig(Context context, String configXml) {
		Intent configIntent = new Intent(ACTION_NEW_CONFIG);
		// Setting the component makes the intent explicit, so it goes to that one service instead
		// of being resolved by action.
		configIntent.setClassName("com.lenovo.epc", "com.lenovo.epc.EPManager");
		configIntent.putExtra("com.lenovo.epc.intent.extra.config", configXml);
		context.startService(configIntent);
	}
	
	public static void sendCheckPoliciesBroadcast(Context context) {
		context.sendBroadcast(new Intent(ACTION_CHECK_POLICIES));
	}
	
	public static void sendEraseConfig(Context context) {
		sendConfig(context, ERASE_CONFIG_XML);
	}
	
	public static int getPopoVerifyRetryTimes(Context context) {
		return Settings.System.getInt(context.getContentResolver(), POPO_VERIFY_RETRY_TIMES_KEY, 0);
	}
	
	public static int getPopoRetryTimes(Context context) {
		return Settings.System.getInt(context.getContentResolver(), POPO_RETRY_TIMES_KEY, 0);
	}
}
