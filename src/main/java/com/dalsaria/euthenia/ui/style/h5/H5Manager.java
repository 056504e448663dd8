package com.dalsaria.euthenia.ui.style.h5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalsaria.euthenia.sdk.AdSdk;

/**
 * Opens the target of a clicked ad: a web page in the browser, or (for app targets) the app with
 * that package name.
 */
public final class H5Manager {

    private static final H5Manager INSTANCE = new H5Manager();

    private final Navigator navigator = new Navigator();

    private H5Manager() {
    }

    public static H5Manager getInstance() {
        return INSTANCE;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public static class Navigator {

        /**
         * @param target url of the page, or package name when isApp
         * @param isApp  whether the target is an installed app
         */
        public void navigate(String target, boolean isApp) {
            AdSdk sdk = AdSdk.getInstance();
            Context context = sdk.getApplicationContext();
            try {
                Intent intent = isApp
                        ? context.getPackageManager().getLaunchIntentForPackage(target)
                        : new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                if (intent == null) {
                    sdk.getAdManager().reportOpenHtmlError(target);
                    return;
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable e) {
                sdk.getAdManager().reportOpenHtmlError(target);
            }
        }

        public void openUrl(String target, boolean isApp) {
            navigate(target, isApp);
        }
    }
}
