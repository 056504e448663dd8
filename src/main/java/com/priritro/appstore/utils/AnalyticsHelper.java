/*
 * Analytics entry points whose init and track bodies are empty, so every call does nothing.
 */
package com.priritro.appstore.utils;

import android.content.Context;

public class AnalyticsHelper {

    public static void init(Context context, String analyticsId, String channel){}

    public static void track(Context context, String category, String action) {}
}
