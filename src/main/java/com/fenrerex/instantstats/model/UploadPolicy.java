/*
 * Public-field holder for three upload settings; toString lists the maximum count, maximum
 * interval and check interval, in that order, comma-separated.
 */
package com.fenrerex.instantstats.model;

public class UploadPolicy {
    public long check_upload_interval;
    public int max_upload_mun;
    public long max_upload_interval;

    @Override
    public String toString() {
        return "max_upload_mun:" + this.max_upload_mun +
                ",max_upload_interval:" + this.max_upload_interval +
                ",check_upload_interval:" + this.check_upload_interval;
    }

}
