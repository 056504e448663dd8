package com.fenmevik.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Thumbnails served by the ThumbnailEngine provider of the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {

    /** The media domain's cache as the hosting media app hands it in: files kept in the store. */
    private static class MediaCache extends ThumbnailCache {
        private final ThumbnailStore store;

        MediaCache(ThumbnailStore store) {
            super("media", store);
            this.store = store;
        }

        @Override
        public File getThumbnailFile(long key) {
            File file = store.getFile(getDomain(), key);
            return file != null && file.length() > 0 ? file : null;
        }

        @Override
        public void generateThumbnail(long id) {
        }

        @Override
        public void regenerateAll() {
        }
    }

    @Test
    public void theProviderReportsStoredThumbnails() {
        Application app = RuntimeEnvironment.getApplication();
        ThumbnailStore store = ThumbnailStore.getInstance(app);
        MediaCache cache = new MediaCache(store);
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        assertTrue(cache.saveBitmap(store.getFile("media", 5), picture));

        Cursor c = app.getContentResolver().query(ThumbnailLoader.buildThumbnailUri(
                ThumbnailLoader.ThumbnailDomain.IMAGE_DOMAIN, 5), null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(ThumbnailContract.StatusCodes.STATUS_AVAILABLE, c.getInt(0));
        assertEquals(store.getFile("media", 5).getPath(), c.getString(1));
        c.close();

        c = app.getContentResolver().query(ThumbnailLoader.buildThumbnailUri(
                ThumbnailLoader.ThumbnailDomain.IMAGE_DOMAIN, 6), null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(ThumbnailContract.StatusCodes.STATUS_ERROR, c.getInt(0));
        c.close();
    }
}
