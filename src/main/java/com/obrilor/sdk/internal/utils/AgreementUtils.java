package com.obrilor.sdk.internal.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 支付风险协议文本（assets/fun_pay_agreement.txt）、本机 MAC 和是否装有风行桌面。
 */
public class AgreementUtils {
    public static final String AGREEMENT_FILE = "fun_pay_agreement.txt";
    public static final String FUN_LAUNCHER = "com.funshion.launcher";

    /** 协议文本；读不到时为 null。 */
    public static String loadAgreement(Context context) {
        try {
            InputStream in = context.getAssets().open(AGREEMENT_FILE);
            byte[] buf = new byte[in.available()];
            int n = in.read(buf);
            in.close();
            return new String(buf, 0, Math.max(n, 0), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac != null && mac.length > 0 && (nif.getName().equals("eth0") || nif.getName().equals("wlan0"))) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 装有风行桌面（或给出的包名）时为 1，否则为 0。 */
    public static int hasFunLauncher(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName == null || packageName.isEmpty() ? FUN_LAUNCHER : packageName, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
