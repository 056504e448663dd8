// Stand-in for the push setting app's user data provider (content://com.android.provider.pushsetting/userdata).
package com.lenovo.leos.pushsetting;

public class UserDataProvider extends ConfigRowsProvider {
    public static final String AUTHORITY = "com.android.provider.pushsetting";

    public UserDataProvider() {
        super("userdata", "sid", "confname", "confvalue");
    }
}
