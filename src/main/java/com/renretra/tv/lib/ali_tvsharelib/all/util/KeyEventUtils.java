/*
 * Static helpers for Android key handling: they classify a KeyEvent by action and key code, map
 * D-pad keys to View focus directions and build short debug strings. KeyTracker remembers one key
 * code, so a caller can start tracking on key down and, on key up, act only if the same key is
 * still tracked, then reset it.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.view.KeyEvent;
import android.view.View;

/**
 * Utils about key event.
 * */
public class KeyEventUtils {

    /**
     * Bit flags for describeKey; each uses its own bit, so they can be OR-ed together.
     */
    public static final int FLAG_ACTION = 1;
    public static final int FLAG_REPEAT = 1 << 1;

    /**
     * Get string key event code.
     * */
    public static String keyCodeName(int keyCode) {
        return KeyEvent.keyCodeToString(keyCode);
    }

    /**
     * Get string key name from {@link KeyEvent}.
     * */
    public static String keyName(KeyEvent event) {
        return KeyEvent.keyCodeToString(event.getKeyCode());
    }

    public static boolean isKeyDown(KeyEvent event) {
        return KeyEvent.ACTION_DOWN == event.getAction();
    }

    public static boolean isFirstKeyDown(KeyEvent event) {
        // A held key repeats ACTION_DOWN with a rising repeat count; only a count of 0 marks the
        // first press.
        return KeyEvent.ACTION_DOWN == event.getAction()
                && event.getRepeatCount() == 0;
    }

    public static boolean isKeyUp(KeyEvent event) {
        return KeyEvent.ACTION_UP == event.getAction();
    }

    /**
     * Return true if is direction key.
     * */
    public static boolean isDirectionKey(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Return true if is enter key.
     * */
    public static boolean isEnterKey(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        // D-pad centre, the main Enter key and keypad Enter all count as confirm.
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                keyCode == KeyEvent.KEYCODE_ENTER ||
                keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
    }

    public static boolean isBackKey(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        // Back, gamepad B and Escape all count as back.
        return keyCode == KeyEvent.KEYCODE_BACK ||
                keyCode == KeyEvent.KEYCODE_BUTTON_B ||
                keyCode == KeyEvent.KEYCODE_ESCAPE;
    }

    /**
     * Convert key event to focus direction.
     * */
    public static int toFocusDirection(KeyEvent event) {
        // Only the four D-pad keys map to a direction; any other key fails the precondition, and
        // -1 is returned if the check lets the call go on.
        int result = -1;
        if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
            result = View.FOCUS_UP;
        } else if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()) {
            result = View.FOCUS_DOWN;
        } else if (KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode()) {
            result = View.FOCUS_LEFT;
        } else if (KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode()) {
            result = View.FOCUS_RIGHT;
        } else {
            Preconditions.check(false);
        }
        return result;
    }

    /**
     * Describe key event.
     *
     * @param flags, you can use |(or) operator to concat multiple flags,
     *             for example:
     *             {@code FLAG_ACTION | FLAG_REPEAT}.
     * */
    public static String describeKey(KeyEvent event, int flags) {
        // Example: DPAD_UP pressed down with FLAG_ACTION | FLAG_REPEAT gives "KEYCODE_DPAD_UP~act
        // 0~repeat 0"; flags of 0 give the key name alone.
        String desc = keyName(event);
        if ((flags & FLAG_ACTION) != 0) {
            desc += "~act " + event.getAction();
        }
        if ((flags & FLAG_REPEAT) != 0) {
            desc += "~repeat " + event.getRepeatCount();
        }
        return desc;
    }

    /**
     * Used to track down key from key down to key up.
     * */
    public static class KeyTracker {
        /**
         * 0 is KEYCODE_UNKNOWN and serves as the mark for no key being tracked.
         */
        private int trackedKeyCode = 0;

        /**
         * Start tracking the specified key.
         * */
        public void startTracking(KeyEvent event) {
            // Replaces any key already tracked; only one key is followed at a time.
            trackedKeyCode = event.getKeyCode();
        }

        /**
         * Return true if not tracked any key.
         * */
        public boolean isReset() {
            return trackedKeyCode == 0;
        }

        /**
         * Return true if is tracking specified key.
         * */
        public boolean isTracking(KeyEvent event) {
            // When nothing is tracked, this is true only for an event whose code is also 0.
            return event.getKeyCode() == trackedKeyCode;
        }

        public String describeTrackedKey() {
            return keyCodeName(trackedKeyCode);
        }

        public void reset() {
            trackedKeyCode = 0;
        }
    }
}
