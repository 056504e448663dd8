/*
 * Shared action strings, intent extra keys, setting keys for the current and previous silo,
 * numeric event types and two enums naming input sources and silos. The only method here is
 * SiloType.getCode, so changing any value changes what every sender and receiver of these keys
 * must agree on.
 */
package com.fenmevik.tv.common;

public class PolicyConstants {

    /**
     * Built from the class name when the class loads, so the value is
     * "com.fenmevik.tv.common.PolicyConstants.PendingIntent"; moving or renaming this class
     * changes the key.
     */
    public final static String EXTRA_PENDING_INTENT = PolicyConstants.class.getName() + ".PendingIntent";


    /**
     * Same scheme as the pending intent key, giving
     * "com.fenmevik.tv.common.PolicyConstants.OverlayIntent".
     */
    public final static String EXTRA_OVERLAY_INTENT = PolicyConstants.class.getName() + ".OverlayIntent";

    public final static String ACTION_SILO_ANIMATION_COMPLETE = "com.fenmevik.tv.policy.SILO_ANIMATION_COMPLETE";

    /**
     * Event types run from 1 to 8 with no gaps.
     */
    public final static int SILO_EVENT_TYPE_1 = 1;
    public final static int SILO_EVENT_TYPE_2 = 2;
    public final static int SILO_EVENT_TYPE_3 = 3;
    public final static int SILO_EVENT_TYPE_4 = 4;
    public final static int SILO_EVENT_TYPE_5 = 5;
    public final static int SILO_EVENT_TYPE_6 = 6;
    public final static int SILO_EVENT_TYPE_7 = 7;
    public final static int SILO_EVENT_TYPE_8 = 8;

    public final static String ACTION_SILO_CHANGED = "com.fenmevik.tv.systemui.SILO_CHANGED";

    public final static String ACTION_CURRENT_SILO = "com.fenmevik.tv.systemui.CURRENT_SILO";

    public final static String ACTION_SILO_EVENT = "com.fenmevik.tv.policy.SILO_EVENT";

    public final static String EXTRA_SILO_PROG_KEY  = "silo_prog_key";

    public final static String EXTRA_SILO_OFFSET  = "silo_offset";

    public final static String ACTION_SILO_INPUT_SOURCE_COMPLETE = "com.fenmevik.tv.systemui.SILO_INPUT_SOURCE_COMPLETE";

    public final static String EXTRA_SILO_NAME = "silo_name";

    /**
     * Each previous-silo key (silo, type, input id) has a matching current-silo key below; only
     * the current group also has a package name key.
     */
    public static final String SETTING_PREVIOUS_SILO = "fenmevik_previous_silo";

    public static final String SETTING_PREVIOUS_SILO_TYPE = "fenmevik_previous_silo_type";

    public static final String SETTING_PREVIOUS_SILO_INPUT_ID = "fenmevik_previous_silo_input_id";

    public static final String SETTING_CURRENT_SILO = "fenmevik_current_silo";

    public static final String SETTING_CURRENT_SILO_TYPE = "fenmevik_current_silo_type";

    public static final String SETTING_CURRENT_SILO_INPUT_ID = "fenmevik_current_silo_input_id";

    public static final String SETTING_CURRENT_SILO_PACKAGE_NAME = "fenmevik_current_silo_package_name";

    public final static String EXTRA_SILO_INPUT_SRC_ID   = "silo_input_src_id";

    public final static String EXTRA_SILO_COMPONENT_NAME  = "silo_component_name";

    public final static String ACTION_SILO_LAUNCH_EVENT = "com.fenmevik.tv.policy.SILO_LAUNCH_EVENT";

    public static final String SCREEN_SHARE_NAME = "ScreenShare";

    public final static String ACTION_SILO_SWITCH_EVENT = "com.fenmevik.tv.policy.SILO_SWITCH_EVENT";

    /**
     * 64 is 1 << 6, above every event type value 1 to 8, so OR-ing it into an event type leaves
     * the type readable from the low bits.
     */
    public final static int SILO_EVENT_FLAG = 64;

    /**
     * Carries no explicit codes, so anything relying on ordinal() or on the order of values()
     * changes if constants are reordered or inserted.
     */
    public enum InputSourceType {
        LIVE_TV,
        VOD,
        MEDIA_CENTER,
        APP_CENTER,
        HDMI,
        COMPONENT,
        AV,
        VGA,
        TUNER,
        SCREEN_SHARE,
        MIX,
        DVBC,
        GAME_CENTER,
        THIRD_PARTY,
    }

    /**
     * Each silo carries a fixed code returned by getCode, and no two constants share a code;
     * unlike ordinal(), the code does not depend on declaration order.
     */
    public enum SiloType {
       LIVE_TV             (2561),
       VOD                 (2562),
       MEDIA_CENTER        (2563),
       APP_CENTER          (2564),
       SCREEN_SHARE        (2565),
       MIX                 (2566),
       HDMI1               (1281),
       HDMI2               (1282),
       HDMI3               (1283),
       HDMI4               (1284),
       COMPONENT           (769),
       AV1                 (1025),
       AV2                 (1026),
       VGA                 (2049),
       TUNER               (257),
       DVBC                (2567),
       GAME_CENTER         (2568),
       THIRD_PARTY1        (2625),
       THIRD_PARTY2        (2626),
       THIRD_PARTY3        (2627),
       THIRD_PARTY4        (2628);

       private final int code;

        private SiloType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
