package com.renretra.tv.lib.ali_tvsharelib.all.nio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NioSocketTest {
    private final List<String> events = new ArrayList<>();
    private TcpSocket accepted;

    @Before
    public void setUp() {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        NioThreadControl.startNioThread();
    }

    @After
    public void tearDown() {
        NioThreadControl.stopNioThread();
    }

    static void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private SocketListeners.TcpListener tcpListener(final String who) {
        return new SocketListeners.TcpListener() {
            @Override
            public void onConnect(TcpSocket sock, boolean connected) {
                events.add(who + " connect " + connected);
            }

            @Override
            public void onRecv(TcpSocket sock, boolean ok, ByteBuffer data) {
                events.add(who + " recv " + ok + " " + new String(data.array(), 0, data.position()));
            }

            @Override
            public void onSend(TcpSocket sock, boolean sent, ByteBuffer data) {
                events.add(who + " send " + sent + " " + data.position());
            }
        };
    }

    @Test
    public void tcpConnectAcceptSendAndReceiveOverLoopback() throws Exception {
        TcpServerSocket server = new TcpServerSocket(new SocketListeners.TcpServerListener() {
            @Override
            public void onAccept(TcpServerSocket sock, TcpSocket clientSock) {
                accepted = clientSock;
            }
        });
        server.bind(new InetSocketAddress("127.0.0.1", 0));
        server.accept();
        TcpSocket client = new TcpSocket(tcpListener("client"));
        client.connect(new InetSocketAddress("127.0.0.1", server.getServerSocket().getLocalPort()));

        waitFor(() -> accepted != null && events.contains("client connect true"));
        accepted.attachListener(tcpListener("server"));
        accepted.recv(ByteBuffer.allocate(5), false);
        client.send(ByteBuffer.wrap("hello".getBytes()));

        waitFor(() -> events.size() == 3);
        assertTrue(events.toString(), events.contains("client send true 5"));
        assertTrue(events.toString(), events.contains("server recv true hello"));

        // the peer's close ends a pending receive with a failure
        client.recv(ByteBuffer.allocate(4), true);
        accepted.close();
        waitFor(() -> events.size() == 4);
        assertEquals("client recv false ", events.get(3));

        client.close();
        server.close();
    }

    @Test
    public void udpSendToAndReceiveOverLoopback() throws Exception {
        final List<SocketAddress> from = new ArrayList<>();
        SocketListeners.UdpListener listener = new SocketListeners.UdpListener() {
            @Override
            public void onSend(UdpSocket sock, boolean sent, ByteBuffer data, SocketAddress dst) {
                events.add("send " + sent);
            }

            @Override
            public void onRecv(UdpSocket sock, boolean received, ByteBuffer data, SocketAddress src) {
                events.add("recv " + received + " " + new String(data.array(), 0, data.position()));
                from.add(src);
            }
        };
        UdpSocket receiver = new UdpSocket(listener);
        receiver.bind(new InetSocketAddress("127.0.0.1", 0));
        UdpSocket sender = new UdpSocket(listener);
        sender.bind(new InetSocketAddress("127.0.0.1", 0));

        receiver.receive(ByteBuffer.allocate(16));
        sender.sendTo(ByteBuffer.wrap("ping".getBytes()),
                new InetSocketAddress("127.0.0.1", receiver.getDatagramSocket().getLocalPort()));

        waitFor(() -> events.size() == 2);
        assertTrue(events.toString(), events.contains("send true"));
        assertTrue(events.toString(), events.contains("recv true ping"));
        assertNotNull(from.get(0));
        assertEquals(sender.getDatagramSocket().getLocalPort(), ((InetSocketAddress) from.get(0)).getPort());

        receiver.close();
        sender.close();
    }
}
