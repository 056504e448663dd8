/*
 * Wraps a private SharedPreferences file whose contents are tied to an integer version. The
 * constructor opens it, compares the stored version with the requested one, and wipes the file and
 * records the new version when the requested one is higher. Reads go straight to the preferences,
 * while writes must follow edit(), then put or remove calls, then apply(), applyChanges() or
 * commit(). These steps share one editor field, which each flush clears, and a put or remove made
 * with no open editor fails its precondition check.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

public class VersionedPreferences {
    private String tag() {
        return Logger.getIdentityHash(this);
    }

    public VersionedPreferences(final String name, final int ver) {
        Preconditions.check(StringUtils.isNotEmpty(name));
        Preconditions.check(ver >= 0);
        // The file name joins the runtime class's simple name and the given name, so name "cfg"
        // opens "VersionedPreferences_cfg" for this class, and a subclass gets a file of its own.
        this.sp = ContextHolder.getContext().getSharedPreferences(this.getClass().getSimpleName() + "_" + name,
                Context.MODE_PRIVATE);
        // A missing version reads as -1, so even version 0 clears the file and records itself on
        // first use.
        int savedVer = this.sp.getInt(SAVED_VER_KEY, -1);
        Logger.i(tag(), "name: " + name + ", saved ver: " + savedVer + ", new ver: " + ver);
        // Only a strictly higher version wipes data; an equal or lower one leaves stored values
        // untouched.
        if (ver > savedVer) {
            Logger.w(tag(), "clear all and update ver");
            // apply() writes to disk asynchronously, but the in-memory preferences update at once,
            // so reads right after construction already see the cleared data.
            this.sp.edit().clear().putInt(VersionedPreferences.SAVED_VER_KEY, ver).apply();
        }
    }

    public String getString(@NonNull final String key, @NonNull final String defVal) {
        Preconditions.check(StringUtils.isNotEmpty(key));
        Preconditions.check(defVal != null);
        return this.sp.getString(key, defVal);
    }

    public int getInt(@NonNull final String key, final int defVal) {
        Preconditions.check(StringUtils.isNotEmpty(key));
        return this.sp.getInt(key, defVal);
    }

    public long getLong(@NonNull final String key, final long defVal) {
        Preconditions.check(StringUtils.isNotEmpty(key));
        return this.sp.getLong(key, defVal);
    }

    /**
     * Unlike the other getters, this one and contains do not check the key.
     */
    public boolean getBoolean(final String key, final boolean defVal) {
        return this.sp.getBoolean(key, defVal);
    }

    public boolean contains(final String key) {
        return this.sp.contains(key);
    }

    @SuppressLint("CommitPrefEdits")
    public VersionedPreferences edit() {
        Logger.i(tag(), "hit");
        // Replaces any open editor, so changes staged since an earlier edit() that were never
        // flushed are dropped.
        this.editor = this.sp.edit();
        return this;
    }

    /***
     * 异步提交编辑的数据, 并返回自身。
     * @return 当前对象
     * @deprecated 请使用 void apply()
     */
    @Deprecated
    public VersionedPreferences applyChanges() {
        if (null != this.editor) {
            Logger.i(tag(), "hit");
            this.editor.apply();
            this.editor = null;
        }
        return this;
    }

    /***
     * 异步提交编辑的数据。
     */
    public void apply() {
        // Does nothing without a prior edit(), and clearing the editor forces the next write batch
        // to call edit() again.
        if (null != this.editor) {
            Logger.i(tag(), "hit");
            this.editor.apply();
            this.editor = null;
        }
    }

    /***
     * 将内部数据缓存全部写入文件。该方法同步执行，待数据写入磁盘后才会返回。
     * 如果放在主线程执行、会造成界面卡顿，需要注意。
     * 【陷阱】数据提交失败是不会抛异常的。
     */
    public void commit() {
        if (null != this.editor) {
            Logger.i(tag(), "hit");
            this.editor.commit();
            this.editor = null;
        }
    }

    public VersionedPreferences putString(@NonNull final String key, @NonNull final String val) {
        // Guards against writing before edit() has opened an editor.
        Preconditions.checkWithMessage("have you start edit?", null != this.editor);
        Preconditions.check(StringUtils.isNotEmpty(key));
        Preconditions.check(val != null);
        this.editor.putString(key, val);
        return this;
    }

    public VersionedPreferences putInt(@NonNull final String key, final int val) {
        Preconditions.checkWithMessage("have you start edit?", null != this.editor);
        Preconditions.check(StringUtils.isNotEmpty(key));
        this.editor.putInt(key, val);
        return this;
    }

    public VersionedPreferences putLong(@NonNull final String key, long val) {
        Preconditions.checkWithMessage("have you start edit?", null != this.editor);
        Preconditions.check(StringUtils.isNotEmpty(key));
        this.editor.putLong(key, val);
        return this;
    }

    public VersionedPreferences putBoolean(@NonNull final String key, boolean val) {
        Preconditions.checkWithMessage("have you start edit?", null != this.editor);
        Preconditions.check(StringUtils.isNotEmpty(key));
        this.editor.putBoolean(key, val);
        return this;
    }

    public VersionedPreferences remove(@NonNull final String key) {
        Preconditions.checkWithMessage("have you start edit?", null != this.editor);
        Preconditions.check(StringUtils.isNotEmpty(key));
        this.editor.remove(key);
        return this;
    }

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * Stored in the same file as caller data, so a caller key with this name would overwrite the
     * saved version.
     */
    private static final String SAVED_VER_KEY = "_saved_ver";
}
