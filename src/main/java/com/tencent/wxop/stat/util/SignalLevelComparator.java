package com.tencent.wxop.stat.util;

import android.net.wifi.ScanResult;

import java.util.Comparator;

// Orders scan results by the absolute value of their signal level, ascending.
final class SignalLevelComparator implements Comparator {
    SignalLevelComparator() {
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Compares magnitudes, so -40 and 40 tie and -30 sorts before -70; a non-ScanResult
        // argument throws ClassCastException.
        return Math.abs(((ScanResult) lhs).level) > Math.abs(((ScanResult) rhs).level) ? 1 : Math.abs(((ScanResult) lhs).level) == Math.abs(((ScanResult) rhs).level) ? 0 : -1;
    }
}
