/*
 * Wraps an AsyncChannel so that its completion events reach a subclass on the thread that built
 * the socket. The constructor binds a channel, made by createDevice or passed in, sets
 * eventListener as its callback and registers it. Each onComplete call packs the type and event
 * into a PendingEvent and posts it to a Handler on the creating thread's looper, which then calls
 * onEvent. close detaches the channel, starts its closing and drops queued events; events that
 * arrive later are logged and discarded because device is null. Public calls are checked to run on
 * the creating thread.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.util.ThreadUtils;

import java.io.IOException;

/**
 * socket 基类，封装socket的基本事件对外作统一抽象，细节由子类定义
 * 注意：asyn socket必须在对应的looped thread中使用
 */
abstract class AsyncSocket {
    private String getLogTag() {
        return Logger.getIdentityHash(this);
    }
    /**
     * Created during field initialisation, so it records the thread running the constructor;
     * assertSameThread compares the current thread against it.
     */
    private ThreadUtils.ThreadChecker threadCheck = ThreadUtils.createChecker();
    private AsyncChannel device;

    private static final int MSG_EVENT = 1;
    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so every posted
     * event is handled on the constructing thread.
     */
    private MessageHandler handler = new MessageHandler(this);
    private NioEvent.NioEventListener eventListener = new NioEvent.NioEventListener() {
        @Override
        public void onComplete(int type, NioEvent.NioEventInfo event) {
            PendingEvent pendingEvent = new PendingEvent();
            pendingEvent.type = type;
            pendingEvent.event = event;

            Message msg = handler.obtainMessage(MSG_EVENT, pendingEvent);
            handler.sendMessage(msg);
        }
    };

    AsyncSocket() throws IOException {
        AsyncChannel dev = createDevice();
        bindDevice(dev);
    }

    AsyncSocket(AsyncChannel dev) {
        bindDevice(dev);
    }

    /**
     * Shared by both constructors: the channel gets its callback before register is called.
     */
    private void bindDevice(AsyncChannel dev) {
        Preconditions.check((dev != null));
        Preconditions.checkWithMessage("asyn socket should only be created in a looped thread", null != Looper.myLooper());
        this.device = dev;
        this.device.setCallback(eventListener);
        this.device.register();
    }

    public final void close() {
        assertSameThread("socket close");

        if (null != device) {
            AsyncChannel tmp = device;
            // device is cleared before beginClose so that getDevice checks and handleMessage treat
            // the socket as closed from here on; a second close finds null and only purges
            // messages.
            device = null;
            tmp.beginClose();
        }

        handler.removeMessages(MSG_EVENT);
    }

    public final void setTimeout(int timeoutSeconds) {
        assertSameThread("set timeout");
        device.setTimeout(timeoutSeconds);
    }

    final AsyncChannel getDevice() {
        assertSameThread("get nio dev");
        Preconditions.check(device != null);
        return device;
    }

    final void assertSameThread(String funcDesc) {
        if (!threadCheck.isCurrentThread()) {
            Preconditions.checkWithMessage(funcDesc + " can only be called in the same thread as the socket created", false);
        }
    }
    
    /**
     * Called from the no-argument constructor, before subclass fields are assigned, so overrides
     * must not read them.
     */
    abstract AsyncChannel createDevice() throws IOException;
    abstract void onEvent(int eventType, NioEvent.NioEventInfo eventInfo);

    private class PendingEvent {
		int type;
		NioEvent.NioEventInfo event;
	}

	private static class MessageHandler extends Handler {
        private AsyncSocket owner;

        MessageHandler(AsyncSocket socket) {
            super();
            owner = socket;
        }

        @Override
        public void handleMessage(Message msg) {
        	Preconditions.check(MSG_EVENT == msg.what);

        	super.handleMessage(msg);
        	
        	// Covers events posted after close, since removeMessages only drops those already
        	// queued.
        	if (null == owner.device) {
        		Logger.w(owner.getLogTag(), "the socket has been closed");
        	} else {
        		PendingEvent pendingEvent = (PendingEvent) msg.obj;
        		owner.onEvent(pendingEvent.type, pendingEvent.event);
        	}
        }
    }
}
