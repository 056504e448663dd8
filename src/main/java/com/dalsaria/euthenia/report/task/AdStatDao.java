/*
 * Keeps transmit requests for this package in the placement cache table and feeds them to
 * ReportSender in small batches. runTask stores a single request, queryPending reads the rows not
 * yet triggered, and uploadPending sets a 6-second interval and then sends one batch taken from
 * the inherited queue. Each batch holds requests with the same group key.
 */
package com.dalsaria.euthenia.report.task;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.dao.ad.DaoProvider;
import com.dalsaria.euthenia.ad.model.TransmitRequest;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdStatDao extends UploadTask {
    private static final String TAG = "O0000Oo0";
    /**
     * At most this many requests go into one send call.
     */
    final static private int MAX_BATCH = 3;
    /**
     * A single sender is kept per instance, and because there is only one instance it is shared by
     * all uploads.
     */
    private ReportSender uploader = new ReportSender();

    @Override
    protected void runTask(Object o) throws Throwable {
        insertResult((TransmitRequest) o);
    }

    public static AdStatDao getInstance() {
        return AdStatDao.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static AdStatDao INSTANCE = new AdStatDao();
    }

    /**
     * The private constructor means getInstance is the only way to obtain the instance, which the
     * holder class creates lazily.
     */
    private AdStatDao() {

    }

    /**
     * Takes up to {@link #MAX_BATCH} queued requests sharing the group key of the first one
     * and removes them from the queue.
     */
    private List<TransmitRequest> pickBatch() {
        List<TransmitRequest> list = new ArrayList<TransmitRequest>();
        if (isQueueEmpty()) {
            return list;
        }
        // The "default" sentinel lets the first queued item be taken whatever its key, after which
        // only matching keys are accepted. For keys A, B, A, A, A the batch is the items at
        // indexes 0, 2 and 3.
        String lastId = "default";
        for (int i = 0, len = getQueueSize(); i < len; i++) {
            if (list.size() < MAX_BATCH && ("default".equals(lastId) || lastId.equals(queue.get(i).getGroupKey()))) {
                lastId = queue.get(i).getGroupKey();
                list.add(queue.get(i));
            }
        }
        // Removal goes through equals, so it takes out the picked requests and any equal entries
        // still in the queue.
        queue.removeAll(list);
        return list;
    }

    @Nullable
    @Override
    public List<TransmitRequest> queryPending() {
        try {
            // prepare is called on the DAO before the query runs.
            DaoProvider.getInstance().getPlacementCacheDao().prepare();
            // Only rows for this app's package with is_triggered set to "0" are returned, meaning
            // requests not yet triggered.
            return DaoProvider.getInstance().getPlacementCacheDao().query(null, "package_name = ? and is_triggered = ?",
                    new String[]{AdSdk.getInstance().getPackageName(), "0"}, null);
        } catch (Throwable throwable) {
            Logger.error(TAG, "getLinkedList throwable: ", throwable);
        }
        // Returns null, not an empty list, when the DAO throws, so callers must check for null.
        return null;
    }

    protected void insertResult(TransmitRequest request) throws Throwable {
        // Insert failures are logged and swallowed, so runTask never fails because of storage.
        try {
            DaoProvider.getInstance().getPlacementCacheDao().insert(request);
        } catch (Throwable throwable) {
            Logger.error(TAG, "insertResult throwable: ", throwable);
        }
    }

    @Override
    public void uploadPending() {
        // The interval is set before the batch is picked, so it applies even when the batch turns
        // out to be empty.
        setInterval(6 * 1000L);
        List<TransmitRequest> list = pickBatch();
        uploader.send(list);
    }

}
