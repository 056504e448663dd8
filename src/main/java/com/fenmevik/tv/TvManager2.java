/*
 * Process-wide registry that maps each Context to a SessionHolder, which lazily creates and caches
 * one instance of each service client. A lookup takes the sessions map lock in getSession, then
 * calls a synchronized getter on the holder. The getter builds a new client when none is cached or
 * the cached one reports it is not connected. release finds the holder that owns a client by
 * identity and clears that slot, and once every slot is empty the holder drops itself from the
 * map. releaseSession disconnects and clears all clients of one context in the same way.
 */
package com.fenmevik.tv;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Hands out the service clients, one set per context.
 */
public final class TvManager2 {
    private static final String TAG = "TvManager";
    private static final boolean DEBUG = false;
    private static final boolean verbose = false;

    /**
     * Keys are weak, so an entry can vanish once its Context is no longer strongly reachable. The
     * holders keep only a WeakReference, so they do not pin their own key.
     */
    private final WeakHashMap<Context, SessionHolder> sessions = new WeakHashMap<Context, SessionHolder>();


    private TvManager2() {
    }

    /**
     * Returns the singleton instance.
     */
    public static TvManager2 getInstance() {
        // The instance is created when SingletonHolder is first touched, which the JVM's class
        // initialization makes happen exactly once.
        return SingletonHolder.instance;
    }

    /**
     * Returns the session for the given context, creating it on first use.
     */
    private SessionHolder getSession(Context context) {
        // Checking and inserting under the map lock means two threads asking for the same context
        // get the same holder.
        synchronized (sessions) {
            SessionHolder session = sessions.get(context);
            if (session == null) {
                session = new SessionHolder(context);
                sessions.put(context, session);
            }
            return session;
        }
    }

    /**
     * Releases the given client from the session that holds it.
     */
    public static void release(Object client) {
        // Uses the same lock as getSession. remove may call sessions.remove while this lock is
        // held, which works because Java monitors are reentrant.
        synchronized (getInstance().sessions) {
            SessionHolder target = null;
            for (SessionHolder session : getInstance().sessions.values()) {
                // Only the first holder that matches is cleared. A client not held by any session
                // leaves everything unchanged.
                if (session.holds(client)) {
                    target = session;
                    break;
                }
            }
            if (target != null) {
                target.remove(client);
            }
        }
    }

    /**
     * Each getter below resolves the context's holder and then its cached client, so a
     * disconnected client is silently replaced by a new one.
     */
    public AtvChannelManager getSourceClient(Context context) {
        return getSession(context).getClientA();
    }

    public DtvManager getPipClient(Context context) {
        return getSession(context).getClientB();
    }

    public TvServiceManager getAudioClient(Context context) {
        return getSession(context).getClientC();
    }


    public TvManager getVideoClient(Context context) {
        return getSession(context).getClientD();
    }

    public SourceManager getSourceManager(Context context) {
        return getSession(context).getSourceManager();
    }

    public TvServiceManager2 getServiceManager(Context context) {
        return getSession(context).getClientG();
    }

    public CiManager getTunerClient(Context context) {
        return getSession(context).getClientH();
    }

    public CiController getPowerClient(Context context) {
        return getSession(context).getClientI();
    }

    public ResourceManager getSettingsClient(Context context) {
        // Unlike the other clients, this one is reused without any connection check.
        return getSession(context).getSettingsClient();
    }

    /**
     * Disconnects and releases all clients of the session for the given context.
     */
    public void releaseSession(Context context) {
        // disconnectAll removes the holder from the map through remove while this lock is held.
        // That is safe on the same thread because the lock is reentrant.
        synchronized (getInstance().sessions) {
            SessionHolder session = sessions.get(context);
            if (session != null) {
                session.disconnectAll();
            }
        }
    }


    static class SingletonHolder {
        static TvManager2 instance = new TvManager2();
    }

    /**
     * Holds the clients created for one context.
     */
    static class SessionHolder {

        /**
         * If the context has been collected, get() returns null and any client created later
         * receives a null context.
         */
        private final WeakReference<Context> mContextRef;

        private AtvChannelManager clientA;
        private DtvManager clientB;
        private TvServiceManager clientC;
        private TvManager clientD;
        private SourceManager sourceManager;
        private TvServiceManager2 clientG;
        private CiManager clientH;
        private CiController clientI;
        private ResourceManager settingsClient;

        public SessionHolder(Context context) {
            mContextRef = new WeakReference<Context>(context);
        }

        public synchronized AtvChannelManager getClientA() {
            // A disconnected client is replaced rather than reconnected. The old instance is
            // dropped without calling its disconnect.
            if (clientA == null || !clientA.isConnected()) {
                clientA = new AtvChannelManager(mContextRef.get());
            }
            return clientA;
        }

        public synchronized DtvManager getClientB() {
            if (clientB == null || !clientB.isConnected()) {
                clientB = new DtvManager(mContextRef.get());
            }
            return clientB;
        }

        public synchronized TvServiceManager getClientC() {
            if (clientC == null || !clientC.isConnected()) {
                clientC = new TvServiceManager(mContextRef.get());
            }
            return clientC;
        }

        public synchronized TvManager getClientD() {
            if (clientD == null || !clientD.isConnected()) {
                clientD = new TvManager(mContextRef.get());
            }
            return clientD;
        }

        public synchronized SourceManager getSourceManager() {
            if (sourceManager == null || !sourceManager.isConnected()) {
                sourceManager = new SourceManager(mContextRef.get());
            }
            return sourceManager;
        }

        public synchronized TvServiceManager2 getClientG() {
            if (clientG == null || !clientG.isConnected()) {
                clientG = new TvServiceManager2(mContextRef.get());
            }
            return clientG;
        }

        public synchronized CiManager getClientH() {
            if (clientH == null || !clientH.isConnected()) {
                clientH = new CiManager(mContextRef.get());
            }
            return clientH;
        }

        public synchronized CiController getClientI() {
            if (clientI == null || !clientI.isConnected()) {
                clientI = new CiController(mContextRef.get());
            }
            return clientI;
        }

        public synchronized ResourceManager getSettingsClient() {
            // Comes from ResourceManager.getInstance, and only a null slot triggers a new lookup.
            if (settingsClient == null) {
                settingsClient = ResourceManager.getInstance(mContextRef.get());
            }
            return settingsClient;
        }

        public synchronized boolean holds(Object client) {
            // Matching uses identity (==). A null argument matches any holder that has at least
            // one empty slot.
            return clientA == client || clientB == client || clientC == client || clientD == client
                    || sourceManager == client || clientG == client || clientH == client || clientI == client
                    || settingsClient == client;
        }

        public synchronized void remove(Object client) {
            // Clears only the first slot holding this exact object. The check that follows runs
            // even when nothing matched.
            if (clientA == client) {
                clientA = null;
            } else if (clientB == client) {
                clientB = null;
            } else if (clientC == client) {
                clientC = null;
            } else if (clientD == client) {
                clientD = null;
            } else if (sourceManager == client) {
                sourceManager = null;

            } else if (clientG == client) {
                clientG = null;

            } else if (clientH == client) {
                clientH = null;

            } else if (clientI == client) {
                clientI = null;
            } else if (settingsClient == client) {
                settingsClient = null;
            }
            // detach session after all clients are released
            if (clientA == null && clientB == null && clientC == null && clientD == null
                    && sourceManager == null && clientG == null && clientH == null
                    && clientI == null && settingsClient == null) {
                // A collected context needs no removal, because the WeakHashMap drops or expunges
                // its entry on its own.
                Context context = mContextRef.get();
                if (context != null) {
                    getInstance().sessions.remove(context);
                }
            }
        }

        public synchronized void disconnectAll() {
            Context context = mContextRef.get();
            if (clientA != null) {
                // Each client is disconnected before its slot is cleared. The last remove that
                // empties every slot also detaches this holder from the map. For example, when
                // only clientA and settingsClient are set, the detach happens at
                // remove(settingsClient).
                clientA.disconnect();
                remove(clientA);
            }
            if (clientB != null) {
                clientB.disconnect();
                remove(clientB);
            }
            if (clientC != null) {
                clientC.disconnect();
                remove(clientC);
            }
            if (clientD != null) {
                clientD.disconnect();
                remove(clientD);
            }
            if (sourceManager != null) {
                sourceManager.disconnect();
                remove(sourceManager);
            }
            if (clientG != null) {
                clientG.disconnect();
                remove(clientG);
            }
            if (clientH != null) {
                clientH.disconnect();
                remove(clientH);
            }
            if (clientI != null) {
                clientI.disconnect();
                remove(clientI);
            }
            if (settingsClient != null) {
                // only released, not disconnected
                remove(settingsClient);
            }
        }

    }
}
