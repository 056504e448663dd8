/*
 * Drives one TCP socket through a single connect, then one send and one receive at a time each, on
 * top of AsyncChannel's event handling. connect, send and recv check the status, store the request
 * in an op slot and register interest with addPendingOp. onOpStart issues the actual channel
 * connect. performIo routes each ready or timed-out event to finishConnect, performSend or
 * performRecv, which report through NioEventInfo and clear the slot once the op completes. Connect
 * is allowed only from idle, while send and recv need connected and no earlier IO error.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nio;

import com.renretra.tv.lib.ali_tvsharelib.all.nio.NioEvent.NioEventInfo;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;
import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

class TcpConnection extends AsyncChannel {
	/**
	 * Lifecycle: idle, then connecting, then connected or connecterr; a connection built from an
	 * accepted channel starts at connected.
	 */
	private enum Status {
		idle,
		connecting,

		connected,
		connecterr,
	}

	private class ConnectOp {
		SocketAddress address;
	}

	private class SendOp {
		ByteBuffer buffer;
	}

	private class RecvOp {
		ByteBuffer buffer;
		boolean partial;
	}

	private Status status = Status.idle;

	private ConnectOp connectOp;
	private SendOp sendOp;
	private RecvOp recvOp;
	/**
	 * Set after every send or receive step to the inverse of its success; while true, send and
	 * recv log and return without adding interest.
	 */
	private boolean ioError;

	private String logTag() {
		return Logger.getIdentityHash(this);
	}

	TcpConnection() throws IOException {
		this.initSocket();
	}

	/**
	 * Wraps an already connected channel, so connect is never called on it.
	 */
	TcpConnection(SocketChannel ch) throws IOException {
		super(ch);

		this.initSocket();

		this.status = Status.connected;
	}

	private void initSocket() {
		this.setTimeout(NioEvent.DEFAULT_TIMEOUT);
	}

	/**
	 * Status moves to connecting before the overlapped check, and no path returns it to idle, so
	 * each object connects at most once.
	 */
	void connect(SocketAddress addr) {
		Preconditions.checkWithMessage(
				"no connect address",
				addr != null);
		Preconditions.checkWithMessage(
				"invalid socket status",
				Status.idle == this.status);

		if (NioThreadControl.isStrictMode()) {
			Logger.d(this.logTag(), "connect to "+ addr);
		}

		this.status = Status.connecting;

		Preconditions.checkWithMessage(
				"overlapped connect op",
				null == this.connectOp);

		this.connectOp = new ConnectOp();
		this.connectOp.address = addr;

		// 8: connect event
		this.addPendingOp(SelectionKey.OP_CONNECT);
	}

	/**
	 * The buffer must have bytes left to write, and only one send may be outstanding.
	 */
	void send(ByteBuffer buffer) {
		Preconditions.checkWithMessage(
				"empty buffer",
				buffer != null);
		Preconditions.checkWithMessage(
				"buffer has no remaining space",
				buffer.remaining() > 0);
		Preconditions.checkWithMessage(
				"invalid socket status",
				Status.connected == this.status);
		Preconditions.checkWithMessage(
				"overlapped send op",
				null == this.sendOp);

		// Returns without registering OP_WRITE, so no send op is stored for this buffer.
		if (this.ioError) {
			Logger.e(this.logTag(), "TCP IO error");
			return;
		}

		this.sendOp = new SendOp();
		this.sendOp.buffer = buffer;

		// 4: send event
		this.addPendingOp(SelectionKey.OP_WRITE);
	}

	/**
	 * With partial true a short read leaves the op waiting until the buffer is full; with partial
	 * false the first positive read completes it.
	 */
	void recv(ByteBuffer buffer, boolean partial) {
		Preconditions.checkWithMessage(
				"empty buffer",
				buffer != null);
		Preconditions.checkWithMessage(
				"buffer has no remaining space",
				buffer.remaining() > 0);
		Preconditions.checkWithMessage(
				"invalid socket status",
				Status.connected == this.status);
		Preconditions.checkWithMessage(
				"overlapped recv op",
				null == this.recvOp);

		if (this.ioError) {
			Logger.e(this.logTag(), "TCP IO error");
			return;
		}

		this.recvOp = new RecvOp();
		this.recvOp.buffer = buffer;
		this.recvOp.partial = partial;

		// 1: receive event
		this.addPendingOp(SelectionKey.OP_READ);		
	}

	@Override
	public SelectableChannel openChannel() throws IOException {
		return SocketChannel.open();
	}

	@Override
	public void onOpStart(int eventType) {
		// The return value is only logged. Success or failure is decided later, in finishConnect.
		if (SelectionKey.OP_CONNECT == eventType) {
			Preconditions.check(Status.connecting == this.status);

			// The start time is used only for the strict-mode log below.
			long begin = System.currentTimeMillis();

			try {
				boolean retval = this.channel().connect(this.connectOp.address);

				if (NioThreadControl.isStrictMode()) {
					long duration = System.currentTimeMillis() - begin;

					Logger.d(this.logTag(),
							"connect return "+ retval +", " +
									"time cost: "+ duration +"ms");
				}
			}
			catch (IOException err) {
				// Exceptions are only logged; the op still reaches finishConnect, which decides
				// the result.
				Logger.e(this.logTag(),
						"connect exception: "+ err.toString());
			}
			catch (AssertionError err) {
				Logger.e(this.logTag(),
						"AssertionError: "+ err.toString() +", " +
								"addr: "+ this.connectOp.address);
			}
		}
	}

	/**
	 * The op codes match SelectionKey: 8 is OP_CONNECT, 4 is OP_WRITE and 1 is OP_READ. They must
	 * match the codes passed to addPendingOp.
	 */
	@Override
	public void performIo(int what, boolean timeout,
			NioEventInfo info) {
		if (SelectionKey.OP_CONNECT == what) {
			this.finishConnect(timeout, info);
		}
		else if (SelectionKey.OP_WRITE == what) {
			this.performSend(timeout, info);
		}
		else if (SelectionKey.OP_READ == what) {
			this.performRecv(timeout, info);
		}
		else {
			// Any code other than the three registered ones fails here.
			Preconditions.check(false);
		}
	}

	/**
	 * Yields false on timeout, when no connection is pending, when finishConnect returns false or
	 * throws, or when the channel still reports not connected.
	 */
	private void finishConnect(boolean timeout, NioEventInfo info) {
		Preconditions.check(Status.connecting == this.status);
		Preconditions.check(null != this.connectOp);

		boolean retval = true;

		if (timeout) {
			retval = false;
		}
		else if (! this.channel().isConnectionPending()) {
			Logger.w(this.logTag(), "connection not pending");
			retval = false;
		}
		else {
			boolean finishConnect = false;

			// The do-while(false) only gives the checks a break target; it never loops.
			do {
				try {
					// A false return is treated as failure here and is not retried.
					finishConnect = this.channel().finishConnect();
				}
				catch (IOException err) {
					if (NioThreadControl.isStrictMode()) {
						Logger.w(this.logTag(),
								"finishConnect IOException: "+ err.toString());
					}
					finishConnect = false;
				}
				catch (NullPointerException err) {
					if (NioThreadControl.isStrictMode()) {
						Logger.w(this.logTag(),
								"finishConnect NullPointerException: "+ err.toString());
					}
					finishConnect = false;
				}

				if (! finishConnect) {
					if (NioThreadControl.isStrictMode()) {
						Logger.w(this.logTag(), "finishConnect failed");
					}
					retval = false;
					break;
				}
				if (! this.channel().isConnected()) {
					if (NioThreadControl.isStrictMode()) {
						Logger.w(this.logTag(), "isConnected failed");
					}
					retval = false;
					break;
				}
			} while (false);
		}

		if (NioThreadControl.isStrictMode()) {
			Logger.i(this.logTag(),
					"perform nio tcp connect "+ this.connectOp.address +" "+
							"return: "+ retval);
		}

		info.setSuccess(retval);

		// Cleared so the next connect passes its overlapped-op check.
		this.connectOp = null;

		// connecterr is terminal: connect demands idle, and send and recv demand connected.
		this.status = retval ?
				Status.connected :
				Status.connecterr;
	}


	/**
	 * Example: 100 bytes remaining and write returns 60, so the op stays unfinished with 40
	 * remaining for the next event; a later write of 40 equals remaining and completes with
	 * success. A write of 0, a timeout or an exception completes with failure.
	 */
	private void performSend(boolean timeout, NioEventInfo info) {
		Preconditions.check(Status.connected == this.status);
		Preconditions.check(! this.ioError);
		Preconditions.check(null != this.sendOp);

		int remaining = this.sendOp.buffer.remaining();

		Preconditions.check(remaining > 0);

		// The -1 sentinel sends a timeout or write exception into the failure branch.
		int sent = -1;

		if (! timeout) {
			try {
				sent = this.channel().write(this.sendOp.buffer);
			}
			catch (IOException err) {
				Logger.e(this.logTag(),
						"perform nio tcp socket send failed: "+ err.toString());
			}
		}

		boolean completed = false;
		boolean noerror = false;

		if (sent == remaining) {
			// send op completed
			completed = true;
			noerror = true;
		}
		else if (sent > 0 && sent < remaining) {
			// partial send, need continue send remain data
			noerror = true;
		}
		else {
			// send failed, finish the op with an error
			completed = true;
		}

		if (completed) {
			info.setSuccess(noerror);
			// The payload is the caller's buffer, with its position advanced past the written
			// bytes.
			info.payload = this.sendOp.buffer;

			this.sendOp = null;
		}
		else {
			info.setUnfinished();
		}

		// A failed send leaves ioError set, which blocks later sends and receives.
		this.ioError = ! noerror;
	}

	/**
	 * Example: a 100-byte buffer receives 40 bytes. With partial false the op completes with
	 * success and 40 bytes; with partial true it stays unfinished with 60 remaining. Reading
	 * exactly the remaining bytes always completes with success.
	 */
	private void performRecv(boolean timeout, NioEventInfo info) {
		Preconditions.check(Status.connected == this.status);
		Preconditions.check(! this.ioError);
		Preconditions.check(null != this.recvOp);

		int remaining = this.recvOp.buffer.remaining();

		Preconditions.check(remaining > 0);

		// -2 differs from read's end-of-stream value -1, so the graceful-close log fires only when
		// the peer really closed.
		int recved = -2;

		if (! timeout) {
			try {
				recved = this.channel().read(this.recvOp.buffer);
			}
			catch (IOException err) {
				Logger.e(this.logTag(),
						"perform nio tcp socket recv failed: "+ err.toString());
			}
		}

		boolean completed = false;
		boolean noerror = false;

		if (recved == remaining) {
			// recv completed
			completed = true;
			noerror = true;
		}
		else if (recved > 0 && recved < remaining) {
			// partial recv, keeps waiting while the flag is set
			completed = ! this.recvOp.partial;

			noerror = true;
		}
		else {
			if (-1 == recved) {
				Logger.i(this.logTag(), "peer close this connection gracefully");
			}
			// End of stream, zero bytes, a timeout or an exception all complete the op as a
			// failure.
			completed = true;
		}

		if (completed) {
			info.setSuccess(noerror);
			info.payload = this.recvOp.buffer;

			this.recvOp = null;
		}
		else {
			info.setUnfinished();
		}

		this.ioError = ! noerror;
	}

	/**
	 * The base channel is created by openChannel, so it is a SocketChannel.
	 */
	private SocketChannel channel() {
		return (SocketChannel)getChannel();
	}
};
