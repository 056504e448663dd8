/*
 * Datagram device with at most one outstanding send and one outstanding receive, queued as
 * OP_WRITE and OP_READ under a 40-second timeout. send and receive record the buffer (and
 * destination) and request the op. performIo later does the transfer, fills the event with the
 * buffer and peer address, and clears the pending slot. Any failure or timeout moves the device to
 * error and sets ioError, and nothing in this class leaves that state.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nio;

import com.renretra.tv.lib.ali_tvsharelib.all.nio.NioEvent.NioEventInfo;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;

import java.io.IOException;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;

class UdpDevice extends AsyncChannel {
    private enum UdpState  {
        idle,
        ready,
        error,
    }
    private UdpState state;
    /**
     * Set together with the error state on the first failed transfer; nothing in this class resets
     * it.
     */
    private boolean ioError;

    private String logTag() { return Logger.getIdentityHash(this); }

    UdpDevice() throws IOException {
        super();
        state = UdpState.idle;
        // UDP_TIMEOUT of 40 becomes 40000 ms in the base class.
        setTimeout(NioEvent.UDP_TIMEOUT);
    }
    void bind(SocketAddress bindAddr) throws SocketException {
        Preconditions.checkWithMessage("no bind address", null != bindAddr);
        Preconditions.checkWithMessage("invalid socket status", UdpState.idle == state);
        getDatagramChannel().socket().bind(bindAddr);
        state = UdpState.ready;
    }

    void send(ByteBuffer src, SocketAddress dstAddr) {
        Preconditions.checkWithMessage("empty buffer", null != src);
        Preconditions.checkWithMessage("buffer has no remaining space", src.remaining() > 0);
        Preconditions.checkWithMessage("no send address", null != dstAddr);
        Preconditions.checkWithMessage("invalid socket status", UdpState.ready == state);
        // A second send is refused until doSend clears pendingSend for the previous one.
        Preconditions.checkWithMessage("overlapped send op", null == pendingSend);

        if (ioError) {
            Logger.e(logTag(), "UDP IO error");
        } else {
            pendingSend = new SendOp();
            // The caller's buffer is kept by reference until the send is performed, so it must not
            // be changed meanwhile.
            pendingSend.buffer = src;
            pendingSend.address = dstAddr;
            addPendingOp(SelectionKey.OP_WRITE);
        }
    }

    private SendOp pendingSend;
    private class SendOp {
        ByteBuffer buffer;
        SocketAddress address;
    }

    void receive(ByteBuffer dstBuffer) {
        Preconditions.checkWithMessage("empty buffer",null != dstBuffer);
        Preconditions.checkWithMessage("buffer has no remaining space", dstBuffer.remaining() > 0);
        Preconditions.checkWithMessage("invalid socket status", UdpState.ready == state);
        Preconditions.checkWithMessage("overlapped recv op", null == pendingRecv);

        if (ioError) {
            Logger.e(logTag(), "UDP IO error");
        } else {
            pendingRecv = new RecvOp();
            // The caller's buffer is kept by reference and filled directly when the receive is
            // performed.
            pendingRecv.buffer = dstBuffer;
            addPendingOp(SelectionKey.OP_READ);
        }
    }
    private RecvOp pendingRecv;
    private class RecvOp {
        ByteBuffer buffer;
    }

    ////// subclass needs to take care//////
    @Override
    public SelectableChannel openChannel() throws IOException {
        return DatagramChannel.open();
    }

    @Override
    public void performIo(int op, boolean isTimedout, NioEventInfo info) {
        if (SelectionKey.OP_WRITE == op) {
            doSend(isTimedout, info);
        } else if (SelectionKey.OP_READ == op) {
            doReceive(isTimedout, info);
        } else {
            Preconditions.check(false);
        }
    }

    @Override
    public void onOpStart(int op) {
        return;
    }

    private void doSend(boolean isTimedout, NioEventInfo info) {
        Preconditions.check(UdpState.ready == state);
        Preconditions.check(!ioError);

        Preconditions.check(null != pendingSend);
        // A non-blocking DatagramChannel.send either sends the whole datagram or nothing and
        // returns 0; for example, with 100 bytes remaining a return of 0 counts as failure.
        int bytesToSend = pendingSend.buffer.remaining();
        Preconditions.check(bytesToSend > 0);

        int bytesSent = -1;
        try {
            // When timed out, bytesSent stays -1 and the send is reported as failed.
            if (!isTimedout)
                bytesSent = getDatagramChannel().send(pendingSend.buffer, pendingSend.address);
        } catch (IOException e) {
            Logger.e(logTag(), "perform nio udp socket send failed: " + e.toString());
            bytesSent = -1;
        }

        boolean isNioSucceeded = (bytesSent == bytesToSend);
        info.setSuccess(isNioSucceeded);
        // The payload is the caller's buffer, with its position advanced past the bytes sent.
        info.payload = pendingSend.buffer;
        info.address = pendingSend.address;
        // Cleared before the callback runs, which happens after performIo, so the callback can
        // already issue the next send.
        pendingSend = null;

        // update state
        state = isNioSucceeded ? UdpState.ready : UdpState.error;
        // Any failure makes later sends and receives unusable, because both require the ready
        // state.
        ioError = !isNioSucceeded;
    }

    private void doReceive(boolean isTimedout, NioEventInfo info) {
        Preconditions.check(UdpState.ready == state);
        Preconditions.check(!ioError);

        Preconditions.check(null != pendingRecv);
        int freeSpace = pendingRecv.buffer.remaining();
        Preconditions.check(freeSpace > 0);

        SocketAddress srcAddress = null;
        try {
            if (!isTimedout) {
                // In non-blocking mode receive returns null when no datagram is waiting, which
                // counts as failure here; a datagram larger than the remaining space is silently
                // truncated.
                srcAddress = getDatagramChannel().receive(pendingRecv.buffer);
            }
        } catch (IOException e) {
            Logger.e(logTag(), "perform nio udp socket receive failed: " + e.toString());
            srcAddress = null;
        }

        boolean isNioSucceeded = (null != srcAddress);
        info.setSuccess(isNioSucceeded);
        // The payload is the caller's buffer, with its position moved past the received bytes; the
        // caller must flip it before reading.
        info.payload = pendingRecv.buffer;
        info.address = srcAddress;
        pendingRecv = null;

        // update state
        state = isNioSucceeded ? UdpState.ready : UdpState.error;
        ioError = !isNioSucceeded;
    }

    /**
     * The cast holds because openChannel always opens a DatagramChannel.
     */
    private DatagramChannel getDatagramChannel() {
        return (DatagramChannel) getChannel();
    }
}
