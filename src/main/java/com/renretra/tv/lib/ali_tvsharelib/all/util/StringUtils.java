package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.Contract;

public class StringUtils {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");
    /**
     * Accepts each octet from 0 to 255, allowing leading zeros such as "01" or "001", with exactly
     * four dot-separated parts.
     */
    private static final Pattern IPV4_PATTERN = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
    /**
     * Six two-digit hex groups, each separator ':' or '-'; the two may be mixed within one
     * address.
     */
    private static final Pattern MAC_PATTERN = Pattern.compile(
            "^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$");


    /***
     * 判断字符串是否包含实际有效内容
     * @param str 待判断的字符串
     * @return 如果是 null 或空字符串时, 返回false, 否则true
     */
    @Contract("null -> false")
    public static boolean isNotEmpty(final String str) {
        return null != str && str.length() > 0;
    }

    /***
     * 判断字符序列是否包含实际有效内容
     * @param seq 待判断的字符序列
     * @return 如果是 null 或空字符序列时, 返回false, 否则true
     */
    @Contract("null -> false")
    public static boolean isNotEmpty(final CharSequence seq) {
        return null != seq && seq.length() > 0;
    }

    /***
     * 判断字符串是否表示一个点分十进制的 IPv4 地址 return true if string is IPv4
     * @param str 待判断的字符串
     * @return 如果是 IPv4 地址时返回true, 否则false
     */
    @Contract("null -> false")
    public static boolean isIPv4Address(final String str) {
        return isNotEmpty(str) && IPV4_PATTERN.matcher(str).matches();
    }

    public static String bytesToHexWithColon(@NonNull byte[] bytes) {
        Preconditions.check(bytes != null);
        StringBuilder sb = new StringBuilder();
        if (bytes.length >= 0) {
            for (int i = 0; i < bytes.length; ++i) {
                // Uses the default locale, unlike bytesToHex; {0x0a, 0xff} gives "0a:ff" and an
                // empty array gives "".
                sb.append(i > 0 ? ":" : "").append(String.format("%02x", bytes[i]));
            }
        }
        return sb.toString();
    }

    public static boolean isMacAddress(final String str) {
        return isNotEmpty(str) && MAC_PATTERN.matcher(str).matches();
    }

    /***
     * 将标准 uuid 字符串 ("12345678901234567890ABCDEFABCDEF") 转换成 标准 uuid 格式 "12345678-9012-3456-7890-ABCDEFABCDEF"
     * @param uuid 待转换的标准 uuid (去掉所有短横)
     * @return 转换后的 uuid (短横在正确的位置上)
     */
    public static String toUuid(String uuid) {
        Preconditions.check(isNotEmpty(uuid));
        // Only the first 32 characters are regrouped; a shorter string is returned unchanged and
        // extra trailing characters stay after the last group.
        return uuid.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5");
    }

    /***
     * byte 数组转为 hex 字符串
     * @param bytes the array of byte.
     * @return hex the hexadecimal string.
     */
    public static String bytesToHex(@NonNull byte[] bytes) {
        Preconditions.check(bytes != null);
        StringBuilder sb = new StringBuilder();
        for (byte one : bytes) {
            // Each byte is masked to two lowercase digits, so -1 becomes "ff"; an empty array
            // gives "".
            sb.append(String.format(Locale.US, "%02x", one));
        }
        return sb.toString();
    }

    /***
     * hex 字符串转 byte 数组
     * @param hex a hexadecimal string.
     * @return bytes the array of byte.
     * @throws NumberFormatException 如果hex包含非法字符
     */
    public static byte[] hexToBytes(@NonNull String hex) throws NumberFormatException {
        Preconditions.check(isNotEmpty(hex));
        // Needs an even length; "0aff" gives {0x0a, (byte)0xff}, and a non-hex pair throws
        // NumberFormatException.
        Preconditions.check(hex.length() % 2 == 0);
        ByteBuffer bb = ByteBuffer.allocate(hex.length() / 2);
        for (int i = 0; i < hex.length() / 2; ++i) {
            bb.put((byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16));
        }
        return bb.array();
    }

    /***
     * 打印十六进制字符串
     * @param bytes the array of byte.
     * @param oneLineBytes 一行上打印的字节数, 64 表示一行打印 64 个字节
     * @param tag 标签
     */
    public static void dumpHex(@NonNull byte[] bytes, int oneLineBytes, @NonNull String tag) {
        Preconditions.check(null != bytes);
        Preconditions.check(isNotEmpty(tag));
        // A value of 1 or less falls back to 64 bytes per line.
        if (oneLineBytes <= 1) {
            oneLineBytes = 64;
        }
        Logger.d("", tag + ", start dump, total len: " + bytes.length);
        // Full lines first; with 70 bytes and 64 per line this prints one line of 64, then the 6
        // remaining bytes below.
        for (int i = 0; i < bytes.length / oneLineBytes; ++i) {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < oneLineBytes; ++j) {
                sb.append(String.format(Locale.US, "%02x", bytes[i * oneLineBytes + j]));
            }
            Logger.d("", tag + ": " + sb.toString());
        }
        if (bytes.length % oneLineBytes > 0) {
            StringBuilder sb = new StringBuilder();
            // Starts at the first byte not yet printed: 70 - 70 % 64 = 64.
            for (int i = (bytes.length - bytes.length % oneLineBytes); i < bytes.length; ++i) {
                sb.append(String.format(Locale.US, "%02x", bytes[i]));
            }
            Logger.d("", tag + ": " + sb.toString());
        }
        Logger.d("", tag + ", dump done");
    }

    /***
     * 读取项目/assets目录下指定文件
     * @param context 由于需要读取项目的资源文件, 因此需要提供合适的上下文
     * @param fileName assets 目录下文件相对路径, 例如“TEST/test1.txt”对应 aseets/TEST目录下的 test1.txt
     * @return 以平台默认编码读取, 读取失败返回空字符串
     * 【注意】该接口直接读取文件因此会造成阻塞
     */
    public static String readAssetAsString(@NonNull final Context context, @NonNull final String fileName) {
        Preconditions.check(null != context);
        Preconditions.check(isNotEmpty(fileName));
        InputStream in = null;
        String str;
        try {
            in = context.getResources().getAssets().open(fileName);
            str = StringUtils.readStream(in);
        } catch (IOException e) {
            Logger.e("", "IOException: " + e.toString());
            str = "";
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.e("", "IOException while close input stream: " + e.toString());
                }
            }
        }
        return str;
    }

    /***
     * 读取绝对路径下指定文件
     * @param context 上下文, 不能为 null
     * @param filePath 文件绝对路径, 例如: /sdcard/json/util/invalid_json.txt
     * @return 以平台默认编码读取, 读取失败返回空字符串
     * 【注意】该接口直接读取文件因此会造成阻塞
     */
    public static String readFileAsString(@NonNull final Context context, @NonNull final String filePath) {
        Preconditions.check(null != context);
        Preconditions.check(isNotEmpty(filePath));
        FileInputStream in = null;
        String str;
        try {
            in = new FileInputStream(new File(filePath));
            str = StringUtils.readStream(in);
        } catch (IOException e) {
            Logger.e("", "IOException: " + e.toString());
            str = "";
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.e("", "IOException while close input stream: " + e.toString());
                }
            }
        }
        return str;
    }

    /***
     * 从 InputStream 中读出字符串, 会造成阻塞
     * @param is 一个定义好读取来源的 InputStream 对象
     * @return 以平台默认编码读取
     * @throws IOException 从 InputStream 读取数据时发生异常
     */
    private static String readStream(@NonNull final InputStream is) throws IOException {
        Preconditions.check(null != is);
        // available() is only an estimate, so it just sizes the initial output buffer; the
        // stream is read until it reports end of stream.
        int len = is.available();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(len);
        final byte[] buf = new byte[4096];
        int tmp;
        while ((tmp = is.read(buf)) != -1) {
            bos.write(buf, 0, tmp);
        }
        // Decodes with the platform default charset.
        return new String(bos.toByteArray());
    }

    /***
     * 解析 10 进制或指定进制的 String, 解析失败则使用默认值
     * @param str 数字的字符串
     * @param radix 进制基数
     * @param def 默认值
     * @return 成功时为指定进制数, 失败时为默认值
     */
    public static int parseInt(final String str, final int radix, final int def) {
        int rc;
        // Null, empty or unparsable input all yield def; a value out of int range also throws and
        // yields def.
        if (StringUtils.isNotEmpty(str)) {
            try {
                rc = Integer.parseInt(str, radix);
            } catch (NumberFormatException e) {
                Logger.w("", "NumberFormatException: " + e.toString() + ", use default: " + def);
                rc = def;
            }
        } else {
            rc = def;
        }
        return rc;
    }

    /***
     * 解析 10 进制 String, 解析失败则使用默认值
     * @param str 数字的字符串
     * @param def 默认值
     * @return 成功时为解析得到的数值, 失败时为默认值
     */
    public static int parseInt(final String str, final int def) {
        return StringUtils.parseInt(str, 10, def);
    }

    /***
     * 解析 10 进制 String, 解析失败则使用默认值
     * @param str 数字的字符串
     * @param def 默认值
     * @return 成功时为解析得到的数值, 失败时为默认值
     */
    public static long parseLong(final String str, final long def) {
        long rc;
        if (StringUtils.isNotEmpty(str)) {
            try {
                rc = Long.parseLong(str);
            } catch (NumberFormatException e) {
                Logger.w("", "NumberFormatException: " + e.toString() + ", use default: " + def);
                rc = def;
            }
        } else {
            rc = def;
        }
        return rc;
    }

    /***
     * 解析 String 得到浮点数, 解析失败则使用默认值
     * @param str 标识浮点数的字符串
     * @param def 默认值
     * @return 成功时为解析得到的数值, 失败时为默认值
     */
    public static float parseFloat(final String str, final float def) {
        float rc;
        if (StringUtils.isNotEmpty(str)) {
            try {
                rc = Float.parseFloat(str);
            } catch (NumberFormatException e) {
                Logger.w("", "NumberFormatException: " + e.toString() + ", use default: " + def);
                rc = def;
            }
        } else {
            rc = def;
        }
        return rc;
    }

    /***
     * 解析 String 得到 32 位的颜色值, 解析失败则使用默认值
     * @param str 标识颜色的字符串, 例如 #RRGGBB 或 #AARRGGBB
     * @param def 默认值
     * @return 若成功, 返回 32 位颜色值, 32 位依次为 8 位透明度 + 8 位红 + 8 位绿 + 8 位蓝
     */
    public static int parseColor(final String str, final int def) {
        int rc;
        if (StringUtils.isNotEmpty(str)) {
            try {
                // Color.parseColor accepts #RRGGBB, #AARRGGBB and some color names; anything else
                // falls back to def.
                rc = Color.parseColor(str);
            } catch (IllegalArgumentException e) {
                Logger.e("", "IllegalArgumentException: " + e.toString());
                rc = def;
            }
        } else {
            rc = def;
        }
        return rc;
    }

    /***
     * 判断字符串是否匹配正则表达式(忽略大小写)
     * @param str 需要检测的字符串
     * @param regex 正则表达式
     * @return true or false
     */
    public static boolean matchesRegex(final String str, final String regex) {
        // Both arguments must be non-empty; the pattern is compiled on every call and a bad regex
        // returns false.
        Preconditions.check(StringUtils.isNotEmpty(str));
        Preconditions.check(StringUtils.isNotEmpty(regex));
        boolean rc = false;
        try {
            Pattern pat = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            final Matcher matcher = pat.matcher(str);
            rc = matcher.matches();
        } catch (PatternSyntaxException e) {
            Logger.e("", "PatternSyntaxException: " + e.toString());
        } catch (RuntimeException e) {
            Logger.e("", "RuntimeException: " + e.toString());
        }
        return rc;
    }

}
