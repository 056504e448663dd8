/*
 * Static helpers that decrypt hex-encoded AES text with the same fixed key and IV literals
 * AesCipher holds, write a string to a file, read a file back as one string, and test whether a
 * path exists. The methods share no state; each call builds its own cipher or stream. Failures are
 * mostly absorbed rather than thrown: decrypt and readFromFile return null, and saveToFile only
 * logs ordinary exceptions.
 */
package com.sdk.core.network.address.dynamic;

import com.draralor.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DynamicAddressTools {
    private static final String TAG = "DynamicAddressTools";

    // Decrypts a hex-encoded AES/CBC string; returns null on any failure.
    public static String decrypt(String data) {
        try {
            // A new AesCipher per call means no cipher state carries over between calls.
            AesCipher aes = new AesCipher();
            byte[] sKey = "AES_KEY_16_BYTES".getBytes("UTF-8");
            byte[] sIV = "AES_IV_16_BYTES_".getBytes("UTF-8");
            // The decoded bytes must form whole 16-byte blocks with valid PKCS5 padding; otherwise
            // decrypt throws and the catch turns it into null.
            byte[] encrypted = HexUtils.fromHex(data);
            aes.setKeyAndIv(sKey, sIV);
            byte[] decrypted = aes.decrypt(encrypted);
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Overwrites fileName with data encoded in the platform default charset. Ordinary exceptions
     * are printed and logged but not rethrown, so a failed write returns normally despite the
     * throws clause; only the Throwable branch rethrows, after closing the stream.
     */
    public static void saveToFile(String data, String fileName) throws Exception {
        long saveStartTime = System.currentTimeMillis();
        FileOutputStream fos = null;
        try {
            File file = new File(fileName);
            // Parent directories are created only when the file is missing; an existing file is
            // instead truncated when FileOutputStream opens it below.
            if (!file.exists()) {
                new File(file.getParent()).mkdirs();
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            fos.write(data.getBytes());
            fos.close();
            try {
                fos.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w(TAG, "saveObjectToFile()  exception : " + e.toString());
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            throw th;
        }
        // Reached after both success and a caught Exception, so the duration is logged either way.
        Logger.d(TAG, "saveObjectToFile()  duration : " + (System.currentTimeMillis() - saveStartTime));
    }

    /**
     * Reads the file in the platform default charset and joins lines with no separator, so line
     * breaks are dropped: lines "ab" and "cd" give "abcd". An empty file gives an empty string; a
     * missing or unreadable file gives null, because ret is set only after the whole read
     * succeeds.
     */
    public static String readFromFile(String fileName) {
        Logger.d(TAG, "readFromFile()  enter");
        long readStartTime = System.currentTimeMillis();
        String ret = null;
        StringBuilder str = new StringBuilder();
        FileInputStream fis = null;
        BufferedReader in = null;
        try {
            fis = new FileInputStream(fileName);
            in = new BufferedReader(new InputStreamReader(fis));
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                str.append(line);
            }
            ret = str.toString();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            throw th;
        }
        Logger.d(TAG, "readFromFile()  duration : " + (System.currentTimeMillis() - readStartTime));
        return ret;
    }

    public static boolean fileExists(String fileName) {
        // Also true when the path names a directory.
        return new File(fileName).exists();
    }
}
