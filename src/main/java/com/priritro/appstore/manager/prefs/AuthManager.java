/*
 * Keeps a session id, a channel type and one timestamp in a single private SharedPreferences file,
 * writing each change synchronously with commit. saveSession writes the id and channel together.
 * recordTime and logElapsed share the timestamp key, so logElapsed measures from whichever of them
 * last ran and then moves the mark to now, making consecutive calls report the time between them.
 */
package com.priritro.appstore.manager.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.Date;

public class AuthManager implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String PREFS_NAME = "3JIDI_APP_STORE";
    private static final String KEY_SESSION_ID = "SESSION_ID";
    private static final String KEY_CHANNEL_TYPE = "CHANNEL_TYPE";
    private static final String KEY_TIME_TYPE = "TIME_TYPE";

    private SharedPreferences prefs;

    public AuthManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveSession(String sessionId, String channelType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_SESSION_ID, sessionId);
        editor.putString(KEY_CHANNEL_TYPE, channelType);
        editor.commit();
    }

    public String getAuthority() {
        // Null until saveSession has run, and null again after clearSession.
        return prefs.getString(KEY_SESSION_ID, null);
    }

    public String getChannelType() {
        // Gives an empty string rather than null when no channel was saved.
        return prefs.getString(KEY_CHANNEL_TYPE, "");
    }

    public void recordTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_TIME_TYPE, new Date().getTime()).commit();
    }

    public long logElapsed(String label) {
        // With no earlier mark the default 0 is used, so the first result is the whole epoch time
        // in milliseconds rather than a short interval.
        long date = prefs.getLong(KEY_TIME_TYPE, 0);
        long lastDate = new Date().getTime();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_TIME_TYPE, lastDate).commit();
        // Example: a mark at 1000 ms and a call at 1250 ms prints "label:250" and returns 250.
        System.out.println(label+":"+(lastDate-date));
        return lastDate-date;
    }

    public void clearSession() {
        // Removes every key in this file, the timestamp included, not just the session values.
        prefs.edit().clear().commit();
    }
}
