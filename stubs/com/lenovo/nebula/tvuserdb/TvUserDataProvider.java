// Stand-in for the TV user database app's provider (content://com.android.provider.tvuserdb/userdata).
package com.lenovo.nebula.tvuserdb;

import com.lenovo.leos.pushsetting.ConfigRowsProvider;

public class TvUserDataProvider extends ConfigRowsProvider {
    public static final String AUTHORITY = "com.android.provider.tvuserdb";

    public TvUserDataProvider() {
        super("userdata", "type", "name", "value");
    }
}
