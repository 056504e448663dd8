package com.j256.ormlite.android.apptools;

import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;

import com.j256.ormlite.support.ConnectionSource;

/**
 * Base class to use for activities in your application.
 */
@SuppressWarnings("deprecation")
public abstract class OrmLiteBaseTabActivity<H extends OrmLiteSqliteOpenHelper> extends TabActivity {
	
	/**
	 * Set in onCreate() and cleared again by releaseHelper(); volatile so a read from another
	 * thread sees the latest value.
	 */
	private volatile H helper;
	private volatile boolean onCreateCalled = false;
	private volatile boolean onDestroyCalled = false;

	/**
	 * Never returns null: a missing helper always ends in an IllegalStateException whose message
	 * tells whether onCreate() has not run yet or onDestroy() already has.
	 */
	@SuppressWarnings("null")
	public H getHelper() {
		if (helper == null) {
			if (!onCreateCalled) {
				throw new IllegalStateException(
						"A call has not been made to onCreate() yet so the helper is null");
			} else if (onDestroyCalled) {
				throw new IllegalStateException(
						"A call to onDestroy has already been made and the helper cannot be used after that point");
			} else {
				throw new IllegalStateException(
						"Helper is null for some unknown reason");
			}
		} else {
			return helper;
		}
	}

	/**
	 * Returns the connection source of the database helper.
	 */
	public ConnectionSource getConnectionSource() {
		return getHelper().getConnectionSource();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only creates a helper when none is held, so the flag below is set only on that first
		// creation.
		if (helper == null) {
			helper = createHelper(this);
			onCreateCalled = true;
		}
		// The helper is created before super.onCreate(), so code running inside the superclass
		// call can already use getHelper().
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// After this releaseHelper() clears the field, so any later getHelper() throws.
		super.onDestroy();
		releaseHelper(helper);
		onDestroyCalled = true;
	}

	/**
	 * Create the database helper object so we can show it to {@link #getHelper()}.
	 */
	@SuppressWarnings("unchecked")
	protected H createHelper(Context context) {
		return (H) OpenHelperManager.getHelper(context);
	}

	/**
	 * Called when the database helper is released from the activity that we can do some more cleanup work if
	 * necessary.
	 */
	protected void releaseHelper(H helper) {
		OpenHelperManager.releaseHelper();
		this.helper = null;
	}
}
