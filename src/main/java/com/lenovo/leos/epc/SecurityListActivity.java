/*
 * List-activity base class that sends the policy-check broadcast through EpcPolicy each time it
 * resumes, after super.onResume().
 */
package com.lenovo.leos.epc;

import android.app.ListActivity;

import com.lenovo.leos.epc.policy.EpcPolicy;

public class SecurityListActivity extends ListActivity {
	@Override
	protected void onResume() {
		super.onResume();
		EpcPolicy.sendCheckPoliciesBroadcast(this);
	}
}
