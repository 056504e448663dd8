package com.fenmevik.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The SearchManager class provides search functionality on the data
 * from EPG, Media and VOD(cloud) database.
 *
 * The main usage is as follows:
 *
 * An instance of SearchListener should be implemented and used by the
 * application. It should be created and passed each time a search is done.
 *
 * The application can replace the listener of the current search using
 * {@link #attachListener(SearchListener)}. The cached result, if any, is
 * delivered to the new listener immediately.
 *
 * When the app has determined it is time to update the search result, it calls
 * {@link #search(SearchType, String, com.fenmevik.data.SearchManager.SearchListener)}.
 * The query is performed in a background thread. After the search is complete,
 * the listener will be called and the app should close the old cursor and use
 * the new cursor. The search result is also cached internally.
 *
 * The application should call {@link #releaseVodCursors()} to release the cursors obtained for VOD
 * whenever needed. Its often when app is exiting or an activity containing search is not visible.
 */

public class SearchManager {
    /**
     * This is the interface to provide search service for each type of the
     * content data.
     */
    private static abstract class SearchSource {
        public abstract SearchType getSearchType();

        public abstract Cursor query(ContentResolver resolver, String search, String where);

        public Cursor queryOuter(ContentResolver resolver, String search) {
            return null;
        }

        public String buildSortOrder() {
            return null;
        }

        public String buildSelection(String where) {
            return null;
        }

        public abstract String getTag();

        public int getRefreshInterval() {
            return 0;
        }
    }

    private static abstract class CursorSearchSource extends SearchSource {
        private CursorSearchSource() {
        }

        @Override
        public String buildSelection(String where) {
            // The type's own condition is ANDed onto the caller's filter, with each side wrapped
            // in parentheses so an OR inside either one cannot leak. For example, "a=1" and "b=2"
            // become "(a=1) AND (b=2)". If the type has no condition, the caller's filter is
            // returned unchanged, even when it is null.
            String typeSelection = getSelection();
            if (!TextUtils.isEmpty(typeSelection)) {
                return !TextUtils.isEmpty(where) ? ("(" + where + ") AND ("
                        + typeSelection + ")") : typeSelection;
            }
            return where;
        }

        @Override
        public String buildSortOrder() {
            String sortOrderBase = getSortOrder();
            int limit = getLimit();
            // The row limit is appended to the sort-order string because ContentResolver.query has
            // no separate limit argument. When there is no base order, "_id asc" is used so the
            // LIMIT clause still has an ORDER BY to follow. For example, a null order with a limit
            // of 100 gives "_id asc limit 100".
            if (limit > 0) {
                if (sortOrderBase == null)
                    return ("_id asc limit " + limit);
                else
                    return (sortOrderBase + " limit " + limit);
            }
            return sortOrderBase;
        }

        @Override
        public Cursor query(ContentResolver resolver, String keyword, String filter) {
            String newKeyword = keyword;
            // Each single quote is doubled, so "it's" becomes "it''s". The doubled keyword is what
            // gets passed as the single selection argument. The selection built from the filter
            // must therefore contain at most one "?" placeholder.
            if (keyword.contains("'")) {
                newKeyword = keyword.replaceAll("'", "''");
            }
            filter = buildSelection(filter);
            return resolver.query(getContentUri(), getProjection(), filter,
                    new String[] {
                        newKeyword
                    }, buildSortOrder());
        }

        public abstract Uri getContentUri();

        public abstract int getLimit();

        public String getSelection() {
            return null;
        }

        public abstract String[] getProjection();

        public abstract String getSortOrder();
    }

    private static class MediaSearchSource extends CursorSearchSource {
        private static final String TAG_MEDIA = "MEDIA";
        /**
         * The observer in registerObserver watches this same URI, so changing it also changes
         * which notifications trigger a repeat search.
         */
        public static final Uri CONTENT_SEARCH_URI = MediaDataContract.MediaContract.CONTENT_SEARCH_URI;

        private static final String[] PROJECTION = new String[] {
            "_id"
            , "title"
            , "width"
            , "height"
            , "date_created"
            , "duration"
            , "media_type"
            , "media_sub_type"
            , "favorite"
            , "progress"
            , "num_items"
            , "detail_uri"
            , "connected"
            , "artist"
            , "album_id"
        };

        private static final String SORT_ORDER = null;

        /**
         * This is the row cap applied through buildSortOrder. A value of 0 or less would remove
         * the limit.
         */
        private static final int PAGE_LIMIT = 100;

        private MediaSearchSource() {
        }

        @Override
        public SearchType getSearchType() {
            return SearchType.MEDIA;
        }

        @Override
        public Uri getContentUri() {
            return CONTENT_SEARCH_URI;
        }

        @Override
        public int getLimit() {
            return PAGE_LIMIT;
        }

        @Override
        public String[] getProjection() {
            return PROJECTION;
        }

        @Override
        public String getSortOrder() {
            return SORT_ORDER;
        }

        @Override
        public String getSelection() {
            // Only rows passing every one of these flags are searchable. Any filter passed to
            // searchInCategory is ANDed in front of this condition.
            return "media_type <> 0 AND media_sub_type <> 3 AND hidden = 0 AND ignored = 0 AND connected = 1";
        }

        @Override
        public String getTag() {
            return TAG_MEDIA;
        }
    }

    private static class EpgSearchSource extends CursorSearchSource {
        private static final String TAG_EPG = "EPG";
        public static final Uri CONTENT_SEARCH_URI = EpgContract.EventChannels.CONTENT_SEARCH_URI;

        private static final String[] PROJECTION = new String[] {
            "_id", "start_time",
            "duration", "title",
            "is_favorite",
            "reminder_id",
            "category_id",
            "first_air_indicator",
            "video_format",
            "channel_id",
            "thumbnail_url",
            "channel_name",
            "channel_number",
            "channel_logo_url",
            "channel_is_favorite",
            "channel_is_scrambled",
            "channel_is_analog",
            "channel_tuner_mode"
        };

        private static final String START_TIME_COLUMN = "start_time";

        /**
         * This is the row cap applied through buildSortOrder as "start_time limit 100".
         */
        private static final int PAGE_LIMIT = 100;

        // For every 5 minutes
        private static final int REFRESH_INTERVAL_MS = 300 * 1000;

        private EpgSearchSource() {
        }

        @Override
        public SearchType getSearchType() {
            return SearchType.EPG;
        }

        @Override
        public Uri getContentUri() {
            return CONTENT_SEARCH_URI;
        }

        @Override
        public int getLimit() {
            return PAGE_LIMIT;
        }

        @Override
        public String[] getProjection() {
            return PROJECTION;
        }

        @Override
        public String getSortOrder() {
            return START_TIME_COLUMN;
        }

        @Override
        public int getRefreshInterval() {
            return REFRESH_INTERVAL_MS;
        }

        @Override
        public String getSelection() {
            // This is rebuilt on every query, so the two-hour window moves with the clock. Times
            // are compared in seconds, and duration is stored in minutes, hence the "* 60". For
            // example, with now = 1000, end = 8200. An event starting at 900 with a duration of 5
            // minutes ends at 1200, so it matches because it started before 8200 and ends after
            // 1000.
            long now = System.currentTimeMillis() / 1000;
            long end = now + (2 * 3600);
            return ("((" + START_TIME_COLUMN + " < " + end
                    + ") AND (" + START_TIME_COLUMN + " + "
                    + "duration" + " * 60" + ") > "
                    + now + ")" + " AND (" + "channel_is_hidden" + " = 0" + ")");

        }

        @Override
        public String getTag() {
            return TAG_EPG;
        }
    }

    private static class VodSearchSource extends SearchSource {
        private static final String TAG_VOD = "VOD";
        public static final Uri CONTENT_SEARCH_URI = VodContract.SearchCollection.CONTENT_URI;
        /**
         * This is shared by every SearchManager path through getInstance. The cursors list
         * therefore collects VOD cursors from both query and queryOuter until closeCursors runs.
         */
        private static VodSearchSource instance = null;
        private List<Cursor> cursors = new ArrayList<Cursor>();
        /**
         * This is lazily created without synchronization. Here it is reached from getSource, which
         * is synchronized, and from releaseVodCursors.
         */
        public static VodSearchSource getInstance() {
            if (instance == null) {
                instance = new VodSearchSource();
            }
            return instance;
        }

        private VodSearchSource() {
        }

        @Override
        public SearchType getSearchType() {
            return SearchType.VOD;
        }

        @Override
        public Cursor query(ContentResolver resolver, String search,
                String filter) {
            // The keyword travels as a URI query parameter and is not placed in a SQL selection.
            // No quote escaping is applied here, and selection and sort order are passed as null.
            Uri uri = CONTENT_SEARCH_URI.buildUpon()
                    .appendQueryParameter("source",
                            VodContract.CLOUD_SOURCE_NAME)
                    .appendQueryParameter("keyword", search)
                    .build();
            Uri qUri = uri;
            // For VOD, the filter argument is treated as a category id and not as SQL. An empty or
            // null filter searches every category.
            if (!TextUtils.isEmpty(filter)) {
                qUri = uri.buildUpon()
                        .appendQueryParameter("category_id", filter)
                        .build();
            }

            // Every returned cursor, including null, is kept so closeCursors can release it later.
            // The caller of releaseVodCursors owns that release.
            Cursor cursor = resolver.query(qUri, null, null, null, null);
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public Cursor queryOuter(ContentResolver resolver, String search) {
            Uri qUri = CONTENT_SEARCH_URI.buildUpon()
                    .appendQueryParameter("source",
                            VodContract.CLOUD_SOURCE_NAME)
                    .appendQueryParameter("outer_search_result",
                            search)
                    .build();
            Cursor cursor = resolver.query(qUri, null, null, null, null);
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public String getTag() {
            return TAG_VOD;
        }
        
        /**
         * This closes every VOD cursor handed out so far, including any still cached as the
         * current result. Null entries are skipped, and the list is emptied afterwards.
         */
        public void closeCursors() {
            Cursor cursor;
            for(int i = 0; i < cursors.size(); i++) {
                cursor = cursors.get(i);
                if (cursor != null) {
                    cursor.close();
                }
            }
            cursors.clear();
        }
    }

    // The internal representation of each search request
    private static class SearchRequest {
        /**
         * The tag field holds the search keyword, and selection holds the category id or extra
         * filter.
         */
        SearchType type;
        String tag;
        String selection;
        SearchListener listener;

        SearchRequest(SearchType type, String tag, String selection,
                SearchListener listener) {
            this.type = type;
            this.tag = tag;
            this.selection = selection;
            this.listener = listener;
        }
    }

    // The internal representation of a search result
    private static class SearchCursorResult {
        Cursor cursor;
        String tag;
        SearchListener listener;
        SearchType type;

        SearchCursorResult(SearchType type, Cursor cursor, String tag,
                SearchListener listener) {
            this.cursor = cursor;
            this.tag = tag;
            this.listener = listener;
            this.type = type;
        }
    }

    // The internal representation of a history result
    private static class SearchHistoryResult {
        String[] values;
        SearchListener listener;

        public SearchHistoryResult(String[] values, SearchListener listener) {
            this.values = values;
            this.listener = listener;
        }
    }

    /**
     * This name is also given to the background HandlerThread created in initHandlers.
     */
    private static final String TAG = "O0000o00";

    private static final boolean DEBUG = false;

    public static enum SearchType {
        MEDIA, EPG, VOD
    };

    private SearchHandler backgroundHandler;

    private ResultHandler uiHandler;

    private SearchRequest currentRequest;

    private CursorSearchSource mediaSource;

    private CursorSearchSource epgSource;

    private static VodSearchSource vodSource;

    private String lastSearchTag;

    private SearchCursorResult cachedResult;

    private final List<SearchCursorResult> queuedResults = new ArrayList<SearchCursorResult>();

    private SearchObserver contentObserver;

    private WeakReference<Context> mContextRef;

    private boolean suspended = false;

    private boolean mResumed = false;

    private boolean mChanged = false;

    private boolean pendingUpdate = false;

    private static final int MAX_HISTORY_SIZE = 10;

    /**
     * This is passed as arg1 for first-time searches. ResultHandler treats any arg1 other than 1
     * as a new search, not as an update.
     */
    private static final int UNUSED_FLAG = 0;

    /**
     * These selections are used against the history table with bound arguments: the source tag,
     * and for WHERE_TAG_VALUE the keyword.
     */
    private static final String WHERE_TAG = "tag = ?";

    private static final String WHERE_TAG_VALUE = "tag = ? AND value = ?";

    private static final String[] VALUE_PROJECTION = new String[] {
        "value"
    };

    /**
     * The constant value defines the order to return query rows. It gets newest
     * records first
     */
    private static final String ORDER_ID_DESC = "_id DESC";

    /**
     * The listener of the search result. The listener should be called in the
     * UI thread.
     */
    public interface SearchListener {
        /**
         * This is called after the search is complete. The specified cursor
         * should be used to replace the old one already attached to the UI.
         *
         * @param cursor
         *            the new cursor bound to the search
         * @param tag
         *            the tag of this query. If the tag is null, there's no
         *            result for this query
         */
        void onSearchComplete(Cursor cursor, String tag);

        /**
         * This is called when the search result is updated because of database
         * change. The new cursor should replace the old cursor attached to a
         * matching tag. Other conditions should remain the same if the tag
         * matches.
         *
         * @param cursor
         *            the new cursor bound to the search
         * @param tag
         *            the tag of this update
         */
        void onSearchUpdated(Cursor cursor, String tag);

        /**
         * The callback for {@link SearchManager#loadSearchHistory(SearchType, SearchListener)}
         *
         * @param keywords
         *            the array of history keywords loaded from the database
         */
        void onHistoryLoaded(String[] keywords);
    }

    // Initializes the singleton
    private static class SingletonHolder {
        private static final SearchManager INSTANCE = new SearchManager();
    }

    private SearchManager() {
        // The handlers exist before any context is known. getInstance only re-runs initHandlers
        // when backgroundHandler is null, for example after destroy().
        initHandlers(null);
    }

    /**
     * Gets the instance of SearchManager.
     *
     * @param context
     *            the context in which the manager connects to data content
     *            providers
     *
     * @return the manager instance
     */
    public static SearchManager getInstance(Context context) {
        // The context is only replaced when none is held or the previous one was collected. A
        // later call with a different context keeps the first one.
        if (SingletonHolder.INSTANCE.mContextRef == null ||
                SingletonHolder.INSTANCE.mContextRef.get() == null) {
            // The application context is stored, so the manager does not hold an activity.
            SingletonHolder.INSTANCE.mContextRef = new WeakReference<Context>(
                    context.getApplicationContext());
            if (SingletonHolder.INSTANCE.backgroundHandler == null) {
                SingletonHolder.INSTANCE.initHandlers(null);
            }
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Gets the instance of SearchManager.
     *
     * @param context
     *            the context in which the manager connects to data content
     *            providers
     * @param threaded
     *            the thread of the manager instance runs. It should be null if
     *            you want to run in UI thread
     *
     * @return the manager instance
     */
    public static SearchManager getInstanceWithUi(Context context,
            Boolean threaded) {
        // Unlike getInstance, this stores the given context itself, weakly. A non-null threaded
        // value rebuilds both handlers so results arrive on the "uiHandlerThread" looper.
        if (SingletonHolder.INSTANCE.mContextRef == null ||
                SingletonHolder.INSTANCE.mContextRef.get() == null) {
            SingletonHolder.INSTANCE.mContextRef = new WeakReference<Context>(
                    context);

            if (SingletonHolder.INSTANCE.backgroundHandler == null
                    || threaded != null) {
                SingletonHolder.INSTANCE.initHandlers(threaded);
            }
        }
        return SingletonHolder.INSTANCE;
    }

    private static final String UI_THREAD_NAME = "uiHandlerThread";
    /**
     * The numeric values line up with handler codes. On the background handler, 1 is
     * MSG_SEARCH_REQUEST and 0 is MSG_UPDATE_HISTORY. On the result handler, 0 is
     * MSG_SEARCH_RESULT. Renumbering either set changes which operation runs.
     */
    private static final int MSG_SEARCH = 0;
    private static final int MSG_DO_SEARCH = 1;

    /**
     * Destroys the singleton. All resources allocated for using search are
     * freed.
     */
    public void destroy() {
        // Pending work is dropped before the looper quits, and the handler is set to null. After
        // this, the public methods that use backgroundHandler need getInstance to rebuild it
        // first.
        if (backgroundHandler != null) {
            backgroundHandler.removeCallbacksAndMessages(null);
            backgroundHandler.getLooper().quit();
            backgroundHandler = null;
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        // This runs before mContextRef is cleared, so unregisterObserver can still reach the
        // content resolver. The cursor is also closed.
        closeCachedResult();
        mContextRef = null;
    }

    /**
     * A new background HandlerThread is started on every call. Handlers replaced by a later call
     * are not quit here.
     */
    private void initHandlers(Boolean threaded) {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        backgroundHandler = new SearchHandler(handlerThread.getLooper());
        // A null value means results are delivered on the main looper. Any non-null value, whether
        // true or false, uses a dedicated "uiHandlerThread".
        if (threaded == null) {
            uiHandler = new ResultHandler();
        } else {
            HandlerThread handlerThread2 = new HandlerThread(UI_THREAD_NAME);
            handlerThread2.start();
            uiHandler = new ResultHandler(handlerThread2.getLooper());
        }
    }

    /**
     * Sets the search listener. If a result is previously available, the
     * listener called immediately. This method is usually called when a
     * listener is replaced to avoid loosing the pervious result.
     *
     * @param listener
     *            the search listener called when search complete
     */
    public void attachListener(SearchListener listener) {
        // The new listener only replaces the current request's listener when there is both a
        // cached result and an active request. Otherwise it is told there is no result, with a
        // null cursor and a null tag.
        if (cachedResult != null && currentRequest != null) {
            currentRequest.listener = listener;
            listener.onSearchComplete(cachedResult.cursor, cachedResult.tag);
        } else {
            listener.onSearchComplete(null, null);
        }
    }

    /**
     * Closes the cached result cursor and stops observing the content changes
     * of the searched type.
     */
    public void closeCachedResult() {
        // Observing stops together with dropping the cursor, so no repeat search is triggered for
        // a result that is gone.
        if (cachedResult != null) {
            unregisterObserver(getContext(), cachedResult.type);
            if (cachedResult.cursor != null)
                cachedResult.cursor.close();
            cachedResult = null;
        }
    }

    /**
     * Defers the scheduled closing of the cached result until
     * resumeUpdates() is called.
     */
    public void suspendUpdates() {
        suspended = true;
    }

    /**
     * Stops deferring the scheduled closing of the cached result. This API is
     * called after suspendUpdates(). A deferred close is done immediately.
     */
    public void resumeUpdates() {
        suspended = false;
        // A close requested while suspended was recorded in pendingUpdate by MSG_SCHEDULED_SEARCH.
        // It runs here on the calling thread, not on the result handler.
        if (pendingUpdate) {
            closeCachedResult();
            pendingUpdate = false;
        }
    }

    public void onResume() {
        mResumed = true;
        // A change that arrived while paused triggers one repeat search now. Several changes
        // during the pause are collapsed into one.
        if (mChanged && contentObserver != null) {
            contentObserver.onChange(true);
        }
        mChanged = false;
    };
    
    public void onPause() {
        mResumed = false;
    }

    /**
     * The {@link ContentObserver} used to detect database changes
     */
    private class SearchObserver extends ContentObserver {

        public SearchObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Gets a handler message to do the search
            if (mResumed) {
                // Any queued repeat is removed first, so a burst of change notifications results
                // in a single query.
                backgroundHandler.removeMessages(SearchHandler.MSG_REPEAT_SEARCH);
                backgroundHandler.obtainMessage(
                        SearchHandler.MSG_REPEAT_SEARCH).sendToTarget();
            } else {
                // While paused, changes are only flagged. onResume replays them.
                mChanged = true;
            }
        }

    }

    // Registers the SearchObserver for the searched table
    private void registerObserver(Context context, SearchType type) {
        // Only one observer exists at a time. Later calls keep it registered for the type it was
        // first registered with until unregisterObserver runs.
        if (contentObserver != null || context ==  null)
            return;

        // A null handler means onChange is called directly on the notifying thread. It only posts
        // to backgroundHandler or sets a flag.
        contentObserver = new SearchObserver(null);
        switch (type) {
            case MEDIA:
                context.getContentResolver().registerContentObserver(
                        MediaSearchSource.CONTENT_SEARCH_URI, true,
                        contentObserver);
                break;
            case EPG:
                context.getContentResolver().registerContentObserver(
                        EpgSearchSource.CONTENT_SEARCH_URI, true,
                        contentObserver);
                // EPG results come from a join, so changes to the event table must also refresh
                // the search.
                context.getContentResolver().registerContentObserver(
                        EpgContract.EventTable.CONTENT_SEARCH_URI, true,
                        contentObserver);
                break;
            case VOD:
                context.getContentResolver().registerContentObserver(
                        VodSearchSource.CONTENT_SEARCH_URI, true,
                        contentObserver);
                break;
            default:
                break;
        }

        // Forces search after observer is registered
        contentObserver.onChange(true);
    }

    // Removes the SearchObserver
    private void unregisterObserver(Context context, SearchType type) {
        if (contentObserver == null || context == null)
            return;

        context.getContentResolver().unregisterContentObserver(contentObserver);
        contentObserver = null;
    }

    private Context getContext() {
        if (mContextRef != null) {
            return mContextRef.get();
        }
        return null;
    }

    /**
     * Gets the query selection string for the last searched criteria.
     *
     * @return the selection string
     */
    public String getQuerySelection() {
        if (currentRequest == null) {
            return null;
        }
        // This is the same selection that CursorSearchSource.query sends, so a caller can
        // reproduce the query. For VOD it is always null, because VodSearchSource keeps the
        // defaults.
        return getSource(currentRequest.type)
                .buildSelection(currentRequest.selection);
    }

    /**
     * Gets the query sort order for the last searched sort order.
     *
     * @return the sort order
     */
    public String getQuerySortOrder() {
        if (currentRequest == null) {
            return null;
        }
        return getSource(currentRequest.type).buildSortOrder();
    }

    /**
     * Gets the tag of last search. This tag can be matched to the result when
     * updated.
     *
     * @return the last search tag
     */
    public String getSearchTag() {
        if (currentRequest == null) {
            return null;
        }
        return currentRequest.tag;
    }

    /**
     * Does a search for the specified type with given keyword. This method
     * should be called in UI thread.
     *
     * @param type
     *            the search type
     * @param keyword
     *            the search keyword
     * @param listener
     *            the search listener provided by the caller to indicate if the
     *            result is available.
     */
    public void search(SearchType type, String keyword, SearchListener listener) {
        searchInCategory(type, keyword, null, listener);
    }

    /**
     * Does a search under a specific category (folder)
     *
     * @param type
     *            the search type
     * @param keyword
     *            the search keyword
     * @param categoryId
     *            the id of the category(folder) the keyword will be searched
     *            for VOD, or an additional selection for the other types.
     *            If the id is empty, no category filter is applied.
     * @param listener
     *            the search listener provided by the caller to indicate if the
     *            result is available.
     */
    public void searchInCategory(SearchType type, String keyword,
            String categoryId, SearchListener listener) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "search: context is null");
            return;
        }

        // Cancels previous search
        backgroundHandler.removeMessages(MSG_DO_SEARCH);

        // Creates a new query request
        currentRequest = new SearchRequest(type, keyword, categoryId, listener);

        // Gets a handle message to do the search
        backgroundHandler.obtainMessage(MSG_DO_SEARCH, currentRequest)
                .sendToTarget();
    }

    /*
     * Does a search for given search request. The result are passed to the UI
     * thread for listener and the background thread for history update.
     *
     * @param request the search request
     * @param result indicates if the search is first time or update
     */
    private void doSearch(SearchRequest request, int result) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "MSG_DO_SEARCH: context is null");
            return;
        }

        ContentResolver resolver = context.getContentResolver();
        SearchSource source = getSource(request.type);
        // Does the actual query
        Cursor cursor = source.query(resolver, request.tag, request.selection);
        if (cursor != null) {
            // Only the latest undelivered result is kept. A replaced message's cursor is closed
            // when the message is removed.
            queueResult(result, new SearchCursorResult(request.type, cursor, request.tag,
                    request.listener), true);
        }
    }

    /**
     * Does an outer search without history updating. This method should be
     * called in UI thread.
     *
     * @param type
     *            the search type
     * @param keyword
     *            the search keyword
     * @param listener
     *            the search listener provided by the caller to indicate if the
     *            result is available.
     */
    public void searchOuter(SearchType type, String keyword,
            SearchListener listener) {
        // Unlike search, this queries on the calling thread and does not cancel or change
        // currentRequest. Its result is posted as an update, with arg1 set to 1 and an empty tag.
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "MSG_DO_SEARCH: context is null");
            return;
        }

        ContentResolver resolver = context.getContentResolver();
        SearchSource source = getSource(type);
        // Does the actual query
        Cursor cursor = source.queryOuter(resolver, keyword);
        if (cursor != null) {
            queueResult(1, new SearchCursorResult(type, cursor, "", listener), false);
        }
    }

    /**
     * Cancels the ongoing search request.
     */
    public void cancelSearch() {
        // currentRequest is cleared so that results still in flight are closed on arrival.
        backgroundHandler.removeMessages(MSG_DO_SEARCH);
        dropQueuedResult();
        currentRequest = null;
    }

    // Queues a search result; with replace, in place of the undelivered ones, whose cursors are
    // closed.
    private synchronized void queueResult(int result, SearchCursorResult searchResult,
            boolean replace) {
        if (replace) {
            dropQueuedResult();
        }
        queuedResults.add(searchResult);
        uiHandler.obtainMessage(MSG_SEARCH, result, 0, searchResult).sendToTarget();
    }

    // Removes the undelivered search results, if any, and closes their cursors.
    private synchronized void dropQueuedResult() {
        uiHandler.removeMessages(MSG_SEARCH);
        for (SearchCursorResult queued : queuedResults) {
            queued.cursor.close();
        }
        queuedResults.clear();
    }

    // Returns whether the result is still queued, and takes it from the queue.
    private synchronized boolean takeQueuedResult(SearchCursorResult result) {
        return queuedResults.remove(result);
    }

    /**
     * Loads search keyword history. The history is limited to {@link #MAX_HISTORY_SIZE}.
     * The result is returned in SearchListener.onHistoryLoaded() which is called in UI
     * thread.
     *
     * @param type the search type (source) whose search keyword is recorded.
     * @param listener to be called when the keywords are loaded.
     */
    public void loadSearchHistory(SearchType type, SearchListener listener) {
        // A pending search is cancelled, so loading history replaces any search that has not
        // started yet.
        backgroundHandler.removeMessages(MSG_DO_SEARCH);

        SearchRequest request = new SearchRequest(type, null, null, listener);
        backgroundHandler.obtainMessage(SearchHandler.MSG_LOAD_HISTORY, request)
                .sendToTarget();
    }

    private void doLoadSearchHistory(SearchRequest request) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "getSearchHistory: context is null");
            return;
        }

        SearchSource source = getSource(request.type);
        String tag = source.getTag();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = queryHistory(resolver, tag);
        String[] values = null;

        if (cursor != null) {
            // Rows arrive newest first, and the array keeps that order. If the query returns null,
            // the listener receives null, not an empty array.
            values = new String[cursor.getCount()];
            for (int i = 0; i < values.length; i++) {
                cursor.moveToNext();
                values[i] = cursor.getString(0);
            }
            cursor.close();
        }

        uiHandler.removeMessages(ResultHandler.MSG_HISTORY_RESULT);
        uiHandler.obtainMessage(ResultHandler.MSG_HISTORY_RESULT,
                new SearchHistoryResult(values, request.listener))
                .sendToTarget();
    }

    private Cursor queryHistory(ContentResolver resolver, String tag) {
        return resolver.query(SearchContract.HistoryContract.CONTENT_URI, VALUE_PROJECTION,
                WHERE_TAG, new String[] {
                    tag
                }, ORDER_ID_DESC);
    }

    // Does the background search history update if it's different from the
    // previous search
    /**
     * Updates the search history with the search string if the string is
     * different than the previous one. The actual database operations are done
     * in background.
     */
    public void scheduleSearch() {
        // History is only written for a non-empty keyword that differs from the last recorded one.
        // Repeating the same keyword is ignored until requestClearHistory resets lastSearchTag.
        if (currentRequest != null
                && !currentRequest.tag.equals(lastSearchTag)
                && !TextUtils.isEmpty(currentRequest.tag)) {
            lastSearchTag = currentRequest.tag;
        } else {
            return;
        }

        // The code value 0 reaches SearchHandler as MSG_UPDATE_HISTORY.
        backgroundHandler.obtainMessage(MSG_SEARCH, currentRequest)
                .sendToTarget();
    }

    private void doUpdateSearchHistory(SearchType type, String tag) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "doUpdateSearchHistory: context is null");
            return;
        }

        ContentResolver resolver = context.getContentResolver();
        SearchSource source = getSource(type);
        String tableTag = source.getTag();
        String[] selectionArgs = new String[] {
                tableTag, tag

        };
        // Deleting the same keyword first and then inserting it moves an existing keyword to the
        // newest position without creating a duplicate.
        int count = resolver.delete(SearchContract.HistoryContract.CONTENT_URI,
                WHERE_TAG_VALUE, selectionArgs);
        ContentValues values = new ContentValues(2);
        values.put("tag", tableTag);
        values.put("value", tag);
        resolver.insert(SearchContract.HistoryContract.CONTENT_URI, values);
        if (count == 0) {
            // Removes the oldest history beyond the max history size only
            // when no item is deleted above which implies the new
            // item is added
            Cursor cursor = queryHistory(resolver, tableTag);
            if (cursor != null) {
                int total = cursor.getCount();
                // For example, with total = 12 and a limit of 10, i = 1 and 2 delete positions 11
                // and 10. These are the two oldest rows under the "_id DESC" order.
                for (int i = 1; i <= total - MAX_HISTORY_SIZE; i++) {
                    if (cursor.moveToPosition(total - i)) {
                        // The selection arguments array is reused, with only the value changed and
                        // the tag kept.
                        selectionArgs[1] = cursor.getString(0);
                        resolver.delete(SearchContract.HistoryContract.CONTENT_URI,
                                WHERE_TAG_VALUE, selectionArgs);
                    }
                }
                cursor.close();
            }
        }
    }

    /**
     * Clears search history for the specified type of source. The actual
     * database operations are done in background.
     *
     * @param type the type of source to clear
     */
    public void requestClearHistory(SearchType type) {
        // This is reset so the next identical keyword is recorded again after the clear.
        lastSearchTag = null;
        backgroundHandler.removeMessages(SearchHandler.MSG_CLEAR_HISTORY);
        backgroundHandler.obtainMessage(SearchHandler.MSG_CLEAR_HISTORY, type).sendToTarget();
    }

    /**
     * Close the cursors used for VOD search APK.
     */
    public void releaseVodCursors() {
        VodSearchSource.getInstance().closeCursors();
    }

    private void doClearSearchHistory(SearchType type) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "doClearSearchHistory: context is null");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        SearchSource source = getSource(type);
        String tag = source.getTag();
        resolver.delete(SearchContract.HistoryContract.CONTENT_URI, WHERE_TAG,
                new String[] {
                    tag
        });
    }

    /**
     * Removes the search keyword from the search history of the given type of source.
     * The actual database operations are done in background.
     *
     * @param type the type of source whose history is updated.
     * @param keyword the search keyword.
     */
    public void removeFromHistory(SearchType type, String keyword) {
        // The type is passed by ordinal in arg1 and mapped back with values() in the handler.
        // Reordering SearchType between the send and the handling would change the target.
        backgroundHandler.obtainMessage(SearchHandler.MSG_REMOVE_HISTORY, type.ordinal(),
                0, keyword).sendToTarget();
    }

    private void doRemoveFromHistory(SearchType type, String value) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "doRemoveFromHistory: context is null");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        SearchSource source = getSource(type);
        String tag = source.getTag();
        resolver.delete(SearchContract.HistoryContract.CONTENT_URI, WHERE_TAG_VALUE,
                new String[] {
                        tag, value
                });
    }

    private void repeatSearch() {
        if (currentRequest != null) {
            // A value of 1 marks the result as an update, so the listener gets onSearchUpdated.
            doSearch(currentRequest, 1);
        }
    }

    /**
     * This is synchronized because it is called from the UI thread, the background handler, and
     * the result handler. Sources are created lazily and reused afterwards.
     */
    private synchronized SearchSource getSource(SearchType type) {
        switch (type) {
            case MEDIA:
                if (mediaSource == null) {
                    mediaSource = new MediaSearchSource();
                }
                return mediaSource;
            case EPG:
                if (epgSource == null) {
                    epgSource = new EpgSearchSource();
                }
                return epgSource;
            case VOD:
                if (vodSource == null) {
                    vodSource = VodSearchSource.getInstance();
                }
                return vodSource;
        }

        return null;
    }

    // The handler for backgound operation
    private class SearchHandler extends Handler {

        private static final int MSG_UPDATE_HISTORY = 0;

        private static final int MSG_SEARCH_REQUEST = 1;

        private static final int MSG_SCHEDULED_SEARCH = 2;

        private static final int MSG_CLEAR_HISTORY = 3;

        private static final int MSG_REMOVE_HISTORY = 4;

        private static final int MSG_REPEAT_SEARCH = 5;

        private static final int MSG_LOAD_HISTORY = 6;

        public SearchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchRequest request;

            switch (msg.what) {
                case MSG_UPDATE_HISTORY:
                    request = (SearchRequest) msg.obj;
                    doUpdateSearchHistory(request.type, request.tag);
                    break;
                case MSG_SEARCH_REQUEST:
                    request = (SearchRequest) msg.obj;
                    doSearch(request, UNUSED_FLAG);
                    break;

                case MSG_SCHEDULED_SEARCH:
                    // When the refresh interval fires, the cached result is closed on the result
                    // thread. If updates are suspended, this is deferred until resumeUpdates.
                    if (!suspended) {
                        uiHandler.sendEmptyMessage(ResultHandler.MSG_CLOSE);
                    } else {
                        pendingUpdate = true;
                    }
                    break;
                case MSG_CLEAR_HISTORY:
                    doClearSearchHistory((SearchType) msg.obj);
                    break;
                case MSG_REMOVE_HISTORY:
                    SearchType type = SearchType.values()[msg.arg1];
                    String value = (String) msg.obj;
                    doRemoveFromHistory(type, value);
                    break;
                case MSG_REPEAT_SEARCH:
                    repeatSearch();
                    break;
                case MSG_LOAD_HISTORY:
                    doLoadSearchHistory((SearchRequest) msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    // The handler to process search result in UI thread
    private class ResultHandler extends Handler {

        private static final int MSG_SEARCH_RESULT = 0;

        private static final int MSG_HISTORY_RESULT = 1;

        private static final int MSG_CLOSE = 2;

        public ResultHandler() {
            super(Looper.getMainLooper());
        }

        public ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEARCH_RESULT:
                    SearchCursorResult result = (SearchCursorResult) msg.obj;
                    if (!takeQueuedResult(result)) {
                        break;
                    }
                    // Update results, where arg1 is 1, replace the cache without any tag check.
                    // The listener is called even if the search has since been cancelled.
                    if (msg.arg1 == 1) {
                        cachedResult = new SearchCursorResult(result.type,
                                result.cursor, result.tag,
                                null);
                        result.listener.onSearchUpdated(result.cursor,
                                result.tag);
                        if (currentRequest != null)
                        registerObserver(getContext(), currentRequest.type);
                    } else {
                        // A new result cancels the pending refresh, so at most one scheduled
                        // refresh exists at a time.
                        backgroundHandler.removeMessages(SearchHandler.MSG_SCHEDULED_SEARCH);

                        // Only keeps the newest search result
                        if (currentRequest == null || (result.tag == null) || !result.tag.equals(currentRequest.tag)) {
                            result.cursor.close();
                            if (currentRequest != null) {
                                unregisterObserver(getContext(), currentRequest.type);
                            }
                            break;
                        }

                        // The cached copy drops the listener. attachListener supplies the listener
                        // later from currentRequest.
                        cachedResult = new SearchCursorResult(result.type,
                                result.cursor, result.tag,
                                null);

                        SearchSource source = getSource(currentRequest.type);
                        int interval = source.getRefreshInterval();

                        // Sets only one scheduled refresh in this interval.
                        if (interval > 0) {
                            backgroundHandler.sendEmptyMessageDelayed(
                                    SearchHandler.MSG_SCHEDULED_SEARCH,
                                    interval);
                        }

                        // Updates the search history in background when the
                        // results are handled in the dedicated result thread.
                        if (UI_THREAD_NAME.equals(uiHandler.getLooper()
                                .getThread().getName())) {
                            backgroundHandler.obtainMessage(
                                    SearchHandler.MSG_UPDATE_HISTORY, currentRequest)
                                    .sendToTarget();
                        }

                        result.listener.onSearchComplete(result.cursor,
                                result.tag);
                        // The observer is registered after the listener has the cursor. The
                        // immediate onChange in registerObserver then queues a repeat search if
                        // resumed.
                        registerObserver(getContext(), currentRequest.type);
                    }
                    break;

                case MSG_HISTORY_RESULT:
                    SearchHistoryResult history = (SearchHistoryResult) msg.obj;
                    // The values may be null when the history query returned no cursor.
                    history.listener.onHistoryLoaded(history.values);
                    break;

                case MSG_CLOSE:
                    closeCachedResult();
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
