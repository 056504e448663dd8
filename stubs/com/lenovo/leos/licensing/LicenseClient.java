// Stand-in for the vendor's licence-server client: there is no licence server here, so every request is refused.
package com.lenovo.leos.licensing;

import android.content.Context;

public class LicenseClient {

    public interface Listener {
        void onSuccess(String license);

        void onError(String result);
    }

    public static void requestLicense(Context context, String appKey, String versionCode, String type,
            String channel, Listener listener) {
        listener.onError("licence refused");
    }
}
