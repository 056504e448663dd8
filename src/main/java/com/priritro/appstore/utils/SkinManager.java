/*
 * Holds skin definitions in memory, persisted as JSON under "skin_json" in preferences, together
 * with the chosen skin id and per-skin authorization flags. The constructor reloads the list from
 * storage, and saveSkins writes the JSON and replaces the in-memory list together, so the two stay
 * in step. getInstance shares one lazily created instance through double-checked locking on a
 * volatile field; the constructor is public, though, and extra instances keep their own lists.
 */
package com.priritro.appstore.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.SkinEntity;

import java.util.ArrayList;
import java.util.List;

public class SkinManager {
    private static volatile SkinManager instance;
    private List<SkinEntity> list;
    private Context context;
    private String apkTypeAll;

    public SkinManager(Context context) {
        // Keeps the application context so a long-lived instance does not hold on to an Activity.
        this.context = context.getApplicationContext();
        // Read once here; it becomes the default skin id in getSkinId.
        apkTypeAll = (String) PreferenceUtils.get(this.context, "apk_type_all", "");
        list = new ArrayList<>();
        loadSkins();
    }

    public static SkinManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager(context);
                }
            }
        }
        return instance;
    }

    //保存换肤数据
    public void saveSkins(List<SkinEntity> source) {
        // A null or empty list is ignored, so this method cannot clear the stored skins.
        if (source == null || source.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(source);
        PreferenceUtils.put(context, "skin_json", json);
        list.clear();
        list.addAll(source);
    }

    //读取皮肤数据
    public void loadSkins() {
        list.clear();
        List<SkinEntity> skins = new ArrayList<>();
        String json = (String) PreferenceUtils.get(context, "skin_json", "");
        if (json != null && !"".equals(json)) {
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson builds SkinEntity objects
            // rather than maps.
            java.lang.reflect.Type type = new TypeToken<List<SkinEntity>>() {
            }.getType();
            skins = gson.fromJson(json, type);
            list.addAll(skins);
        }
    }

    public List<SkinEntity> getSkinList() {
        // Returns the live list, so changes made by callers alter the cache but not the stored
        // JSON.
        return list;
    }

    public void setSkinId(String skinId) {
        PreferenceUtils.put(context, "skin_id", skinId);
    }

    //获取当前皮肤id
    public String getSkinId() {
        // With no stored id, the apk_type_all value captured at construction is used.
        return (String) PreferenceUtils.get(context, "skin_id", apkTypeAll);
    }

    //获取皮肤
    public SkinEntity getSkinById(String skinId) {
        SkinEntity skinEntity = null;
        if (list == null || list.size() == 0) {
            return null;
        }
        // The loop never breaks, so with duplicate ids the last match wins; an unknown id gives
        // null.
        for (int i = 0; i < list.size(); i++) {
            if (skinId.equals(list.get(i).getId())) {
                skinEntity = list.get(i);
            }
        }
        return skinEntity;
    }

    //用户是否授权
    public void setAuthorized(String skinId, boolean authorized) {
        // Flags are stored per skin under the key skinId + "#isAuth".
        PreferenceUtils.put(context, skinId + "#isAuth", authorized);
    }

    //用户是否授权
    public boolean isAuthorized(String skinId) {
        // A skin with no stored flag counts as authorized.
        return (boolean) PreferenceUtils.get(context, skinId + "#isAuth", true);
    }

    public AuthManager listener;

}
