/*
 * Defines the content authority, table names, content URIs and column names for silo data, and
 * decodes a bitmap passed through a memory file descriptor. SiloColor holds the key table
 * constants beside its four values, and SilosContract holds the silos table constants and the
 * decoder. decodeBitmap reads the whole descriptor and splits off a 12-byte header of width,
 * height and Bitmap.Config ordinal. It checks those values against the pixel bytes that follow and
 * copies the pixels into a new Bitmap. Each failure logs and returns null, and any non-null
 * descriptor is closed before the method returns.
 */
package com.fenmevik.data;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.util.Slog;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SiloDataContract {
    private static final boolean DEBUG = false;
    private static final String TAG = "O0000o";

    public static final String AUTHORITY = "com.fenmevik.data.silodata";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public enum SiloColor {
        RED, YELLOW, GREEN, BLUE;

        // Our table name, when in the database
        public static final String TABLE_NAME = "programmable_silo_keys";

        // The Uri for accessing our data: content://authority/programmable_silo_keys
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static class SiloKeyColumns {
            public static final String _ID = BaseColumns._ID;
            public static final String SILO_NAME = "silo_name";
            public static final String DEFAULT_SILO_NAME = "default_silo_name";
            public static final String SILO_KEY = "silo_key";
        }
    }

    public static class SilosContract {
        // Our table name, when in the database
        public static final String TABLE_NAME = "silos";

        // The Uri for accessing our data: content://authority/silos
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static class SiloColumns {
            public static final String _ID = BaseColumns._ID;
            public static final String TYPE = "type";
            public static final String NAME = "name";
            public static final String CUSTOM_NAME = "custom_name";
            public static final String SUBCOMPONENT = "subcomponent";
            public static final String ACTIVITY_NAME = "activity_name";
            public static final String INPUT_SOURCE_ID = "input_source_id";
            public static final String CONFIGURED = "configured";
            public static final String AVAILABLE = "available";
            public static final String UPDATING = "updating";
            public static final String UPDATING_STATUS = "updating_status";
            public static final String LABEL = "label";
            public static final String FILTER = "filter";
        }

        public static final String ICON = "icon";
        public static final String THUMBNAIL = "thumbnail";

        /**
         * The descriptor must hold the 12-byte header followed by at least width times height
         * times the per-pixel byte count of pixel data.
         */
        public static Bitmap decodeBitmap(ParcelFileDescriptor parcelFileDescriptor) {
            if (parcelFileDescriptor == null) {
                Slog.w(TAG, "Null descriptor, getBitmapFromParcelableFileDescriptor() returning null.");
                return null;
            }

            FileDescriptor fileDescriptor;
            FileInputStream fileInputStream = null;
            try {
                fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                // The reported size bounds both buffers: 12 bytes go to the header and the rest to
                // dataBuffer, so anything under 12 cannot hold a header.
                int memoryFileAllocatedSize = MemoryFile.getSize(fileDescriptor);
                if (memoryFileAllocatedSize < 12) {
                    Slog.e(TAG, "Insufficient memory file size (" + memoryFileAllocatedSize
                            + "), getBitmapFromParcelableFileDescriptor() returning null.");
                    return null;
                }
                fileInputStream = new FileInputStream(fileDescriptor);
                // 12-byte header: width, height and Bitmap.Config ordinal; pixel data follows
                ByteBuffer headerBuffer = ByteBuffer.allocate(12);
                ByteBuffer dataBuffer = ByteBuffer.allocate(memoryFileAllocatedSize - 12);
                byte[] readBuf = new byte[4 * 1024];
                int headerBytes = 0, bytesRead = 0, bytesWriteOffset = 0;

                // Each chunk first tops up the header until it has 12 bytes and then writes the
                // rest of that chunk to dataBuffer. For example, a first read of 4096 bytes puts
                // 12 into the header and 4084 into the data, and later reads go entirely to the
                // data.
                while ((bytesRead = fileInputStream.read(readBuf)) != -1) {
                    bytesWriteOffset = 0;
                    if (headerBytes != 12) {
                        int readToHeaderSize = Math.min(12 - headerBytes, bytesRead);
                        headerBuffer.put(readBuf, 0, readToHeaderSize);
                        bytesWriteOffset = readToHeaderSize;
                        headerBytes += readToHeaderSize;
                    }
                    dataBuffer.put(readBuf, bytesWriteOffset, bytesRead - bytesWriteOffset);
                }

                // The header is still short when the stream ended before 12 bytes arrived.
                if (headerBytes != 12) {
                    Slog.e(TAG, "Insufficient header bytes read, (expected 12), getBitmapFromParcelableFileDescriptor() returning null.");
                    return null;
                }

                // Rewinding moves the position back to zero, so the three getInt calls read width,
                // height and ordinal in order, big-endian as ByteBuffer does by default.
                headerBuffer.rewind();
                int bitmapWidth = headerBuffer.getInt();
                int bitmapHeight = headerBuffer.getInt();
                int bitmapConfigOrdinal = headerBuffer.getInt();
                Bitmap.Config[] bitmapConfigs = Bitmap.Config.values();
                // The ordinal must index Bitmap.Config.values(); a negative or too-large value
                // would throw instead of failing with null.
                if (bitmapConfigOrdinal < 0 || bitmapConfigOrdinal >= bitmapConfigs.length) {
                    Slog.e(TAG, "Unknown Bitmap.Config ordinal: " + bitmapConfigOrdinal
                            + ", getBitmapFromParcelableFileDescriptor() returning null.");
                    return null;
                }
                Bitmap.Config bitmapConfig = bitmapConfigs[bitmapConfigOrdinal];
                dataBuffer.rewind();

                // The per-pixel byte count used for the size check is 2 for RGB_565 and 4 for
                // ARGB_8888 and for every other config.
                int bitsPerPixel = 4;
                if (bitmapConfig == Bitmap.Config.ARGB_8888) {
                    bitsPerPixel = 4;
                } else if (bitmapConfig == Bitmap.Config.RGB_565) {
                    bitsPerPixel = 2;
                }

                if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                    Slog.e(TAG, "Width: " + bitmapWidth + ", Height: " + bitmapHeight + "\ngetBitmapFromParcelableFileDescriptor() returning null.");
                    return null;
                }

                // The product is computed as a long so large dimensions cannot overflow int. For
                // example, a 100 by 50 ARGB_8888 image needs 100 * 50 * 4 = 20000 bytes, so
                // dataBuffer must hold at least that.
                long requiredSizeInBytes = (long) bitmapWidth * bitmapHeight * bitsPerPixel;
                if (dataBuffer.capacity() < requiredSizeInBytes) {
                    Slog.e(TAG, "Cannot build the Bitmap, not enough data is available (required: " +
                            requiredSizeInBytes + ", available: " + dataBuffer.capacity()+
                            "), getBitmapFromParcelableFileDescriptor() eturning null.");
                    return null;
                }

                Bitmap outputBmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight, bitmapConfig);
                // The int cast keeps its value because the check above bounds it by the buffer's
                // int capacity. The limit stops the copy at the pixel bytes, so trailing data is
                // ignored.
                dataBuffer.limit((int) requiredSizeInBytes);
                outputBmp.copyPixelsFromBuffer(dataBuffer);

                return outputBmp;
            } catch (IOException e) {
                Slog.e(TAG, "Problem while retrieving the thumbnail bitmap from file descriptor", e);
            } finally {
                // Both closes run on every path after the null check, and errors while closing are
                // ignored so they cannot replace the result.
                try {
                    parcelFileDescriptor.close();
                } catch(IOException e) {}

                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException e) {}
            }
            return null;
        }
    }
}
