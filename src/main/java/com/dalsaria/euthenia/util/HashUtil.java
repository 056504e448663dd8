/*
 * Turns strings, files and byte arrays into lowercase hex digests with MessageDigest, returning an
 * empty string instead of throwing on failure. Callers reach it through a lazily created singleton
 * that holds no fields; each call builds its own digest. hashFile and hashBytes left-pad the whole
 * number to 32 hex digits, while hashString pads each byte to two digits.
 */
package com.dalsaria.euthenia.util;

import com.dalsaria.euthenia.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;

@SuppressWarnings("all")
public final class HashUtil {

    private HashUtil() {

    }

    /**
     * The holder class loads only on the first getInstance call, so class initialization creates
     * the instance once and lazily.
     */
    private static class InstanceHolder {
        private static HashUtil INSTANCE = new HashUtil();
    }

    public static HashUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final String tag = "";

    public String hashString(String s) {
        String result = "";
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            digest.update(s.getBytes("UTF-8"));
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < bytes.length; ++i) {
                int x = bytes[i];
                // Adding 256 maps a signed byte back to 0..255, so -1 becomes 255, written "ff".
                // Values under 16 get a leading '0', so each byte always gives two characters.
                if (x < 0) {
                    x += 256;
                }
                if (x < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(x));
            }
            // Any Throwable, including a NullPointerException from a null s, leaves result as the
            // empty string.
            result = sb.toString();
        } catch (Throwable ignored) {
        }
        return result;
    }

    public String hashFile(File file) {
        MessageDigest digest;
        RandomAccessFile randomAccessFile = null;
        try {
            // The digest is obtained before the null and existence checks, so a failure here also
            // returns "".
            digest = MessageDigest.getInstance("");
            if (file == null) {
                return "";
            }
            if (!file.exists()) {
                return "";
            }
            try {
                randomAccessFile = new RandomAccessFile(file, "");
                // The file is streamed in 10 MB chunks, so it is never read whole into memory.
                byte[] buffer = new byte[10 * 1024 * 1024];
                int len = 0;
                while ((len = randomAccessFile.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
                // Signum 1 reads the digest as unsigned, but toString(16) drops leading zeros, so
                // the loop pads back to 32 digits. A longer digest is neither padded nor cut.
                String result = new BigInteger(1, digest.digest()).toString(16);
                while (result.length() < 32) {
                    result = "0" + result;
                }
                return result;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Runs on both the success and the failure path, after the return value is already
                // computed.
                try {
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (IOException e) {
                    Logger.error(tag, e);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public String hashBytes(byte[] bytes) {
        String result = "";
        try {
            MessageDigest mdInst = MessageDigest.getInstance("");
            // A null array throws here; the catch below leaves result empty.
            mdInst.update(bytes, 0, bytes.length);
            byte[] md = mdInst.digest();
            BigInteger bi = new BigInteger(1, md);
            result = bi.toString(16);
            while (result.length() < 32) {
                result = "0" + result;
            }
        } catch (Throwable e) {
            Logger.error(tag, e);
        }
        return result;
    }
}
