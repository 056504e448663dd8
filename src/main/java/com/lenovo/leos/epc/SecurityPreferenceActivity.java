/*
 * Preference-screen base activity that sends the policy-check broadcast through EpcPolicy on every
 * resume, after the superclass resume runs.
 */
package com.lenovo.leos.epc;

import android.preference.PreferenceActivity;

import com.lenovo.leos.epc.policy.EpcPolicy;

public class SecurityPreferenceActivity extends PreferenceActivity {
	@Override
	protected void onResume() {
		super.onResume();
		EpcPolicy.sendCheckPoliciesBroadcast(this);
	}
}
