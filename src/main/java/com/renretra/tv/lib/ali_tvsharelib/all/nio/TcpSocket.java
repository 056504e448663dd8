/*
 * TCP client or accepted connection over a TcpConnection: connect, send and recv are forwarded to
 * the device on the creating thread, and their results come back through onEvent to the
 * TcpListener. A socket built with a listener creates its own device, while one built from an
 * accepted TcpConnection has no listener until attachListener is called.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nio;

import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

/**
 * TCP socket
 */
public class TcpSocket extends AsyncSocket {
    private String getLogTag() {
        return Logger.getIdentityHash(this);
    }

    private SocketListeners.TcpListener listener;
    /**
     * True only for sockets built from an accepted device; attachListener requires it.
     */
    private boolean accepted = false;

    public TcpSocket(SocketListeners.TcpListener listener) throws IOException {
        super();

        Preconditions.checkWithMessage("no tcp socket listener", listener != null);
        this.listener = listener;
        getTcpDevice().setName(this.listener.toString());
    }

    /**
     * @param device accept成功的tcp device
     */
    TcpSocket(TcpConnection device) {
        // Used by TcpServerSocket.onEvent; listener stays null here, so attachListener must be
        // called before any connect, send or recv result is delivered to onEvent.
        super(device);

        accepted = true;
    }

    /**
     * 为accept得到的socket设置监听，只能调用一次
     */
    public void attachListener(SocketListeners.TcpListener listener) {
        Preconditions.checkWithMessage("no accepted tcp socket listener", listener != null);
        Preconditions.checkWithMessage("not an accepted socket", accepted);
        // Rejects a second call, so once set the listener cannot be replaced.
        Preconditions.checkWithMessage("duplicated call", null == this.listener);
        this.listener = listener;
        getTcpDevice().setName(this.listener.toString());
    }

    /**
     * 发起TCP异步连接
     * @param addr 服务器地址
     */
    public void connect(SocketAddress addr) {
        assertSameThread("tcp connect");
        getTcpDevice().connect(addr);
    }

    public void send(ByteBuffer data) {
        assertSameThread("tcp send");
        getTcpDevice().send(data);
    }

    public void recv(ByteBuffer data, boolean block) {
        assertSameThread("tcp recv");
        getTcpDevice().recv(data, block);
    }

    public final Socket getSocket() {
        // Returns the socket of the device's SocketChannel; unlike the other public methods it
        // makes no thread check.
        return ((SocketChannel) getTcpDevice().getChannel()).socket();
    }

    @Override
    AsyncChannel createDevice() throws IOException {
        return new TcpConnection();
    }

    @Override
    void onEvent(int eventType, NioEvent.NioEventInfo eventInfo) {
        // Event codes 8, 4 and 1 (OP_CONNECT, OP_WRITE, OP_READ) map to connect, send and
        // receive; any other code fails the state check.
        if (SelectionKey.OP_CONNECT == eventType) {
            listener.onConnect(this, eventInfo.isSucceeded());
        } else if (SelectionKey.OP_WRITE == eventType) {
            listener.onSend(this, eventInfo.isSucceeded(), (ByteBuffer) eventInfo.payload);
        } else if (SelectionKey.OP_READ == eventType) {
            listener.onRecv(this, eventInfo.isSucceeded(), (ByteBuffer) eventInfo.payload);
        } else {
            Preconditions.check(false);
        }
    }

    private TcpConnection getTcpDevice() {
        return (TcpConnection) getDevice();
    }

}
