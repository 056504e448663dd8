/*
 * Finishes an upload of a batch of stored events. On a success response it deletes that batch from
 * the local database, records and persists the upload time, drops the event entry from the common
 * parameters and empties the list. An API error is only logged, so the rows remain for a later
 * attempt.
 */
package com.fenrerex.instantstats;

import com.fenrerex.instantstats.net.ResultCallback;
import com.fenrerex.instantstats.model.Result;
import com.fenrerex.instantstats.util.Logger;
import com.fenrerex.instantstats.util.SystemInfo;

import java.util.List;

final class UploadCallback extends ResultCallback<Result> {
    final List events;

    UploadCallback(List events) {
        this.events = events;
    }

    @Override
    protected void onSuccess(Result result) {
        // If the delete or a later step throws, the exception goes to
        // InstantStats.handleDbException and the list is not cleared.
        try {
            if (null != result) {
                Logger.info("upload success, then delete the local data");
                StatsDatabase.getInstance().getEventDao().delete(events);
                InstantStats.lastUploadTime = System.currentTimeMillis();
                SystemInfo.putTimestamp(InstantStats.context, "last_upload_time", InstantStats.lastUploadTime);
                InstantStats.commonParams.remove("event");
                events.clear();
            }
        } catch (Exception e) {
            InstantStats.handleDbException(e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onApiError(int code, String msg) {
        Logger.warn("upload failed, code: " + code + ", msg: " + msg + ", try to upload on the next time.");
    }
}
