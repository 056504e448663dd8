package com.lenovo.stv.payment.utils;

import android.text.TextUtils;

/**
 * Shared state and input checks of the payment screens.
 */
public class LenovoPaymentUtil {

    /**
     * true while the QR login was started by loginLenovoId, so no payment follows the login.
     */
    public static boolean IS_DIRECT_LOGIN = false;

    public static final int MAX_NAME_LENGTH = 20;

    /**
     * 0 for a usable real name; -3 when empty, -1 when longer than 20 characters, -2 when it holds
     * anything but Chinese characters, Latin letters, spaces and the middle dot.
     */
    public static int isLegalName(String name) {
        if (TextUtils.isEmpty(name) || name.trim().length() == 0) {
            return -3;
        }
        String trimmed = name.trim();
        if (trimmed.length() > MAX_NAME_LENGTH) {
            return -1;
        }
        if (!trimmed.matches("[\\u4e00-\\u9fa5A-Za-z·• ]+")) {
            return -2;
        }
        return 0;
    }

    /**
     * 0 for a well-formed ID card number; -6 when empty, -4 unless it has 15 or 18 characters, -5
     * when it holds anything but digits (an 18-digit number may end in X).
     */
    public static int isLegalId(String id) {
        if (TextUtils.isEmpty(id) || id.trim().length() == 0) {
            return -6;
        }
        String trimmed = id.trim();
        if (trimmed.length() != 15 && trimmed.length() != 18) {
            return -4;
        }
        if (trimmed.length() == 15 ? !trimmed.matches("\\d{15}") : !trimmed.matches("\\d{17}[\\dXx]")) {
            return -5;
        }
        return 0;
    }
}
