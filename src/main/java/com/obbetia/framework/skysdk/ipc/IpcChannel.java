package com.obbetia.framework.skysdk.ipc;

import com.obbetia.framework.skysdk.schema.SkyCmdByte;

/**
 * Sends commands to other modules and receives theirs. source is this module's id in the system
 * service, set when the service registers it.
 */
public abstract class IpcChannel {
    protected int source = -1;
    protected int priority;
    protected CommandListener listener;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public abstract void sendCommand(int targetId, byte[] head, byte[] body);

    public abstract void broadcastCommand(byte[] head, byte[] body);

    public abstract SkyCmdByte requestCommand(int targetId, byte[] head, byte[] body);

    public abstract void onDestroy();

    public abstract int getSource();

    public abstract void setListener(CommandListener listener);
}
