/*
 * Carries the result of one NIO op from a device to its listener: a status, an optional payload
 * and peer address, plus timeout constants in seconds meant for setTimeout.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nio;

import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;

class NioEvent {
    static class NioEventInfo {
        private Status status;

        // extra info
        Object payload;
        Object address;

        // status routine
        void setSuccess(boolean success) {
            status = (success ? Status.succ : Status.failed);
        }

        void setUnfinished() {
            status = Status.unfinished;
        }

        Status getStatus() {
            return status;
        }

        /**
         * Must not be called on an unfinished result; a status that was never set returns false.
         */
        boolean isSucceeded() {
            Preconditions.check(status != Status.unfinished);
            return (Status.succ == status);
        }
    };

    public enum  Status {
        failed,
        succ,
        unfinished,
    }

    public interface NioEventListener {
        void onComplete(int op, NioEventInfo event);
    }

    /**
     * 0 makes collectTimedOutOps report nothing for the device.
     */
    static final int NO_TIMEOUT = 0;
    static final int DEFAULT_TIMEOUT = 40;   // seconds
    static final int UDP_TIMEOUT = 40;       // seconds
}
