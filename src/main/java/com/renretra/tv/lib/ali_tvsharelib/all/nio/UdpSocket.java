/*
 * UDP socket over a UdpDevice: bind, sendTo and receive are forwarded to the device on the
 * creating thread, and each send or receive result comes back through onEvent to the UdpListener
 * together with a buffer and the address the event carries.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nio;

import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;

/**
 * UDP socket
 */
public class UdpSocket extends AsyncSocket {
    private String getLogTag() {
        return Logger.getIdentityHash(this);
    }

    private SocketListeners.UdpListener listener;

    /**
     * super() creates the UdpDevice through createDevice before listener is assigned; the device
     * is then named after the listener.
     */
    public UdpSocket(SocketListeners.UdpListener listener) throws IOException {
        super();

        Preconditions.checkWithMessage("no udp socket listener", listener != null);
        this.listener = listener;
        getUdpDevice().setName(this.listener.toString());
    }
    
    public void bind(SocketAddress local) throws SocketException {
        assertSameThread("udp bind");
        getUdpDevice().bind(local);
    }

    public void sendTo(ByteBuffer data, SocketAddress dst) {
        assertSameThread("udp send");
        // Returns without waiting; the outcome arrives later as an OP_WRITE event and reaches
        // listener.onSend.
        getUdpDevice().send(data, dst);
    }

    public void receive(ByteBuffer data) {
        assertSameThread("udp recv");
        // Also completes later, as an OP_READ event that reaches listener.onRecv with the event's
        // payload as the buffer.
        getUdpDevice().receive(data);
    }
    
    public final DatagramSocket getDatagramSocket() {
        return ((DatagramChannel) getUdpDevice().getChannel()).socket();
    }

    @Override
    AsyncChannel createDevice() throws IOException {
        return new UdpDevice();
    }

    @Override
    void onEvent(int eventType, NioEvent.NioEventInfo eventInfo) {
        // Code 4 (OP_WRITE) is a send result and 1 (OP_READ) a receive result, as in TcpSocket.
        if (SelectionKey.OP_WRITE == eventType) {
            listener.onSend(this, eventInfo.isSucceeded(), (ByteBuffer) eventInfo.payload, (SocketAddress) eventInfo.address);
        } else if (SelectionKey.OP_READ == eventType) {
            listener.onRecv(this, eventInfo.isSucceeded(), (ByteBuffer) eventInfo.payload, (SocketAddress) eventInfo.address);
        } else {
            Preconditions.check(false);
        }
    }

    private UdpDevice getUdpDevice() {
        return (UdpDevice) getDevice();
    }
}
