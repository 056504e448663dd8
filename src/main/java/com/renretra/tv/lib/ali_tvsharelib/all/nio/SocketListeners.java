package com.renretra.tv.lib.ali_tvsharelib.all.nio;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * 异步NIO SOCKET监听
 */
public class SocketListeners {
    /**
     * 监听TCP事件
     */
    public interface TcpListener {
        /**
         * connect 之后, 回调告知连接状态
         * @param connected 是否连接成功
         */
        void onConnect(TcpSocket sock, boolean connected);

        /**
         * recv 之后, 回调告知接收状态
         * @param connected 是否连接成功
         * @param data 接收到的数据
         */
        void onRecv(TcpSocket sock, boolean connected, ByteBuffer data);

        /**
         * send 之后, 回调告知结果
         */
        void onSend(TcpSocket sock, boolean sent, ByteBuffer data);
    }

    /**
     * Listener for UDP send and receive results, delivered on the socket's thread.
     */
    public interface UdpListener {
        /**
         * sendTo 之后, 回调告知结果
         */
        void onSend(UdpSocket sock, boolean sent, ByteBuffer data, SocketAddress dst);

        /**
         * receive 之后, 回调告知结果
         */
        void onRecv(UdpSocket sock, boolean received, ByteBuffer data, SocketAddress dst);
    }

    /**
     * Listener for accepted connections; clientSock may be null when the accept event carries no
     * connection.
     */
    public interface TcpServerListener {
        /**
         * @param clientSock 接入的客户端sock
         */
        void onAccept(TcpServerSocket sock, TcpSocket clientSock);
    }
}
