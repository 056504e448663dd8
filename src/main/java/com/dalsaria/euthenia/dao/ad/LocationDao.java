/*
 * Maps LocationModel objects to the location table for BaseDao, storing only the latitude and
 * longitude columns and matching rows by id.
 */
package com.dalsaria.euthenia.dao.ad;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.core.data.local.dao.BaseDao;
import com.dalsaria.euthenia.ad.model.LocationModel;
import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;

/**
 * Unlike the other DAOs here it declares no constructor, so the default public one applies.
 */
public class LocationDao extends BaseDao<LocationModel> implements com.dalsaria.euthenia.core.data.local.dao.Location {

    @Override
    protected LocationModel fromCursor(Cursor cursor) {
        return cursorToLocation(cursor);
    }

    @NonNull
    @Override
    protected ContentValues toInsertValues(LocationModel adLocation) {
        // Insert and update write the same two coordinate columns; id is never written by either
        // and appears only in the key values.
        return buildFullValues(adLocation);
    }

    @NonNull
    @Override
    protected ContentValues toUpdateValues(LocationModel adLocation) {
        return buildCoordinateValues(adLocation);
    }

    @Nullable
    @Override
    protected ContentValues toKeyValues(LocationModel adLocation) {
        return buildIdValues(adLocation);
    }

    @NonNull
    protected ContentValues buildFullValues(LocationModel adLocation) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("location_lat", adLocation.getLocationLat());
        contentValues.put("location_lng", adLocation.getLocationLng());

        return contentValues;
    }

    @NonNull
    protected ContentValues buildCoordinateValues(LocationModel adLocation) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("location_lat", adLocation.getLocationLat());
        contentValues.put("location_lng", adLocation.getLocationLng());

        return contentValues;
    }

    @Nullable
    protected ContentValues buildIdValues(LocationModel adLocation) {
        ContentValues contentValues = new ContentValues();

        // A single-column key: rows are matched by id alone.
        contentValues.put("id", adLocation.getId());

        return contentValues;
    }

    /**
     * Reading columns back into a LocationModel is left to CursorMapper.
     */
    protected LocationModel cursorToLocation(Cursor cursor) {
        return CursorMapper.toLocationModel(cursor);
    }

    @NonNull
    @Override
    protected String getTableName() {
        return "location";
    }

}
