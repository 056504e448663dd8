package com.fenmevik.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.fenmevik.data.provider.FirmwareDataProvider;
import com.fenmevik.data.tokenizer.TokenizerService;
import com.fenmevik.tv.TvHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Unified search, tokenizer and tagging against the firmware's data providers. */
@RunWith(RobolectricTestRunner.class)
public class DataServicesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        for (String authority : new String[] {EpgContract.AUTHORITY, MediaDataContract.AUTHORITY, SearchContract.AUTHORITY}) {
            Robolectric.buildContentProvider(FirmwareDataProvider.class).create(authority);
        }
    }

    private long insert(Uri table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Integer) {
                values.put((String) pairs[i], (Integer) pairs[i + 1]);
            } else {
                values.put((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        return Long.parseLong(app.getContentResolver().insert(table, values).getLastPathSegment());
    }

    /** Lets the search thread work and delivers its results on the main looper. */
    private static void await(List<?> results, int count) {
        long end = SystemClock.uptimeMillis() + 5000;
        while (results.size() < count && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    public void mediaSearchFindsTitlesAndRemembersTheKeyword() {
        Uri media = MediaDataContract.MediaContract.CONTENT_URI;
        String visible = "media_type", sub = "media_sub_type";
        insert(media, "title", "Evening news", visible, 1, sub, 0, "hidden", 0, "ignored", 0, "connected", 1);
        insert(media, "title", "Old news", visible, 1, sub, 0, "hidden", 1, "ignored", 0, "connected", 1);
        insert(media, "title", "Film", visible, 1, sub, 0, "hidden", 0, "ignored", 0, "connected", 1);
        final List<String> results = new ArrayList<String>();
        SearchManager.SearchListener listener = new SearchManager.SearchListener() {
            @Override
            public void onSearchComplete(Cursor cursor, String tag) {
                StringBuilder titles = new StringBuilder(tag + ":");
                while (cursor.moveToNext()) {
                    titles.append(cursor.getString(cursor.getColumnIndex("title")));
                }
                results.add(titles.toString());
            }

            @Override
            public void onSearchUpdated(Cursor cursor, String tag) {
            }

            @Override
            public void onHistoryLoaded(String[] keywords) {
                results.add(java.util.Arrays.toString(keywords));
            }
        };
        SearchManager search = SearchManager.getInstance(app);

        search.search(SearchManager.SearchType.MEDIA, "news", listener);
        await(results, 1);
        assertEquals("news:Evening news", results.get(0));
        search.scheduleSearch();
        search.loadSearchHistory(SearchManager.SearchType.MEDIA, listener);
        await(results, 2);
        assertEquals("[news]", results.get(1));
    }

    @Test
    public void queryTokenizerUsesTheTokenizerService() {
        TvHost.install("com.fenmevik.data.tokenizer", TokenizerService.class);
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        QueryTokenizer.setContext(app);
        QueryTokenizer tokenizer = new QueryTokenizer();

        tokenizer.tokenize("Evening news, 2024!");
        List<String> tokens = new ArrayList<String>();
        for (String t = tokenizer.nextToken(); t != null; t = tokenizer.nextToken()) {
            tokens.add(t);
        }
        assertEquals("[Evening, news, 2024]", tokens.toString());
    }

    @Test
    public void taggingMarksFavouriteChannelsAndMediaProgress() {
        long channel = insert(EpgContract.ChannelTable.CONTENT_URI, "name", "News 24");
        long item = insert(MediaDataContract.MediaItemsContract.CONTENT_URI, "title", "Film", "progress", 0);

        assertEquals(1, TaggingServiceHelper.setChannelFavorite(app, channel, true));
        Cursor c = app.getContentResolver().query(EpgContract.FavoriteChannels.CONTENT_URI,
                new String[] {"channel_id", "title"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("News 24", c.getString(1));
        c.close();
        assertEquals(1, TaggingServiceHelper.setChannelFavorite(app, channel, false));
        assertEquals(0, TaggingServiceHelper.setChannelFavorite(app, channel + 100, true));

        assertTrue(TaggingServiceHelper.setMediaProgress(app, item, 40));
        c = app.getContentResolver().query(MediaDataContract.MediaItemsContract.buildUriWithId(item),
                new String[] {"progress"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(40, c.getInt(0));
        c.close();
    }

    @Test
    public void aFavouriteForAnEventThatIsGoneChangesNothing() {
        long event = insert(EpgContract.EventTable.CONTENT_URI, "title", "News at six", "channel_id", 1);

        assertEquals(0, TaggingServiceHelper.setTunerTargetFavorite(app, event + 100, true));
    }

    @Test
    public void refreshingAFullyWatchedItemKeepsItWatched() {
        long item = insert(MediaDataContract.MediaItemsContract.CONTENT_URI, "title", "Film", "progress", 100, "viewed", 0);

        TaggingServiceHelper.refreshMediaProgress(app, Long.toString(item));
        Uri uri = MediaDataContract.MediaItemsContract.buildUriWithId(item);
        int viewed = 0;
        for (long end = SystemClock.uptimeMillis() + 5000; viewed == 0 && SystemClock.uptimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
            Cursor c = app.getContentResolver().query(uri, new String[] {"viewed"}, null, null, null);
            viewed = c.moveToFirst() ? c.getInt(0) : 0;
            c.close();
        }
        Cursor c = app.getContentResolver().query(uri, new String[] {"viewed", "progress"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        assertEquals(100, c.getInt(1));
        c.close();
    }
}
