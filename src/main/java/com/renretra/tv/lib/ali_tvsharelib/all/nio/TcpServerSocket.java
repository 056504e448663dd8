/*
 * Listening TCP socket: super() creates a TcpServerDevice, bind and accept are forwarded to it on
 * the socket's thread, and each accept result arrives through onEvent, where the accepted
 * TcpConnection is wrapped in a new TcpSocket and handed to the listener.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nio;

import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;

/**
 * TCP服务器sock
 */
public class TcpServerSocket extends AsyncSocket {
    private String getLogTag() {
        return Logger.getIdentityHash(this);
    }

    private SocketListeners.TcpServerListener listener;

    /**
     * 创建侦听服务端口的sock实例
     */
    public TcpServerSocket(SocketListeners.TcpServerListener listener) throws IOException {
        super();

        Preconditions.checkWithMessage("no tcp server socket listener", listener != null);
        this.listener = listener;
        // The device is named after the listener's toString.
        getTcpServerDevice().setName(this.listener.toString());
    }

    /**
     * 绑定到本地指定地址和端口
     */
    public void bind(SocketAddress local) throws IOException {
        assertSameThread("tcp server bind");
        getTcpServerDevice().bind(local);
    }
    
    public void accept() {
        assertSameThread("tcp server accept");
        getTcpServerDevice().startAccepting();
    }

    /**
     * 取得底层SOCKET
     */
    public final ServerSocket getServerSocket() {
        return ((ServerSocketChannel) getTcpServerDevice().getChannel()).socket();
    }

    @Override
    AsyncChannel createDevice() throws IOException {
        return new TcpServerDevice();
    }

    @Override
    void onEvent(int eventType, NioEvent.NioEventInfo eventInfo) {
        if (SelectionKey.OP_ACCEPT == eventType) {
            TcpConnection device = (TcpConnection) eventInfo.payload;
            // onEvent runs on this socket's looper thread, so the new TcpSocket is bound to that
            // thread as well; a null payload reaches the listener as a null client socket.
            TcpSocket clientSock = (null != device) ? new TcpSocket(device) : null;
            listener.onAccept(this, clientSock);
        } else {
            // Only OP_ACCEPT (16) is expected here; any other code fails the check.
            Preconditions.check(false);
        }
    }

    private TcpServerDevice getTcpServerDevice() {
        return (TcpServerDevice) getDevice();
    }
}
