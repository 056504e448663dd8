/*
 * Holds upload and feature settings: a Builder starts from defaults, and build copies all nine
 * values into a new Configure. The constructor is private, so the Builder is the only way to get
 * one. Afterwards only the three upload numbers can be changed through setters; the flags, region
 * and exception observer stay as built.
 */
package com.fenrerex.instantstats.model;

import com.fenrerex.instantstats.InstantStats;

public class Configure {

    private long maxUploadInterval;

    private long checkUploadInterval;

    private int maxUploadNun;

    /**
     * These false and null initializers are always overwritten by build, so callers get the
     * Builder's values instead.
     */
    private boolean enableGlobal = false;

    private boolean enableStaging = false;

    private boolean enableLog = false;

    private boolean enableAnonymous = false;

    private String region = null;

    /**
     * Null when the Builder was never given an observer.
     */
    private InstantStats.ExceptionObserver mExceptionObserver;

    private Configure() {
    }

    public long getCheckUploadInterval() {
        return checkUploadInterval;
    }

    public InstantStats.ExceptionObserver getExceptionObserver() {
        return mExceptionObserver;
    }

    public long getMaxUploadInterval() {
        return maxUploadInterval;
    }

    public int getMaxUploadNun() {
        return maxUploadNun;
    }

    public String getRegion() {
        return region;
    }

    public boolean isEnableAnonymous() {
        return enableAnonymous;
    }

    public boolean isEnableGlobal() {
        return enableGlobal;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isEnableStaging() {
        return enableStaging;
    }

    /**
     * Unlike the flags, these upload settings can change after build. No range check is made, so
     * zero or negative values are stored as given.
     */
    public void setCheckUploadInterval(long checkUploadInterval) {
        this.checkUploadInterval = checkUploadInterval;
    }

    public void setMaxUploadInterval(long maxUploadInterval) {
        this.maxUploadInterval = maxUploadInterval;
    }

    public void setMaxUploadNun(int maxUploadNun) {
        this.maxUploadNun = maxUploadNun;
    }

    /**
     * With Builder defaults and nothing set, this yields Configure
     * :maxUploadNun:300;maxUploadInterval:600000;checkUploadInterval:60000;enableGlobal:false;enableStaging:false;enableLog:false;enableAnonymous:false;region:null.
     * The exception observer is not included.
     */
    @Override
    public String toString() {
        return "Configure :" +
                "maxUploadNun:" + maxUploadNun +
                ";maxUploadInterval:" + maxUploadInterval +
                ";checkUploadInterval:" + checkUploadInterval +
                ";enableGlobal:" + enableGlobal +
                ";enableStaging:" + enableStaging +
                ";enableLog:" + enableLog +
                ";enableAnonymous:" + enableAnonymous +
                ";region:" + region;
    }

    public static final class Builder {
        /**
         * Used when the matching setter is never called. The maximum interval default is ten times
         * the check interval default.
         */
        static final long DEFAULT_MAX_UPLOAD_INTERVAL = 600000L;
        static final long DEFAULT_CHECK_UPLOAD_INTERVAL = 60000L;
        static final int DEFAULT_MAX_UPLOAD_NUM = 300;

        private long maxUploadInterval = DEFAULT_MAX_UPLOAD_INTERVAL;
        private long checkUploadInterval = DEFAULT_CHECK_UPLOAD_INTERVAL;
        private int maxUploadNun = DEFAULT_MAX_UPLOAD_NUM;
        private boolean enableGlobal = false;
        private boolean enableStaging = false;
        private boolean enableLog = false;
        private boolean enableAnonymous = false;
        private String region = null;
        private InstantStats.ExceptionObserver exceptionObserver;

        /**
         * Each setter stores its argument without validation and returns this, so calls chain. A
         * later call for the same setting replaces the earlier one.
         */
        public Builder setMaxUploadInterval(long maxUploadInterval) {
            this.maxUploadInterval = maxUploadInterval;
            return this;
        }

        public Builder setCheckUploadInterval(long checkUploadInterval) {
            this.checkUploadInterval = checkUploadInterval;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder enableGlobal(boolean global) {
            this.enableGlobal = global;
            return this;
        }

        public Builder enableLog(boolean log) {
            this.enableLog = log;
            return this;
        }

        public Builder enableStaging(boolean staging) {
            this.enableStaging = staging;
            return this;
        }

        public Builder enableAnonymous(boolean anonymous) {
            this.enableAnonymous = anonymous;
            return this;
        }

        public Builder setExceptionObserver(InstantStats.ExceptionObserver exceptionObserver) {
            this.exceptionObserver = exceptionObserver;
            return this;
        }

        public Builder setMaxUploadNun(int maxUploadNun) {
            this.maxUploadNun = maxUploadNun;
            return this;
        }

        /**
         * Copies the current values, so changing or reusing the Builder afterwards does not alter
         * a Configure already built.
         */
        public Configure build() {
            Configure configure = new Configure();
            configure.maxUploadNun = this.maxUploadNun;
            configure.maxUploadInterval = this.maxUploadInterval;
            configure.checkUploadInterval = this.checkUploadInterval;
            configure.region = this.region;
            configure.enableStaging = enableStaging;
            configure.enableGlobal = enableGlobal;
            configure.enableLog = enableLog;
            configure.enableAnonymous = enableAnonymous;
            configure.mExceptionObserver = this.exceptionObserver;
            return configure;
        }
    }

}
