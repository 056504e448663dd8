// Stand-in for the push content manager's provider (content://com.android.providers.ContentManager/...): the channel(sid, cid, name, state, indicator), todo(sid, on_off, type) and switch(sid, on_off) tables, by the URI's first path segment.
package com.lenovo.leos.contentmanager;

import com.lenovo.leos.pushsetting.ConfigRowsProvider;

public class ChannelProvider extends ConfigRowsProvider {
    public static final String AUTHORITY = "com.android.providers.ContentManager";

    public ChannelProvider() {
        super(new String[][] {
                {"channel", "sid", "cid", "name", "state", "indicator"},
                {"todo", "sid", "on_off", "type"},
                {"switch", "sid", "on_off"}});
    }
}
