/*
 * Listening TCP device built on a ServerSocketChannel. After bind, each startAccepting queues
 * exactly one OP_ACCEPT request. When the op is performed, acceptConnection accepts one socket and
 * wraps it in a TcpConnection, which becomes the event payload. It uses no timeout, so an accept
 * waits until the channel is reported ready.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nio;

import com.renretra.tv.lib.ali_tvsharelib.all.nio.NioEvent.NioEventInfo;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

/**
 * Listening socket. Its state moves idle, then ready after bind, then accepting, then back to
 * ready on success or to error on failure.
 */
class TcpServerDevice extends AsyncChannel {
    private TcpState state;

    private String logTag() { return Logger.getIdentityHash(this); }

    private enum TcpState {
        idle,
        ready,
        accepting,
        error,
    }

    TcpServerDevice() throws IOException {
        super();
        state = TcpState.idle;
        // NO_TIMEOUT is 0, so pending accepts never time out.
        setTimeout(NioEvent.NO_TIMEOUT);
    }

    void bind(SocketAddress bindAddr) throws IOException {
        Preconditions.check(null != bindAddr);
        Preconditions.check(TcpState.idle == state);
        // Must run before startAccepting, since that requires the ready state set here.
        getServerChannel().socket().bind(bindAddr);
        state = TcpState.ready;
    }

    void startAccepting() {
        Preconditions.check(TcpState.ready == state);
        state = TcpState.accepting;
        // Requests a single accept; the caller must call startAccepting again after each success
        // to accept the next connection.
        addPendingOp(SelectionKey.OP_ACCEPT);
    }

    ////// subclass needs to take care//////
    @Override
    public SelectableChannel openChannel() throws IOException {
        return ServerSocketChannel.open();
    }

    @Override
    public void performIo(int op, boolean isTimedout, NioEventInfo info) {
        if (SelectionKey.OP_ACCEPT == op) {
            acceptConnection(isTimedout, info);
        } else {
            Preconditions.check(false);
        }
    }

    @Override
    public void onOpStart(int op) {
        // Nothing needs to happen when an accept starts.
        return;
    }

    private void acceptConnection(boolean isTimedout, NioEventInfo info) {
        Preconditions.check(TcpState.accepting == state);

        TcpConnection tcpConn = null;
        boolean isNioSucceeded = false;

        // A timed-out call skips accept and is reported as a failure.
        if (!isTimedout) {
            try {
                SocketChannel sockChannel = getServerChannel().accept();
                try {
                    tcpConn = new TcpConnection(sockChannel);
                    isNioSucceeded = true;
                } catch (IOException e) {
                    Logger.e(logTag(), "create tcp dev failed: " + e.toString());
                }
            } catch (IOException e) {
                Logger.e(logTag(), "perform nio tcp server socket accept failed: " + e.toString());
            }
        }

        if (isNioSucceeded) {
            info.setSuccess(true);
            info.payload = tcpConn;
            // Returning to ready allows another startAccepting; the error branch below leaves the
            // device unable to accept again, because startAccepting requires ready.
            state = TcpState.ready;
        } else {
            info.setSuccess(false);
            info.payload = null;
            state = TcpState.error;
        }
    }

    private ServerSocketChannel getServerChannel() {
        return (ServerSocketChannel) getChannel();
    }
}
