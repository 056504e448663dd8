/*
 * Returns the one shared IpcManager as an IpcChannel and passes the given priority to that shared
 * object.
 */
package com.obbetia.framework.skysdk.ipc;

public class ChannelFactory {
    /**
     * 获取Channel对象，此对象控制命令的接收和发送。
     * @param priority 优先级
     */
    public static IpcChannel getChannel(int priority) {
        IpcChannel channel;
        channel = IpcManager.getInstance();
        channel.setPriority(priority);
        return channel;
    }
}
