/*
 * Expandable-list base activity that sends the policy-check broadcast through EpcPolicy each time
 * it resumes, after calling super.onResume().
 */
package com.lenovo.leos.epc;

import android.app.ExpandableListActivity;

import com.lenovo.leos.epc.policy.EpcPolicy;

public class SecurityExpandableListActivity extends ExpandableListActivity {
	@Override
	protected void onResume() {
		super.onResume();
		EpcPolicy.sendCheckPoliciesBroadcast(this);
	}
}
