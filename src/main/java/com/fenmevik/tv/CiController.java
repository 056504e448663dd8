package com.fenmevik.tv;

import android.content.Context;
import android.util.Log;

import com.fenmevik.tv.common.AbstractChannelInfo;
import com.fenmevik.tv.dtv.CiListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Controller for CI features.  Provides support for MMI sessions with
 * the CAM, card status notifications and host control notifications.
 */
public final class CiController {
    private static final String TAG = "O00000o0";

    public final static int STATUS_WAIT = 1;
    public final static int STATUS_READY = 2;
    public final static int STATUS_MATCHED = 3;
    public final static int STATUS_UNMATCHED = 4;

    private CiManager ciManager;
    private Context mContext;
    public void setVerbose(final boolean verbose){
        // do nothing
        return;
    }

    private void dispatchNotification(final CiNotification notification, final boolean allowDelay) {
        // Only delayed when both the caller permits it and delays are switched on; queued
        // notifications are replayed with allowDelay false so they can never be queued a second
        // time.
        boolean delay = allowDelay & delayNotifications;

        try {
            final String type = notification.getToken(0);

            if ("mmi".equals(type)) {
                if (!delay) {
                    handleMmiNotification(notification);
                }
            } else if ("card".equals(type)) {
                if (!delay) {
                    handleCardNotification(notification);
                }
            } else if ("systemid".equals(type)) {
                handleSystemIdNotification(notification);
                delay = false;
            } else if ("host".equals(type)) {
                if (!delay) {
                    handleHostNotification(notification);
                }
            } else {
                // Thrown here and by the handlers for unknown subcommands, then caught below, so a
                // malformed notification is logged and dropped rather than reaching the listener
                // thread.
                throw new IllegalArgumentException("Unknown notification type: " + type);
            }

            // The notification is queued only after its type was recognised, so unknown types
            // never enter the pending list.
            if (delay) {
                boolean queued;
                synchronized (pendingNotifications) {
                    queued = delayNotifications;
                    if (queued) {
                        Log.d(TAG, "Delaying notification: " + notification);
                        pendingNotifications.add(notification);
                    }
                }
                if (!queued) {
                    dispatchNotification(notification, false);
                }
            }
        } catch (IllegalArgumentException iae) {
            Log.e(TAG, "Invalid notification: '" + notification + "'", iae);
            return;
        }

    }

    private boolean delayNotifications;
    private ArrayList<CiNotification> pendingNotifications = new ArrayList<CiNotification>();

    // Empty c-tor not allowed
    CiController() {
        throw new IllegalStateException("Cannot instantiate using the default c-tor, use the parametrized one instead!");
    }

    public void disconnect() {
        Log.d(TAG, "Disconnecting from CiManager");
        ciManager.disconnect();
    }

    public boolean isConnected() {
        Log.d(TAG, "isConnected from CiManager");
        return ciManager.isConnected();
    }

    public boolean addManagerStateListener(ManagerStateListener listener) {
        Log.d(TAG, "addManagerStateListener: " + listener);
        return ciManager.addManagerStateListener(listener);
    }

    public boolean removeManagerStateListener(ManagerStateListener listener) {
        Log.d(TAG, "removeManagerStateListener: " + listener);
        return ciManager.removeManagerStateListener(listener);
    }

    CiController(Context context) {
        mContext = context;
        // The notification listener is registered at construction, so notifications may arrive
        // before any card, menu or host listener is registered.
        this.ciManager = TvManager2.getInstance().getTunerClient(context);
        ciManager.addListener(new CiListener() {
            @Override
            public void onCiStatus(final String notificationText) {
                Log.v(TAG, "CI notification: " + notificationText);
                // Every incoming notification may be queued; flushPendingNotifications replays it
                // later.
                dispatchNotification(new CiNotification(notificationText), true);
            }
        });
    }

    //--------------------------------------------------------------------------------
    // Notification delay support
    //--------------------------------------------------------------------------------

    /**
     * Causes the {@code CiController} to queue MMI, card and host
     * notifications from the CAM instead of dispatching them, until
     * {@link #flushPendingNotifications} is called.  System ID
     * notifications are always dispatched immediately.
     *
     * @param enabled {@code false} to enable notifications, true to
     * enable notification delays.
     */
    public void setDelayNotifications(final boolean enabled) {
        // Locks on the pending list so that toggling the flag and queueing share one monitor.
        synchronized(pendingNotifications) {
            delayNotifications = enabled;
        }
    }

    /**
     * Clear all pending notifications without dispatching them.
     */
    public void clearPendingNotifications() {
        synchronized(pendingNotifications) {
            pendingNotifications.clear();
        }
    }

    /**
     * Dispatches all CAM notifications that were queued up while
     * {@link #setDelayNotifications notification delay are enabled}.
     */
    public void flushPendingNotifications() {
        ArrayList<CiNotification> toFlush;
        synchronized(pendingNotifications) {
            // Copies and clears under the lock, then dispatches outside it, so listener callbacks
            // never run while holding the lock and new notifications may queue during the flush.
            toFlush = new ArrayList<CiNotification>(pendingNotifications);
            pendingNotifications.clear();
        }

        for (CiNotification n : toFlush) {
            dispatchNotification(n, false);
        }
    }

    //--------------------------------------------------------------------------------
    // CAM Status handling
    //--------------------------------------------------------------------------------

    /**
     * Handler for CAM insertion and removal events.  To receive CAM plug/unplug
     * notifications, application developers must register a handler for these events.
     *
     * @see CiController#registerCardListener(CiController.CardListener)
     *
     */
    public static interface CardListener {
        /**
         * Called when a CAM has been inserted.
         */
        void onCardInserted();

        /**
         * Called when the CAM has reported its application name.
         */
        void onCardNamed(String appName);

        /**
         * Called with the system ID status of the CAM, one of
         * {@link #STATUS_WAIT}, {@link #STATUS_READY},
         * {@link #STATUS_MATCHED} or {@link #STATUS_UNMATCHED}.
         */
        void onSystemId(byte status);

        /**
         * Called when the CAM has been removed.
         */
        void onCardRemoved();
    }

    /**
     * Registers a callback to be invoked when the status of the CAM
     * changes.  Registering the same callback twice has no effect.
     *
     * @param cardListener The callback to register; must not be null
     *
     * @see CardListener
     * @see #clearCardListeners()
     */
    public void registerCardListener(CardListener cardListener) {
        Log.d(TAG, "registerCamStatusListener: " + cardListener);
        if (cardListener == null) {
            throw new IllegalArgumentException();
        }
        // Registration synchronizes on this so the check and add are atomic; the copy-on-write
        // list lets removal, clearing and the dispatch loops run safely without the lock.
        synchronized (this) {
            if (!cardListeners.contains(cardListener)) {
                cardListeners.add(cardListener);
            }
        }
    }

    /**
     * Unregisters a callback to be invoked when the status of the CAM changes.
     * The callback must have registered previously using {@link
     * CiController#registerCardListener(CardListener)}
     */
    public void removeCardListener(CardListener cardListener) {
        Log.d(TAG, "removeCamStatusListener: " + cardListener);
        cardListeners.remove(cardListener);
    }

    /**
     * Unregisters all previously-registered callbacks to be invoked when the status
     * of the CAM changes.
     */
    public void clearCardListeners() {
        Log.d(TAG, "clearCamStatusListeners");
        cardListeners.clear();
    }

    private List<CardListener> cardListeners = new CopyOnWriteArrayList<CardListener>();

    //--------------------------------------------------------------------------------
    // MMI support
    //--------------------------------------------------------------------------------

    /**
     * Handler for MMI events sent by the CAM, for example in response to {@link
     * CiController#enterMenu()}.
     *
     * @see CiController#registerMenuListener(CiController.MenuListener)
     */
    public static interface MenuListener {
        /**
         * The CAM has sent an enquiry.  When the user responds,
         * {@link CiController.Enquiry#answer(boolean, String)} should be called.
         */
        void onEnquiry(Enquiry e);
        /**
         * The CAM has sent a menu or list.  When the user selects an
         * option, {@link CiController.Menu#select(int)} should be called.  If the menu is
         * closed for any reason, {@link CiController.Menu#cancel()} should be called.
         */
        void onMenu(Menu m);
        /**
         * Called if the dialog is closed from the CAM side.
         */
        void onClose(byte delay);
    }

    /**
     * Registers a callback to be invoked when the CAM initiates an MMI transaction.
     * Registering the same callback twice has no effect.  To unregister the
     * callbacks, call {@link #clearMenuListeners()}.
     *
     * @param menuListener The callback to register; must not be null
     *
     * @see MenuListener
     * @see #clearMenuListeners()
     */
    public void registerMenuListener(MenuListener menuListener) {
        Log.d(TAG, "registerMenuEnqUpdateListener: " + menuListener);
        if (menuListener == null) {
            throw new IllegalArgumentException();
        }
        synchronized (this) {
            if (!menuListeners.contains(menuListener)) {
                menuListeners.add(menuListener);
            }
        }
    }

    /**
     * Unregisters a callback to be invoked when the CAM initiates an MMI
     * transaction.  The callback must have registered previously using {@link
     * #registerMenuListener(MenuListener)}
     *
     * @param menuListener The callback to unregister
     *
     * @see MenuListener
     * @see #registerMenuListener(MenuListener)
     */
    public void removeMenuListener(MenuListener menuListener) {
        Log.d(TAG, "removeMenuEnqUpdateListener: " + menuListener);
        menuListeners.remove(menuListener);
    }

    /**
     * Unregisters all previously-registered callbacks to be invoked when the CAM
     * initiates an MMI transaction.
     */
    public void clearMenuListeners() {
        Log.d(TAG, "clearMenuEnqUpdateListeners");
        menuListeners.clear();
    }

    private List<MenuListener> menuListeners = new CopyOnWriteArrayList<MenuListener>();

    /**
     * Handler for host-control events sent by the CAM, including tuning
     * and replace requests.
     *
     * @see CiController#registerHostControlListener(CiController.HostControlListener)
     */
    public static interface HostControlListener {
        /**
         * Called when the CAM requests a tune.
         */
        void onTune(AbstractChannelInfo channelInfo);

        /**
         * Called when the CAM requests a replace event.
         */
        void onReplace();

        /**
         * Called when the CAM requests that existing replace events should be cleared.
         */
        void onClearReplace();
    }

    /**
     * Registers a callback to be invoked when the CAM initiates a request to the host.
     * Registering the same callback twice has no effect.  To unregister the
     * callbacks, call {@link #clearHostControlListeners()}.
     *
     * @param hostControlListener The callback to register; must not be null
     *
     * @see HostControlListener
     * @see #clearHostControlListeners()
     */
    public void registerHostControlListener(HostControlListener hostControlListener) {
        Log.d(TAG, "registerCamHostControlListener: " + hostControlListener);
        if (hostControlListener == null) {
            throw new IllegalArgumentException();
        }
        synchronized (this) {
            if (!hostControlListeners.contains(hostControlListener)) {
                hostControlListeners.add(hostControlListener);
            }
        }
    }

    /**
     * Unregisters a callback to be invoked when the CAM initiates a request to the host.
     * The callback must have registered previously using {@link
     * #registerHostControlListener(HostControlListener)}
     *
     * @param hostControlListener The callback to unregister
     *
     * @see #registerHostControlListener(HostControlListener)
     */
    public void removeHostControlListener(HostControlListener hostControlListener) {
        Log.d(TAG, "removeCamHostControlListener: " + hostControlListener);
        hostControlListeners.remove(hostControlListener);
    }

    /**
     * Unregisters all previously-registered callbacks to be invoked when the CAM
     * initiates a request to the host.
     */
    public void clearHostControlListeners() {
        Log.d(TAG, "clearCamHostControlListeners");
        hostControlListeners.clear();
    }

    private List<HostControlListener> hostControlListeners = new CopyOnWriteArrayList<HostControlListener>();

    //--------------------------------------------------------------------------------
    // MMI API (polling)
    //--------------------------------------------------------------------------------

    /**
     * Retrieves the number of physical modules that CiController is aware of.
     *
     * @return The total number of physical module slots managed by the CAM stack.
     */
    public int getSlotCount() {
        final String SUBCOMMAND = "slot count";

        // Returns 0 when the command fails or the first response field is not an integer.
        return sendCommand("get " + SUBCOMMAND) ? parseIntResponse(0, 0) : 0;

    }

    /**
     * Determines whether a specific CAM slot contains a device.
     *
     * @param slotIdx The index of the CAM slot to check.
     *
     * @return {@code true} if a device is attached to the slot; {@code
     * false} otherwise.
     */
    private boolean querySlotPresent(int slotIdx) {
        boolean result = false;
        final String SUBCOMMAND = "slot info";

        if (sendCommand("get " + SUBCOMMAND + " " + slotIdx)) {
            // Field 0 non-zero means a device is present; field 1 is parsed but its value is
            // discarded.
            result = parseIntResponse(0, 0) != 0;
            parseIntResponse(1, 0);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Determines whether the CAM is attached to the host.
     *
     * @return {@code true} if the CAM is attached; {@code false}
     * otherwise.
     */
    public boolean isSlotPresent() {
        return querySlotPresent(0);
    }

    /**
     * Retrieves the application name of the CAM in a slot.
     *
     * @param slotIdx The index of the CAM slot to check.
     *
     * @return The name reported by the CAM, or "Unknown" if it cannot
     * be determined.
     */

    private String queryAppName(int slotIdx) {
        final String SUBCOMMAND = "appname";
        String result = "Unknown";

        if (sendCommand("get " + SUBCOMMAND + " " + slotIdx)) {
            // Keeps "Unknown" if the first field is empty or missing.
            result = getResponseField(0, result);
        }

        return result;
    }

    public String getAppName() {
        return queryAppName(0);
    }

    public void closeMmi() {
        // Slot index is fixed at 0; only the first slot is addressed.
        sendCommand("mmi close " + 0);
    }



    //--------------------------------------------------------------------------------
    // MMI API (asynchronous)
    //--------------------------------------------------------------------------------

    private Menu currentMenu;

    private Enquiry currentEnquiry;

    /**
     * Returns the current menu.  This is the last menu to be
     * displayed, but may not necessarily be currently active.
     *
     * @return The current Menu, or null if no menu is present.
     */
    public Menu getCurrentMenu() {
        return currentMenu;
    }

    /**
     * Returns the current enquiry, if any.  This is the last enquiry to be
     * displayed by the CAM, but may not necessarily be active.
     *
     * @return The current Enquiry, or null if no enquiry is present.
     */
    public Enquiry getCurrentEnquiry() {
        return currentEnquiry;
    }

    /**
     * Attempts to invoke the CAM's main menu.
     *
     * @see #isSlotPresent
     */
    public void enterMenu() {
        // The slot query result is ignored; the menu command is sent regardless of whether a CAM
        // is present.
        isSlotPresent();
        sendCommand("mmi enter menu " + 0);
    }

    public void selectMenuItem(int index) {
        if (currentMenu != null) {
            currentMenu.select(index);
        }
    }

    public void cancelMenu() {
        if (currentMenu != null) {
            currentMenu.cancel();
        }
    }

     public void answerEnquiry(boolean blindAnswer, String answer) {
         if (currentEnquiry != null) {
             currentEnquiry.answer(blindAnswer, answer);
         }
     }

    private boolean lastSuccess = false;
    private String lastError = "";
    private String lastCommand = "";
    private String lastResponse = "";

    /**
     * Stores the command, raw response and error in fields that getResponseField and
     * parseIntResponse read afterwards, so those must be called right after the matching
     * sendCommand.
     */
    private boolean sendCommand(String command) {
        lastError = "";
        lastCommand = command;
        lastResponse = ciManager.ciCommand2(command);
        // A null response or one without an OK or ERR prefix counts as failure with error
        // INVALID_RESPONSE.
        if (lastResponse != null && lastResponse.startsWith("OK")) {
            lastSuccess = true;
        } else if (lastResponse != null && lastResponse.startsWith("ERR")) {
            // Text after "ERR" becomes the error, e.g. "ERR  busy" gives "busy".
            lastError = lastResponse.substring(3).trim();
            lastSuccess = false;
        } else {
            lastError = "INVALID_RESPONSE";
            lastSuccess = false;
        }
        if (lastSuccess) {
            Log.d(TAG, "Command: " + lastCommand + " -> " + lastResponse);
        } else {
            Log.e(TAG, "Command: " + lastCommand + " -> " + lastError);
        }
        return lastSuccess;
    }

    /**
     * Splits the text after the "OK" prefix into space-separated fields; a quoted field keeps its
     * spaces, e.g. OK 1 "a b" gives field 0 "1" and field 1 "a b".
     */
    private String getResponseField(int fieldIdx, String defVal) {
        if (!lastSuccess) {
            return defVal;
        }
        String response = lastResponse.substring(2).trim();
        StringBuilder sb = new StringBuilder();
        boolean inQuote = false;
        int curTok = 0;
        // Stops once the scan moves past the wanted field; an absent field leaves sb empty and
        // yields defVal.
        for (int i = 0; i < response.length() && curTok <= fieldIdx; i++) {
            char c = response.charAt(i);
            if (c == ' ') {
                if (inQuote) {
                    sb.append(c);
                } else if (sb.length() > 0) { // Ignore lead-in whitespace
                    if (curTok == fieldIdx) {
                        break;
                    }
                    curTok++;
                    sb.setLength(0);
                }
            } else if (c == '"' && !inQuote) {
                inQuote = true;
            } else if (c == '"' && inQuote) {
                if (curTok == fieldIdx) {
                    return sb.toString();
                }
                inQuote = false;
                curTok++;
                sb.setLength(0);
            } else if (c == '\\' && (i < response.length() - 1)) {
                i++;
                c = response.charAt(i);
                if (!inQuote || c != 'u' || (i > response.length() - 5)) {
                    sb.append(c);
                } else {
                    // Four hex digits follow the 'u'
                    String u16Str = response.substring(i + 1, i + 5);
                    try {
                        int u16 = Integer.parseInt(u16Str, 16);
                        sb.append((char)u16);
                        i += 4;
                    } catch (NumberFormatException nfe) {
                        // Invalid hex keeps the 'u' and lets the following characters be read
                        // normally.
                        sb.append(c);
                    }
                }
            } else {
                sb.append(c);
            }
        }

        return sb.length() == 0 ? defVal : sb.toString();
    }

    private int parseIntResponse(int fieldIdx, int defVal) {
        int ret;
        try {
            // The default is passed as a string so a missing field parses back to defVal.
            ret = Integer.parseInt(getResponseField(fieldIdx, ""+defVal));
        } catch (NumberFormatException nfe) {
            ret = defVal;
        }
        return ret;
    }

    private static String unescape(String src) {
        StringBuilder sb = new StringBuilder(src.length());

        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);

            // Needs at least six characters from i for the backslash, 'u' and four hex digits.
            if ((c != '\\') || (src.length() - i < 6) || (src.charAt(i + 1) != 'u')) {
                sb.append(c);
            } else {
                try {
                    c = (char)Integer.parseInt(src.substring(i + 2, i + 6), 16);
                    // Skips 'u' and the four digits; the loop increment covers the backslash.
                    i += 5;
                } catch (NumberFormatException nfe) {
                    // Not a valid escape; keep the backslash as-is.
                }
                sb.append(c);
            }
        }

        return sb.toString();
    }

    private static String escape(final String s) {
        // Six output characters per input is the worst case, every char escaped.
        StringBuilder sb = new StringBuilder(s.length() * 6);

        for(int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            if (c > 127 || c == '"' || c == '\\') {
                sb.append("\\u");
                sb.append(String.format("%04x", (int) c));
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * Represents an enquiry from the CAM that the user can answer with
     * a text via <code>answer</code>.
     */
    public static class Enquiry {
        private final CiController controller;
        private final CiNotification notification;

        Enquiry(CiController controller, CiNotification notification) {
            this.controller = controller;
            this.notification = notification;
        }

        public String getText() {
            return notification.getParamOrDefault("text", "");
        }

        public byte getAnswerLength() {
            // The cast keeps only the low 8 bits of the parsed value; a missing value gives 0.
            return (byte)notification.getIntParam("ans_txt_len");
        }

        public boolean isBlindAnswer() {
            return notification.getIntParam("blind_ans") != 0;
        }

        public void answer(boolean valid, String answer) {
            // Enquiry id defaults to 0 when absent; valid is sent as 1 or 0 and the answer is
            // escaped and quoted.
            controller.sendCommand("mmi enquiry answer " + notification.getIntParamOrDefault("id", 0) + " " + (valid ? 1 : 0) + " \"" + escape(answer) + "\"");
            // Clears the current enquiry only if it is still this one, so a newer enquiry is not
            // discarded.
            if (controller.currentEnquiry == this) {
                controller.currentEnquiry = null;
            }

        }
    }

    /**
     * Represents an object the user can use to interact with the CAM's main menu.
     * The value returned by <code>getChoices</code> corresponds to the values that
     * will be passed to <code>select</code> to choose the corresponding menu item.
     */
    public static class Menu {
        private final CiController controller;
        private final CiNotification notification;

        private final String[] choices;

        Menu(CiController controller, CiNotification notification) {
            this.controller = controller;
            this.notification = notification;

            final int choiceCount = notification.getIntParamOrDefault("choice_nb", -1);
            // A missing, non-positive or count of 255 or more produces no choices.
            if (choiceCount <= 0 || choiceCount >= 255) {
                choices = new String[0];
            } else {
                choices = new String[choiceCount];
                for (int i = 0; i < choices.length; i++) {
                    choices[i] = notification.getParamOrDefault("menu[" + i + "]", "");
                }
            }
        }

        public String getTitle() {
            return notification.getParamOrDefault("title", "");
        }

        public String getSubtitle() {
            return notification.getParamOrDefault("subtitle", "");
        }

        public String getBottomText() {
            return notification.getParamOrDefault("bottom", "");
        }

        public String[] getChoices() {
            return choices;
        }

        public void select(int choice) {
            // Choices are sent one-based, e.g. index 0 as 1; cancel passes -1, which is sent as 0.
            controller.sendCommand("mmi menu answer " + notification.getIntParamOrDefault("id", 0) + " " + (choice + 1));
            if (controller.currentMenu == this) {
                controller.currentMenu = null;
            }
        }

        public void cancel() {
            select(-1);
        }
    }

    //=========================================================================================
    // MMI notification processing
    //=========================================================================================

    private void handleMmiNotification(CiNotification notification) {
        Log.d(TAG, "handleMmiNotification: " + notification);

        final String subcommand = notification.getToken(1);
        if ("close".equals(subcommand)) {
            final int slot = notification.getIntParamOrDefault("slot", 0);
            // The cast keeps only the low 8 bits of close_delay.
            final byte delay = (byte)notification.getIntParamOrDefault("close_delay", 0);

            Log.d(TAG, "Notifying 'close' to (" + menuListeners.size() + ") MenuEnqUpdateListeners");
            for (MenuListener m : menuListeners) {
                m.onClose(delay);
            }
        } else if ("enquiry".equals(subcommand)) {
            // Replaces any previous enquiry before listeners are told.
            currentEnquiry = new Enquiry(this, notification);

            Log.d(TAG, "Notifying 'enquiry' to (" + menuListeners.size() + ") MenuEnqUpdateListeners");
            for (MenuListener m : menuListeners) {
                m.onEnquiry(currentEnquiry);
            }
        } else if ("menu".equals(subcommand) || "list".equals(subcommand)) {
            // Menus and lists share one Menu type and replace the previous current menu.
            currentMenu = new Menu(this, notification);

            Log.d(TAG, "Notifying '" + subcommand + "' to (" + menuListeners.size() + ") MenuEnqUpdateListeners");
            for (MenuListener m : menuListeners) {
                m.onMenu(currentMenu);
            }
        } else {
            throw new IllegalArgumentException("Invalid 'mmi' notification");
        }
    }


    //=========================================================================================
    // Card notification handling
    //=========================================================================================

    private void handleCardNotification(CiNotification notification) {
        Log.d(TAG, "handleCardNotification: " + notification);

        final String subcommand = notification.getToken(1);
        final int slotIdx = notification.getIntParamOrDefault("slot", 0);

        if ("inserted".equals(subcommand)) {
            for (CardListener l : cardListeners) {
                l.onCardInserted();
            }
        } else if ("named".equals(subcommand)) {
            // Queries the CAM for the name rather than reading it from the notification, which
            // sends a command from the dispatch path.
            final String appName = getAppName();
            for (CardListener l : cardListeners) {
                l.onCardNamed(appName);
            }
        } else if ("removed".equals(subcommand)) {
            for (CardListener l : cardListeners) {
                l.onCardRemoved();
            }
        } else {
            throw new IllegalArgumentException("Invalid 'card' notification");
        }
    }

    //=========================================================================================
    // System ID notification handling
    //=========================================================================================

    private void handleSystemIdNotification(CiNotification notification) {
        Log.d(TAG, "handleSystemidNotification: " + notification);

        final String subcommand = notification.getToken(1);
        final int slotIdx = notification.getIntParamOrDefault("slot", 0);

        // Unknown subcommands throw below, so this initial value is never delivered.
        byte status = CiController.STATUS_WAIT;
        if ("wait".equals(subcommand)) {
            status = CiController.STATUS_WAIT;
        } else if ("ready".equals(subcommand)) {
            status = CiController.STATUS_READY;
        } else if ("matched".equals(subcommand)) {
            status = CiController.STATUS_MATCHED;
        } else if ("unmatched".equals(subcommand)) {
            status = CiController.STATUS_UNMATCHED;
        } else {
            throw new IllegalArgumentException("Invalid 'card' notification");
        }

        for (CardListener l : cardListeners) {
            l.onSystemId(status);
        }
    }

    //=========================================================================================
    // Host control handling
    //=========================================================================================

    private void handleHostNotification(CiNotification notification) {
        Log.d(TAG, "handleHostNotification: " + notification);

        final String subcommand = notification.getToken(1);
        final int slotIdx = notification.getIntParamOrDefault("slot", 0);

        if ("tune".equals(subcommand)) {
            // Tune requests are only logged; onTune is never called here.
            Log.e(TAG, "host tune notification UNIMPLEMENTED");
        } else if ("replace".equals(subcommand)) {
            for (HostControlListener l : hostControlListeners) {
                l.onReplace();
            }
        } else if ("clear-replace".equals(subcommand)) {
            for (HostControlListener l : hostControlListeners) {
                l.onClearReplace();
            }
        } else {
            throw new IllegalArgumentException("Invalid 'host' notification");
        }
    }

    private class CiNotification {
        private final String raw;
        private final List<String> tokens;
        private final HashMap<String, String> params;

        public CiNotification(final String raw) {
            this.tokens = new ArrayList<String>();
            this.params = new HashMap<String, String>();
            this.raw = raw;

            // Splits on spaces outside double quotes; the quotes stay in the token, e.g. text="a
            // b" x=1 gives two tokens.
            StringBuilder sb = new StringBuilder();
            int i = 0;
            boolean inQuote = false;
            while (i < raw.length()) {
                final char c = raw.charAt(i);
                if (c == ' ') {
                    i++;
                    continue;
                } else {
                    while (i < raw.length()) {
                        final char tokenC = raw.charAt(i++);
                        if (!inQuote && tokenC == ' ') {
                            break;
                        } else if (tokenC == '"') {
                            // The quote state carries over between tokens, so an unbalanced quote
                            // swallows the rest of the line.
                            inQuote = !inQuote;
                        }
                        sb.append(tokenC);
                    }
                    tokens.add(sb.toString());
                    sb.setLength(0);
                }
            }

            if (sb.length() > 0) {
                tokens.add(sb.toString());
            }

            for (ListIterator<String> tokenIter = tokens.listIterator(); tokenIter.hasNext(); ) {
                final String token = tokenIter.next();

                final int equals = token.indexOf('=');
                if (equals < 0) {
                    continue;
                } else {
                    final int quote = token.indexOf('"');
                    // A quote before the '=' means a quoted string, not a key=value pair.
                    if (quote >= 0 && quote < equals) {
                        continue;
                    }
                }

                final String key = token.substring(0, equals);
                final String value = token.substring(equals+1);
                // Only values fully wrapped in quotes are stripped and unescaped; others are kept
                // verbatim.
                if (value.length() >= 2 && value.charAt(0) == '"' && value.charAt(value.length()-1) == '"') {
                    params.put(key, unescape(value.substring(1, value.length() - 1)));
                } else {
                    params.put(key, value);
                }
            }
        }

        public int size() {
            return tokens.size();
        }

        public String getToken(int idx) {
            // Out-of-range indexes give null, which the dispatch string comparisons treat as
            // unknown.
            return (idx < 0 || idx >= tokens.size()) ? null : tokens.get(idx);
        }

        public String getParam(String paramName) {
            return getParamOrDefault(paramName, null);
        }

        public String getParamOrDefault(String paramName, String defaultValue) {
            final String value = params.get(paramName);
            return value == null ? defaultValue : value;
        }

        public int getIntParam(String paramName) {
            return getIntParamOrDefault(paramName, 0);
        }

        public int getIntParamOrDefault(String paramName, int defaultValue) {
            int result = defaultValue;

            final String str = params.get(paramName);
            if (str != null) {
                try {
                    result = Integer.parseInt(str);
                } catch (NumberFormatException ignored) {
                    // result is already set to defaultValue
                }
            }

            return result;
        }

        @Override
        public String toString() {
            return raw;
        }
    }

}
