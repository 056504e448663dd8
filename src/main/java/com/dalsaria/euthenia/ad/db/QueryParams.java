/*
 * Carries the parts of an SQL lookup: a column name with its match values, optional key columns
 * and an extra string. name and values are set only by the two-argument constructor, so after the
 * no-argument constructor both stay null. Key columns and extra are set through their setters.
 */
package com.dalsaria.euthenia.ad.db;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * SQL查询参数
 */
public class QueryParams {

    private String[] keyColumns;

    private String name;
    private String[] values;

    private String extra;

    public QueryParams() {
    }

    public QueryParams(@NonNull String name, @NonNull String[] values) {
        this.name = name;
        this.values = values;
    }

    @Nullable
    public String[] getKeyColumns() {
        return keyColumns;
    }

    public void setKeyColumns(@Nullable String[] keyColumns) {
        this.keyColumns = keyColumns;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String[] getValues() {
        return values;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
