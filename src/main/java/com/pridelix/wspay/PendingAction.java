/*
 * A deferred call that WsPaySdk queues until its mode is known.
 */
package com.pridelix.wspay;

public interface PendingAction {
    void execute();
}
