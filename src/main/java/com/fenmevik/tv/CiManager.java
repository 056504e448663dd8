package com.fenmevik.tv;

import com.fenmevik.tv.connection.ServiceConnector;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.dtv.CiListener;
import com.fenmevik.tv.service.CiRemoteService;
import com.fenmevik.tv.service.CiServiceObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * CiManager provides APIs to control the Common Interface (CI) module.
 *
 */
public final class CiManager extends ServiceConnector {
    /** Log tag */
    private static final String TAG = "O00000o";

    /** Unused logging switch */
    private static final boolean LOG_ENABLED = false;

    private static boolean DEBUG;

    /** Listeners notified about CI status changes */
    private List<CiListener> mListeners = new CopyOnWriteArrayList<CiListener>();

    /** CI service instance */
    private CiRemoteService ciService;

    /** CI service observer instance */
    private CiServiceObserver ciObserver;

    /**
     * Binds the CI service once, at construction. The manager becomes usable only after
     * onServiceConnected has stored the proxy.
     */
    CiManager(Context context) {
        // Setup the service connection
        super(context);
        final boolean success;

        success = bindService(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className,
                    IBinder service) {
                // The observer is created on every connect, and only the latest instance is kept
                // for unregistering in disconnect().
                ciService = CiRemoteService.CiServiceStub.asInterface(service);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: "
                        + ciService);

                // Register an observer for CI status notifications.
                ciObserver = new CiObserverStub();
                try {
                    // A RemoteException here is only logged, and onServiceBound() still runs. In
                    // that case the manager reports itself available without receiving CI status
                    // notifications.
                    ciService.registerObserver(ciObserver);
                } catch (RemoteException e) {
                    Log.e(TAG, "registerObserver failed!:", e);
                }

                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                // onServiceUnbound() runs before the proxy is cleared, so the debug line logs
                // null.
                onServiceUnbound();
                ciService = null;
                if (DEBUG) Log.d(TAG,
                        "onServiceDisconnected... remote service: "
                                + ciService);
            }

        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.CiService");
        if (!success) {
            Log.e(TAG, "Service binding FAILED.");
        } else {
            Log.e(TAG, "Service binding SUCCEEDED.");
        }
    }

    /**
     * Returns true if the service is bound and available.
     * 
     * @return true if service is available
     */
    @Override
    protected boolean isServiceAvailable() {
        // Availability means only that the proxy field is set. It is cleared in
        // onServiceDisconnected.
        return ciService != null;
    }

    @Override
    public void disconnect() {
        // Unregister the CI status observer.
        if (ciService != null) {
            try {
                // The observer is unregistered before super.disconnect() tears down the binding.
                // Once the proxy is null, this step is skipped.
                ciService.unregisterObserver(ciObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }

        super.disconnect();
    }

    /**
     * Adds a listener for CI status notifications.
     * 
     * @param listener The listener to add.
     */
    public void addListener(CiListener listener) {
        // A null listener is ignored. Adding the same listener twice keeps a single entry, so it
        // is notified once per status.
        if (listener == null)
            return;

        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Removes attached CI listener.
     * 
     * @param listener The attached listener to be removed.
     */
    public void removeListener(CiListener listener) {
        if (listener == null)
            return;

        // Removing a listener that was never added, or null, does nothing.
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * Pipes a command to the Common Interface module.
     * 
     * @param command The command string for the CI module.
     * 
     * @return the result string, or null if the service is not bound or the
     *         call failed.
     */
    public String ciCommand2(String command) {
        // Returns null both when the service is unbound and when the remote call throws.
        String ret = null;
        try {
            if (checkServiceBound(ciService)) {
                ret = ciService.ciCommand(command);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in ciCommand():", e);
        }
        return ret;
    }

    /*
     * =============================================================
     * ==========private implementations==========
     * =============================================================
     */
    /**
     * CAM emulator implementation of {@link CiRemoteService.CiServiceStub}
     * that answers a few commands locally.
     * 
     * 
     */
    private class CamEmulatorStub extends CiRemoteService.CiServiceStub {
        private final String TAG = CamEmulatorStub.class.getSimpleName();

        private final boolean slotPresent = false;
        private Context mContext = null;
        private final RemoteCallbackList<CiServiceObserver> observers =
                new RemoteCallbackList<CiServiceObserver>();
        private final int slotCount = 1;
        private final int slotIndex = 0;
        private boolean slotInserted = true;
        private final String mAppName = "CAM Emulator";

        /**
         * Pipes a command to the emulated CI and returns its response.
         */
        @Override
        public String ciCommand(final String mmiCommand) {
            List<String> words = parseCommand(mmiCommand);
            // An empty or all-space command, or an unknown first word, yields "INV_ARG" without
            // the "ERR " prefix that the handlers use.
            String response = "INV_ARG";

            if (words.size() > 0) {
                if (words.get(0).equals("get"))
                    response = handleGet(words);
                else if (words.get(0).equals("mmi"))
                    response = handleMmi(words);
                else if (words.get(0).equals("hc"))
                    response = handleHc(words);
                else if (words.get(0).equals("set"))
                    response = handleSet(words);
            }
            return response;
        }

        /**
         * This API registers a listener.
         * 
         * @param listener observer to be registered.
         * 
         */
        @Override
        public void registerObserver(CiServiceObserver listener)
                throws RemoteException {
            if (listener == null) {
                return;
            }
            observers.register(listener);
        }

        /**
         * This API deregisters a listener.
         * 
         * @param listener observer to be deregistered.
         * 
         */
        @Override
        public void unregisterObserver(CiServiceObserver listener)
                throws RemoteException {
            if (listener == null) {
                return;
            }
            observers.unregister(listener);
        }

        private void notifyObservers(String message) {
            // beginBroadcast must always be paired with finishBroadcast, and broadcasts must not
            // overlap. A RemoteException from one observer is logged so the remaining observers
            // are still notified.
            int count = observers.beginBroadcast();
            for (int i = 0; i < count; i++) {
                try {
                    observers.getBroadcastItem(i).notifyCiStatus(message);
                } catch (RemoteException e) {
                    Log.e(TAG,
                            "Error notifying CI observers " + e.toString());
                }
            }
            observers.finishBroadcast();
        }

        /**
         * Parse a command into a list of words.
         * 
         * @param command a string to parse
         * @return the list of words
         */
        private List<String> parseCommand(String command) {
            // Splits the command on runs of spaces, ignoring leading ones. Spaces inside double
            // quotes stay in the word, and the quotes themselves are kept. For example, `get
            // appname 0` gives [get, appname, 0], and `a "b c"` gives [a, "b c"]. Trailing spaces
            // do not add an empty word, and a null command throws.
            int i = 0;
            List<String> words = new ArrayList<String>();
            boolean inQuotes = false;
            StringBuilder word = new StringBuilder();

            while (i < command.length()) {
                if (command.charAt(i) == ' ') {
                    i++;
                } else
                    break;
            }
            while (i < command.length()) {
                char c = command.charAt(i++);

                if (!inQuotes && c == ' ') {
                    words.add(word.toString());
                    word.setLength(0);
                    while (i < command.length()) {
                        if (command.charAt(i) == ' ') {
                            i++;
                        } else
                            break;
                    }
                    continue;
                }
                if (c == '"') {
                    inQuotes = !inQuotes;
                }
                word.append(c);
            }
            if (word.length() > 0) {
                words.add(word.toString());
            }
            return words;
        }

        /**
         * Formats an optional parameter.
         * 
         * @param name the name of the parameter
         * @param value the value of the parameter
         * @return the formatted parameter
         */
        private String formatParam(String name, String value) {
            // Builds a space-padded, quoted value with an optional name= prefix. For example,
            // ("title", "Test Menu") gives ` title="Test Menu" ` and (null, "x") gives ` "x" `. A
            // null value throws.
            StringBuilder result = new StringBuilder(value.length() + 10);

            result.append(' ');
            if (name != null) {
                result.append(name);
                result.append('=');
            }
            return result.append('"').append(value).append('"').append(' ')
                    .toString();
        }

        /**
         * Handles a get command.
         * 
         * @param words the parsed command
         * @return the command's response
         */
        private String handleGet(List<String> words) {
            int slot;
            int len = words.size();

            if (len < 2) {
                return "ERR INV_ARG";
            }
            // An unmatched "slot" subcommand falls through to the "appname" check below and then
            // to ERR INV_ARG.
            if (words.get(1).equals("slot")) {
                if (len < 3) {
                    return "ERR INV_ARG";
                }
                if (words.get(2).equals("count")) {
                    return "OK " + slotCount;
                }
                if (words.get(2).equals("info")) {
                    if (len < 4) {
                        return "ERR INV_ARG";
                    }
                    try {
                        slot = Integer.parseInt(words.get(3));
                    } catch (NumberFormatException e) {
                        return "ERR INV_ARG";
                    }
                    // Only the upper bound is checked against slotCount, which is 1 here.
                    if (slot >= slotCount) {
                        return "ERR INV_ARG";
                    }
                    // The reply is "OK <inserted> <present>" as 0/1 flags. With the current fields
                    // this gives "OK 1 0".
                    return "OK " + (slotInserted ? 1 : 0)
                            + " " + (slotPresent ? 1 : 0);
                }
            }
            if (words.get(1).equals("appname")) {
                if (len < 3) {
                    return "ERR INV_ARG";
                }
                try {
                    slot = Integer.parseInt(words.get(2));
                } catch (NumberFormatException e) {
                    return "ERR INV_ARG";
                }
                if (slot >= slotCount) {
                    return "ERR INV_ARG";
                }
                // "OK " followed by the padded value gives `OK  "CAM Emulator" `, with two spaces
                // after OK.
                return "OK " + formatParam(null, mAppName);
            }
            return "ERR INV_ARG";
        }

        /**
         * Handles an mmi command.
         * 
         * @param words the parsed command
         * @return the command's response
         */
        private String handleMmi(List<String> words) {
            int len = words.size();

            if (len < 2) {
                return "ERR INV_ARG";
            }
            if (words.get(1).equals("enter")) {
                if (len < 3) {
                    return "ERR INV_ARG";
                }
                if (words.get(2).equals("menu")) {
                    if (len < 4) {
                        return "ERR INV_ARG";
                    }
                    final int slot;

                    try {
                        slot = Integer.parseInt(words.get(3));
                    } catch (NumberFormatException e) {
                        return "ERR INV_ARG";
                    }
                    if (slot >= slotCount) {
                        return "ERR INV_ARG";
                    }
                    // Deliver a test menu to the observers after a short delay.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                            }
                            // choice_nb=5 matches the five menu[0]..menu[4] entries that follow.
                            // Keep the two in step when editing.
                            notifyObservers("mmi menu slot=" + slot + " id=42"
                                    + " choice_nb=5 "
                                    + formatParam("title", "Test Menu")
                                    + formatParam("subtitle", "choices")
                                    + formatParam("bottom", "make a choice")
                                    + formatParam("menu[0]", "First choice")
                                    + formatParam("menu[1]", "Second choice")
                                    + formatParam("menu[2]", "Third choice")
                                    + formatParam("menu[3]", "Fourth choice")
                                    + formatParam("menu[4]", "Fifth choice"));
                        }
                    }.start();
                    return "OK";
                }
            }
            return "ERR UNIMPLEMENTED";
        }

        /**
         * Handles an hc command.
         * 
         * @param words the parsed command
         * @return the command's response
         */
        private String handleHc(List<String> words) {
            return "ERR UNIMPLEMENTED";
        }

        /**
         * Handles a set command.
         * 
         * @param words the parsed command
         * @return the command's response
         */
        private String handleSet(List<String> words) {
            return "ERR UNIMPLEMENTED";
        }

    }

    // CI service observer implementation
    private class CiObserverStub extends
            CiServiceObserver.CiServiceObserverStub {

        @Override
        public void notifyCiStatus(String status) {
            // Runs on whichever thread delivers the remote callback. Listeners are called in the
            // order they were added.
            Log.d(TAG, "Notifying (" + mListeners.size() + ") CI observers on "
                    + Thread.currentThread().getName());
            Iterator<CiListener> itr = mListeners.iterator();
            while (itr.hasNext()) {
                CiListener taster = itr.next();
                taster.onCiStatus(status);
            }
        }
    }
}
