// Stand-in for the push content manager's channel table (content://com.android.providers.ContentManager/channel): rows of sid, cid and subscription state.
package com.lenovo.leos.contentmanager;

import com.lenovo.leos.pushsetting.ConfigRowsProvider;

public class ChannelProvider extends ConfigRowsProvider {
    public static final String AUTHORITY = "com.android.providers.ContentManager";

    public ChannelProvider() {
        super("channel", "sid", "cid", "state");
    }
}
