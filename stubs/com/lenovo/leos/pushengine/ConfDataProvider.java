// Stand-in for the push engine's config provider (content://com.android.provider.pushconf/confdata).
package com.lenovo.leos.pushengine;

import com.lenovo.leos.pushsetting.ConfigRowsProvider;

public class ConfDataProvider extends ConfigRowsProvider {
    public static final String AUTHORITY = "com.android.provider.pushconf";

    public ConfDataProvider() {
        super("confdata", "sid", "confname", "confvalue");
    }
}
