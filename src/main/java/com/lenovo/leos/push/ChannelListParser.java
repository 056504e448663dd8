/*
 * Turns a channel-list XML document for one service id into channel rows, downloads each channel's
 * icon to external storage, and replaces that service's rows in the content provider's channel
 * table. parseChannelList walks Category elements with a pull parser and fills one ContentValues
 * per category. It calls downloadChannelIcon for a URL that follows a CID, and the download checks
 * storage state and uses isInsideDir to keep writes under the PushContent base directory. Old icon
 * paths are read and deleted before the rows are replaced, and the list that was built is
 * returned.
 */
package com.lenovo.leos.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelListParser
{
    private static String TAG = "ChannelList";

    /**
     * Returns the parsed rows in document order. Parse errors are only logged, so categories
     * closed before an error are still written to the database; if no category closed, the
     * database is left untouched.
     */
    public static Vector<ContentValues> parseChannelList(Context context, String xml, String sid)
    {
        XmlPullParserFactory factory;
        Vector<ContentValues> values = new Vector<ContentValues>();
        
        try
        {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(xml));

            String url;
            // Holds the last CID seen. It is not reset when a new Category starts, only after a
            // URL, so a URL triggers a download only if some CID came after the previous URL.
            String cid = null;
            int event = 0;

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                // Only Category start tags open a row; every other event outside a Category is
                // skipped by the outer loop.
                if (eventType == XmlPullParser.START_TAG
                        && xpp.getName().equals("Category"))
                {
                    ContentValues val = new ContentValues();
                    // Reads events until the Category end tag; child tags are matched by name at
                    // any depth, so a URL nested inside Image is still found. Malformed input
                    // raises XmlPullParserException here, handled by the outer catch.
                    while (true)
                    {
                        event = xpp.next();
                        if (event == XmlPullParser.START_TAG)
                        {
                            if (xpp.getName().equals("CID"))
                            {
                                // get sid first
                                val.put(ContentManagerHelper.COLUMN_SID, sid);
                                // The CID is kept so that a following URL tag can name its
                                // icon file after it.
                                cid = xpp.nextText();
                                Log.d(TAG, "CID: " + cid);
                                val.put(ContentManagerHelper.COLUMN_CID, cid);
                            }
                            else if (xpp.getName().equals("Description"))
                            {
                                String text = xpp.nextText();
                                Log.d(TAG, "Description: " + text);
                                val.put(ContentManagerHelper.COLUMN_NAME, text);
                            }
                            else if (xpp.getName().equals("State"))
                            {
                                String text = xpp.nextText();
                                Log.d(TAG, "State: " + text);
                                val.put(ContentManagerHelper.COLUMN_STATE, text);
                            }
                            else if (xpp.getName().equals("Image"))
                            {
                                // Image is only logged; its nested URL tag is handled by the URL
                                // branch on a later event.
                                Log.d(TAG, "Start Image Tag");
                            }
                            else if (xpp.getName().equals("URL"))
                            {
                                // download the channel icon
                                if (cid != null)
                                {
                                    // nextText consumes the URL end tag while event still holds
                                    // START_TAG, so the end-tag checks below are skipped for this
                                    // pass.
                                    String link = xpp.nextText();
                                    try
                                    {
                                        url = downloadChannelIcon(context,
                                                link, sid,
                                                cid);
                                    }
                                    catch (IOException e)
                                    {
                                        // A failed download leaves the row without an indicator
                                        // rather than stopping the parse.
                                        Log.e(TAG, "" + e.getMessage());
                                        url = null;
                                    }
                                    if (url != null)
                                    {
                                        Log.d(TAG, "URL: " + url);
                                        val.put(
                                                ContentManagerHelper.COLUMN_INDICATOR,
                                                url);
                                    }
                                }
                                // Cleared whether or not a download ran, so a second URL after the
                                // same CID is ignored.
                                cid = null;
                            }
                        }
                        if (event == XmlPullParser.END_TAG
                                && xpp.getName().equals("Category"))
                        {
                            values.add(val);
                            break;
                        }
                        else if (event == XmlPullParser.END_TAG)
                        {
                            Log.d(TAG, xpp.getName());
                        }
                    }

                }
                // Steps past the Category end tag, or any other event, before the loop tests for
                // END_DOCUMENT.
                eventType = xpp.next();
            }
        }
        catch (XmlPullParserException e)
        {
            // Rows completed before the failure stay in values and are still saved below.
            Log.e(TAG, e.getMessage());
        }
        catch (IOException e)
        {
            Log.e(TAG, e.getMessage());
        }

        // update to db
        int i;
        // Copied into an array because bulkInsert takes ContentValues[]; afterwards i equals the
        // row count.
        ContentValues[] val = new ContentValues[values.size()];
        Log.d(TAG, "values.size(): " + values.size());
        for (i = 0; i < values.size(); i++)
        {
            val[i] = values.get(i);
        }
        Log.d(TAG, "i: " + i);
        // No rows, as with an empty document or a parse error before the first Category closed,
        // keeps the existing channel rows and icon files.
        if (i == 0)
        {
            return values;
        }
        Cursor cursor = null;
        // Old rows for this sid are read first so the icon paths stored in their indicator column
        // can be removed from storage before the rows go.
        cursor = context.getContentResolver().query(
                ContentManagerHelper.URI_CHANNEL, null, "sid=?",
                new String[] { sid }, null);
        // moveToFirst is false when no rows exist, so nothing is deleted; otherwise each non-null
        // indicator is passed to deleteFile.
        if (cursor.moveToFirst())
        {
            for (int j = 0; j < cursor.getCount(); j++)
            {
                String name = cursor
                        .getString(cursor
                                .getColumnIndex(ContentManagerHelper.COLUMN_INDICATOR));
                if (name != null)
                {
                    deleteFile(name);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        // Deleting and then bulk-inserting replaces the sid's whole channel set, so channels
        // absent from the new XML disappear.
        context.getContentResolver().delete(
                ContentManagerHelper.URI_CHANNEL, "sid=?",
                new String[] { sid });
        context.getContentResolver().bulkInsert(
                ContentManagerHelper.URI_CHANNEL, val);
        System.out.println("val: " + val);
        return values;
    }

    /**
     * Returns the directory path PushContent/<sid>/<cid> under external storage, not the file
     * path. It returns null when the link is empty, storage is not mounted, the status is not 200,
     * or a path falls outside the base directory. Network and file errors propagate as
     * IOException.
     */
    private static String downloadChannelIcon(Context context, String link,
            String sid, String cid) throws IOException
    {
        if (link == null || link.length() == 0)
        {
            return null;
        }

        if (!isSdCardMounted())
        {
            return null;
        }

        System.out.println(link);
        RandomAccessFile output = null;
        // Base directory that every written path must stay within, since sid and cid come from
        // input.
        File baseDir = new File(Environment.getExternalStorageDirectory()
                + "/.lenovodata/PushContent/");
        String path = Environment.getExternalStorageDirectory()
                + "/.lenovodata/PushContent/" + sid + "/" + cid;

        HttpParams httpParameters = new BasicHttpParams();
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpGet httpGet = new HttpGet(link);
        HttpResponse response = httpClient.execute(httpGet);
        if (200 != response.getStatusLine().getStatusCode())
        {
            return null;
        }
        int i = 0;
        // The file name is the link's last segment including its slash: a link ending in /icon.png
        // with sid s1 and cid c7 gives .../PushContent/s1/c7/icon.png.
        File target = new File(path
                + link.substring(link.lastIndexOf("/"), link.length()));
        // Both paths are compared in canonical form, so a cid such as ../../x that resolves
        // outside PushContent is rejected before any directory or file is created.
        if (!isInsideDir(baseDir, new File(path))
                || !isInsideDir(baseDir, target))
        {
            return null;
        }
        // Creates the sid/cid folders so the target can be opened; the false result for an
        // existing folder is ignored.
        makeDirs(path);
        // "rw" mode creates the file if it is absent, and seek(0) starts writing at its beginning.
        output = new RandomAccessFile(target, "rw");
        output.seek(0);
        InputStream input = null;

        input = response.getEntity().getContent();
        while ((i != -1))
        {
            // Reads up to 10 KB per pass into a newly allocated buffer.
            byte[] buffer = new byte[10 * 1024];
            i = input.read(buffer);
            if (i == -1)
            {
                output.close();
                // End of stream is the normal exit: the file is closed and the directory path
                // returned.
                return path;
            }
            output.write(buffer, 0, i);
        }
        return path;
    }

    /**
     * Canonical paths resolve .. and symbolic links. The added separator stops prefix matches on
     * sibling names: base /a/b becomes /a/b/, so /a/bc/x fails while /a/b/x passes. The base
     * itself also fails, because /a/b lacks the trailing slash.
     */
    private static boolean isInsideDir(File base, File file) throws IOException
    {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Returns true only when the directory did not exist and mkdirs created it; an existing
     * directory yields false.
     */
    private static boolean makeDirs(String dir)
    {
        boolean result;
        Log.d(TAG, "*********** mkDir **********");
        Log.d(TAG, dir);
        File dirFile = new File(dir);
        if ((!dirFile.exists()))
        {
            result = dirFile.mkdirs();
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * Returns false for a path that does not exist; otherwise returns what File.delete reports.
     */
    private static boolean deleteFile(String name)
    {
        boolean result;
        File fileFile = new File(name);
        if (fileFile.exists())
        {
            result = fileFile.delete();
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * Only the MEDIA_MOUNTED state counts, so storage mounted read-only reports false.
     */
    public static boolean isSdCardMounted()
    {
        boolean mounted = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (mounted)
        {
            Log.d(TAG, "SDCard Exists");
        }
        else
        {
            Log.d(TAG, "SDCard IS NOT Exists");
        }
        return mounted;

    }

}
