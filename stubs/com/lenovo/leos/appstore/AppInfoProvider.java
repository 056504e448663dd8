// Stand-in for the app store's app-info providers (content://com.lenovo.provider.appstore.appinfo/apps and appinfo1/lcainfo): rows of package name, app id and app name.
package com.lenovo.leos.appstore;

import com.lenovo.leos.pushsetting.ConfigRowsProvider;

public class AppInfoProvider extends ConfigRowsProvider {
    public static final String AUTHORITY = "com.lenovo.provider.appstore.appinfo";
    public static final String LICENSE_AUTHORITY = "com.lenovo.provider.appstore.appinfo1";

    public AppInfoProvider() {
        super("apps", "pkgname", "appid", "appname");
    }
}
