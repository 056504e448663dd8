/*
 * Keeps the login session id and channel type in a private preferences file and reads them back.
 * saveSession always writes both values in one synchronous commit.
 */
package com.priritro.payment.manager.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * session信息存储
 */

public class SessionStore {

    private final static String PREFS_NAME = "3JIDI_APP_STORE";
    private final static String KEY_SESSION_ID = "SESSION_ID";
    private final static String KEY_CHANNEL_TYPE = "CHANNEL_TYPE";

    private SharedPreferences prefs;

    public SessionStore(Context context){
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveSession(String sessionId,String channel){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_SESSION_ID, sessionId);
        editor.putString(KEY_CHANNEL_TYPE,channel);
        editor.commit();
    }

    /**
     * Returns null when no session has been saved. getChannelType instead falls back to an empty
     * string, so callers need different checks for the two.
     */
    public String getAuthority(){
        String sessionId = prefs.getString(KEY_SESSION_ID, null);
        return sessionId;
    }

    public String getChannelType(){
        String channelType=prefs.getString(KEY_CHANNEL_TYPE,"");
        return channelType;
    }

}
