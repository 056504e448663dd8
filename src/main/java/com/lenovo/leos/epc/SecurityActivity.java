/*
 * Base activity that sends the policy-check broadcast through EpcPolicy on every resume, after the
 * platform's own resume handling.
 */
package com.lenovo.leos.epc;

import android.app.Activity;

import com.lenovo.leos.epc.policy.EpcPolicy;

public class SecurityActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		EpcPolicy.sendCheckPoliciesBroadcast(this);
	}
}
