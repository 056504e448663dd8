/*
 * Holds a crash key, line number and tag in public fields; toString joins them comma-separated.
 */
package com.fenrerex.instantstats.model;

public class CrashConfig {
    public String crashKey;
    public int line_num;
    public String tag;

    @Override
    public String toString() {
        return "crashKey:" + this.crashKey + ",line_num:" + this.line_num + ",tag:" + this.tag;
    }

}
