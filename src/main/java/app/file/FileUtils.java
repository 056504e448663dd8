/*
 * Reads a whole file into a string and writes a string over a file, swallowing failures in both. A
 * failed read logs the exception and returns an empty string, and a failed write prints the stack
 * trace. Both paths release their streams through closeQuietly in a finally block.
 */
package app.file;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    private static String TAG = FileUtils.class.getSimpleName();

    /**
     * Copies the file through an 8 KB buffer into an in-memory stream, then decodes all bytes at
     * once with the platform default charset. Decoding once means a multi-byte character split
     * across two reads still comes out whole. content is only assigned after the loop, so any
     * exception (for example a missing file) returns "".
     */
    public static String readFile(String path) {
        String content = "";
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            fis = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int count = 0;
            // read returns -1 at end of file and ends the loop; a 20000-byte file takes three
            // reads of 8192, 8192 and 3616 bytes.
            while ((count = fis.read(buffer, 0, buffer.length)) > 0) {
                Log.d(TAG, "MitvSystem fis.read count " + count);
                baos.write(buffer, 0, count);
            }
            content = new String(baos.toByteArray());
            Log.d(TAG, "MitvSystem readFile content " + content);
        } catch (Exception e) {
            Log.i(TAG, "read file: " + path + ", exception: ", e);
        } finally {
            closeQuietly(fis);
            closeQuietly(baos);
        }
        Log.d(TAG, "MitvSystem return content " + content);
        return content;
    }

    /**
     * Accepts null and discards any IOException from close, so cleanup in a finally block never
     * replaces the method's own result or exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Replaces the file's contents, since FileWriter truncates, and uses the platform default
     * charset. A directory path returns without writing, and null content writes an empty file.
     */
    public static void writeFile(String path, String content) {
        if (new File(path).isDirectory()) {
            return;
        }
        if (content == null) content = "";

        FileWriter fw = null;

        try {
            fw = new FileWriter(path);

            fw.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fw);
        }
    }
}
