package com.obbetia.framework.skysdk.ipc;

import com.obbetia.framework.skysdk.schema.SkyCmdByte;

/**
 * Receives the commands and requests that other modules send to this one.
 */
public interface CommandListener {
    void onCommand(int from, byte[] header, byte[] body);

    /**
     * @return the answer, or null for none
     */
    SkyCmdByte onRequest(int from, byte[] header, byte[] body);
}
