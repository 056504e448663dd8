/*
 * Holds the account content-provider URI and the mutable base URL that the task endpoints are
 * built from.
 */
package com.obrilor.sdk.internal;

import android.net.Uri;

public final class ApiConfig {

    public static final Uri ACCOUNT_URI = Uri.parse("content://com.lanvezo.ott.contentprovider.AccountProvider/account");
    public static String BASE_URL = "https://sdk-server.example";

}
