/*
 * Writes and reads length-prefixed strings and byte arrays in a ByteBuffer: each value is a 4-byte
 * int count followed by that many bytes, and a null or empty value is written as a lone count of
 * 0. The size methods tell a caller how much room a put will take, so the buffer can be sized
 * first. Reads must come in the same order as the writes, because nothing in the data marks which
 * value is which.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class BufferCodec {

    private String logTag() {
        return Logger.getIdentityHash(this);
    }

    /* string */

    public static int stringEncodedSize(String str) {
        // Example: "abc" gives 3 payload bytes plus the 4-byte prefix, 7 in all; null or empty
        // gives just the 4.
        int size = 0;
        if (StringUtils.isNotEmpty(str)) {
            size += str.getBytes().length;
        }

        size += 4;
        return size;
    }

    public static void putString(String str, ByteBuffer buf) {
        if (StringUtils.isNotEmpty(str)) {
            final Charset charset = Charset.forName("UTF-8");
            final byte[] bytes = str.getBytes(charset);
            final int size = bytes.length;
            buf.putInt(size);
            buf.put(bytes);
        } else {
            buf.putInt(0);
        }
    }

    public static String getString(ByteBuffer buf) {
        String str = null;
        // The prefix is read first, so the position always moves on by 4, even when no string
        // follows.
        int size = buf.getInt();

        // A zero, negative or too-large count counts as no string: the payload is not consumed and
        // an empty string is returned, so null never reaches the caller.
        final boolean validSize = size >= 0
                && 0 != size
                && buf.remaining() >= size;

        if (validSize) {
            // Decodes straight from the backing array, so the buffer must be array-backed; the
            // position is then moved past the payload by hand because this constructor leaves it
            // alone.
            str = new String(buf.array(), buf.position(), size, Charset.forName
                    ("UTF-8"));
            ((Buffer) buf).position(buf.position() + size);
        }

        if (!StringUtils.isNotEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }

    /* byte array */

    public static int bytesEncodedSize(byte []bytes) {
        // Null and empty both cost only the 4-byte prefix; 10 bytes need 14.
        return ((null != bytes) ? bytes.length : 0) + 4;
    }

    public static void putBytes(byte[] bytes, ByteBuffer buf) {
        if (null != bytes && bytes.length > 0) {
            buf.putInt(bytes.length);
            buf.put(bytes);
        } else {
            buf.putInt(0);
        }
    }

    /* return null if failed to read the array, return empty array if is empty */
    public static byte[] getBytes(ByteBuffer buffer) {
        int len = buffer.getInt();
        // A negative count, or one larger than what remains, means the data is cut short; the 4
        // prefix bytes stay consumed either way.
        if (len < 0 || buffer.remaining() < len) {
            return null;
        }

        if (0 == len) {
            return new byte[0];
        }

        byte[] array = new byte[len];
        buffer.get(array);
        return array;
    }
}
