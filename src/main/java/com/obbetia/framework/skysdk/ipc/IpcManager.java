/*
 * Sends and receives commands as header and body byte arrays. Point-to-point sends and requests go
 * through the remote service held by ServiceProxy. Broadcasts go out as a system Intent, which the
 * single static CmdReceiver in this process also hears. Incoming commands reach the one listener
 * set by setListener, whether they arrive through that receiver or through the CallbackStub handed
 * to the service. getInstance shares one object, and the receiver is registered once per process
 * until onDestroy unregisters it and clears the singleton.
 */
package com.obbetia.framework.skysdk.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;

import com.obbetia.framework.skysdk.schema.ParcelUtils;
import com.obbetia.framework.skysdk.schema.SkyCmdByte;

public class IpcManager extends IpcChannel {
    /**
     * Sender id given to the listener when a received broadcast has no "source" extra.
     */
    public static final int DEFAULT_SOURCE = -1;
    /**
     * There is one stub per instance, and its setListener writes this instance's listener field,
     * so remote calls on the stub reach whatever listener is set here.
     */
    private CallbackStub callbackStub = new CallbackStub();
    /**
     * Static, so at most one broadcast receiver is registered per process however many instances
     * are built; a non-null value means registration was already attempted.
     */
    private static CmdReceiver receiver;
    private static IpcManager instance;

    @Override
    public void sendCommand(int targetId, byte[] head, byte[] body) {
        // With no connected service the command is dropped without any signal to the caller.
        if (ServiceProxy.getService() != null) {
            // A null body becomes an empty array, so the service call always gets a non-null body.
            if (body == null)
                body = new byte[0];
            try {
                ServiceProxy.getService().send(targetId, head, body);
            } catch (RemoteException e) {
                // A RemoteException is only logged; there is no retry and the caller is not told.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void broadcastCommand(byte[] head, byte[] body) {
        // This action must match the filter registered in the constructor, so this process's own
        // receiver gets the broadcast too; a null body is sent as is and the receiver turns it
        // into an empty array.
        Intent intent = new Intent("com.obbetia.tianci.servicebroadcast");
        intent.putExtra("source", source);
        intent.putExtra("cmdheader", head);
        intent.putExtra("cmdbody", body);
        ServiceProxy.context.sendBroadcast(intent);
    }

    @Override
    public SkyCmdByte requestCommand(int targetId, byte[] head, byte[] body) {
        // Returns null when there is no service, when a RemoteException occurs, or when the reply
        // is empty.
        if (ServiceProxy.getService() != null) {
            try {
                if (body == null) {
                    body = new byte[0];
                }
                byte[] bytes = ServiceProxy.getService().request(targetId, head,
                        body);
                // A zero-length reply means "no answer", which matches the empty array
                // CallbackStub.onRequest returns when its listener gives nothing.
                if (bytes.length > 0) {
                    return ParcelUtils
                            .fromBytes(bytes, SkyCmdByte.CREATOR);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            // If unregistering throws, the catch skips both resets below, and receiver and
            // instance keep their values.
            ServiceProxy.context.unregisterReceiver(receiver);
            // Clearing the static receiver lets the next constructor register a fresh one, and
            // clearing instance makes getInstance build a new object.
            receiver = null;
            if (instance != null) {
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSource() {
        return source;
    }

    @Override
    public void setListener(CommandListener listener) {
        callbackStub.setListener(listener);
    }

    /**
     * Every object shares the one static receiver, and since CmdReceiver is an inner class, its
     * commands go to the listener of the instance that first registered it.
     */
    public IpcManager() {
        if (receiver == null) {
            receiver = new CmdReceiver();
            try {
                ServiceProxy.context.registerReceiver(receiver, new IntentFilter("com.obbetia.tianci.servicebroadcast"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the instance lazily, both on the first call and again after onDestroy has cleared
     * it.
     */
    public static IpcManager getInstance(){
        if(instance == null){
            instance = new IpcManager();
        }
        return instance;
    }

    /**
     * Returns the callback object to give to the remote service, so that its onCommand and
     * onRequest calls reach this instance's listener.
     */
    public RemoteCallbacks.Callback2 getCallbackStub() {
        return this.callbackStub;
    }

    class CmdReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The sender's id is taken from the broadcast, or DEFAULT_SOURCE when that extra is
            // absent.
            final int targetId = intent
                    .getIntExtra("source", DEFAULT_SOURCE);
            final byte[] cmdHeader = intent.getByteArrayExtra("cmdheader");
            byte[] cmdBody = intent.getByteArrayExtra("cmdbody");
            // Broadcasts with a missing or empty header are ignored; a missing body becomes an
            // empty array, so listeners never get a null body here.
            if (cmdHeader != null && cmdHeader.length > 0) {
                if (cmdBody == null)
                    cmdBody = new byte[0];
                if (IpcManager.this.listener != null) {
                    IpcManager.this.listener.onCommand(targetId, cmdHeader, cmdBody);
                }
            }
        }
    }

    public class CallbackStub extends RemoteCallbacks.Callback2 {

        public void setListener(CommandListener listener) {
            IpcManager.this.listener = listener;
        }

        @Override
        public void onCommand(final int from, final byte[] header, final byte[] body)
                throws RemoteException {
            if (IpcManager.this.listener != null) {
                IpcManager.this.listener.onCommand(from, header, body);
            }
        }

        @Override
        public byte[] onRequest(final int from, final byte[] header, final byte[] body)
                throws RemoteException {
            // Starts as an empty array, which requestCommand on the other end treats as no answer.
            byte[] value = new byte[0];
            if (IpcManager.this.listener != null) {
                SkyCmdByte skyCmdByte = IpcManager.this.listener.onRequest(from, header, body);
                if (skyCmdByte != null) {
                    // The listener's SkyCmdByte is flattened with ParcelUtils.toBytes, and
                    // requestCommand rebuilds it with fromBytes and SkyCmdByte.CREATOR.
                    value = ParcelUtils
                            .toBytes(skyCmdByte);
                    return value;
                }
            }
            return value;
        }
    }
}
