// Stand-in for the HiTV account app's sign-on provider (content://com.zalmevik.hitv.hicloud.account/signon/): not signed in until a test signs an account in.
package com.zalmevik.hitv.hicloud.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class SignonProvider extends ContentProvider {
    private static final String[] COLUMNS = {"Reply", "Token", "ValidTime", "Name", "CustomerId", "SubscriberId"};
    private static volatile Object[] account;

    /** Signs an account in: the next query answers Reply 0 with these values. */
    public static void signIn(String token, int validSeconds, String name, int customerId, int subscriberId) {
        account = new Object[]{0, token, validSeconds, name, customerId, subscriberId};
    }

    public static void signOut() {
        account = null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        Object[] row = account;
        cursor.addRow(row != null ? row : new Object[]{1, "", 0, "", 0, 0});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
