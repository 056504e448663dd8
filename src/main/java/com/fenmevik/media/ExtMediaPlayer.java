package com.fenmevik.media;

import android.media.MediaPlayer;
import android.media.Metadata;
import android.os.Parcel;
import android.util.Log;

import com.fenmevik.tv.common.PolicyConstants;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Extended MediaPlayer for trick play, audio track and subtitle selection
 * through extended invoke() commands of capable media players.
 *
 * The player reports a capability vector after CMD_GET_CAPABILITIES,
 * indexed by the command id minus the command base.
 *
 */

public class ExtMediaPlayer extends MediaPlayer {
    public final String TAG = "ExtMediaPlayer";

    public static final String MC_SERVICE_NAME = "media_player_mc";

    public enum PlayerState {
        NEW("Just created"),
        PREPARING("Preparing resources"),
        PREPARED("Prepared to play media"),
        STARTED("Playing media"),
        STOPPED("Playback is stopped"),
        PAUSED("Playback is paused"),
        REWINDING("Rewinding media"),
        FAST_FORWARDING("Fast Forwarding media"),
        ERROR("Error in player");

        private String mDescription;

        PlayerState(String description) {
            mDescription = description;
        }

        @Override
        public String toString() {
            return "player state: " + mDescription;
        }
    }

    /**
     * Commands of the extended player
     */

    private static final int CMD_UNKNOWN_8000 = 8000;

    /**
     * Used for obtaining the extended capabilities of the player
     *
     */
    private static final int CMD_GET_CAPABILITIES = CMD_UNKNOWN_8000 + 1;

    /**
     * Used for setting the trick play speed
     */
    private static final int CMD_SET_PLAY_MODE = CMD_UNKNOWN_8000 + 2;

    /**
     * This command will attempt to return all audio tracks
     */
    private static final int CMD_GET_AUDIO_TRACKS = CMD_UNKNOWN_8000 + 3;

    private static final int CMD_UNKNOWN_8004 = CMD_UNKNOWN_8000 + 4;

    /**
     * This command will attempt to return a list of all subtitle tracks
     */
    private static final int CMD_GET_SUBTITLE_TRACKS = CMD_UNKNOWN_8000 + 5;

    /**
     * This will set the current audio track
     */
    private static final int CMD_SET_AUDIO_TRACK = CMD_UNKNOWN_8000 + 6;

    private static final int CMD_UNKNOWN_8007 = CMD_UNKNOWN_8000 + 7;

    /**
     * This will set the current subtitle track
     */
    private static final int CMD_SET_SUBTITLE_TRACK = CMD_UNKNOWN_8000 + 8;

    /**
     * This will set the current external subtitle source
     */
    private static final int CMD_SET_SUBTITLE_SOURCE = CMD_UNKNOWN_8000 + 9;

    /**
     * This will set the current subtitle attributes
     */
    private static final int CMD_SET_SUBTITLE_ATTR = CMD_UNKNOWN_8000 + 10;

    /**
     * Index of the highest command supported
     */
    private static final int MAX_COMMAND_INDEX = 10;

    /**
     * Forward / reverse play speeds
     */
    public static final int SPEED_MINUS_32 = -32;
    public static final int SPEED_MINUS_16 = -16;
    public static final int SPEED_MINUS_8 = -8;
    public static final int SPEED_MINUS_4 = -4;
    public static final int SPEED_MINUS_2 = -2;
    public static final int SPEED_MINUS_1 = -1;

    public static final int SPEED_1 = 1;
    public static final int SPEED_2 = 2;
    public static final int SPEED_4 = 4;
    public static final int SPEED_8 = 8;
    public static final int SPEED_16 = 16;
    public static final int SPEED_32 = 32;

    /**
     * Id of the screen share silo
     */
    public static final String SCREEN_SHARE_ID = Integer.toString(
            PolicyConstants.SiloType.SCREEN_SHARE.getCode());

    /**
     * Speed sets for reverse and forward play.
     */
    public static final List<Integer> SPEED_SET_REVERSE = Collections
            .unmodifiableList(Arrays.asList(
                    SPEED_MINUS_1, SPEED_MINUS_4));

    public static final List<Integer> SPEED_SET_FORWARD =  Collections
            .unmodifiableList(Arrays.asList(
                    SPEED_4, SPEED_8));

    public static final List<Integer> SPEED_SET_ALL_REVERSE = Collections
            .unmodifiableList(Arrays.asList(
                    SPEED_MINUS_1, SPEED_MINUS_2, SPEED_MINUS_4, SPEED_MINUS_8,
                    SPEED_MINUS_16, SPEED_MINUS_32));

    public static final List<Integer> SPEED_SET_ALL_FORWARD =  Collections
            .unmodifiableList(Arrays.asList(
                    SPEED_2, SPEED_4, SPEED_8, SPEED_16, SPEED_32));

    /**
     * Capability vector reported by the player, null until it has been
     * loaded successfully.
     */
    private boolean mCapabilities[] = null;

    /**
     * Last subtitle track set successfully
     */
    private int mSubtitleTrack = -1;

    /**
     * Default constructor
     */
    public ExtMediaPlayer() {
        super();

        try {
            /* setPlayerType is not public API, call it through
             * reflection where it is present
             */
            Method setPlayerType = MediaPlayer.class.getMethod(
                    "setPlayerType", Integer.TYPE);

            // setPlayerType is passed 6 where it exists. Any reflection failure leaves the default
            // player type in place.
            setPlayerType.invoke(this, 6);

        } catch (Exception e) {
            // not fatal
        }
    }

    /**
     * @return true if the player reports support for CMD_SET_PLAY_MODE
     */
    public boolean canSkipChapter() {
        // Every check queries the player again. A failed query keeps the last loaded vector, or
        // null.
        loadCapabilities();

        // The index is the command id minus 8000, here 2. A missing or short vector reports false.
        return (mCapabilities != null && mCapabilities.length >= MAX_COMMAND_INDEX) ?
                mCapabilities[(CMD_SET_PLAY_MODE - CMD_UNKNOWN_8000)] : false;
    }

    /**
     * @return true if the player reports support for CMD_SET_PLAY_MODE
     */
    public boolean canChangeSpeed() {
        loadCapabilities();

        // The entry at index 2 (CMD_SET_PLAY_MODE) must be true.
        return (mCapabilities != null && mCapabilities.length >= MAX_COMMAND_INDEX) ?
                mCapabilities[(CMD_SET_PLAY_MODE - CMD_UNKNOWN_8000)] : false;
    }

    /**
     * @return true if the player reports support for CMD_SET_AUDIO_TRACK
     */
    public boolean canSelectAudio() {
        loadCapabilities();

        return (mCapabilities != null && mCapabilities.length >= MAX_COMMAND_INDEX) ?
                mCapabilities[(CMD_SET_AUDIO_TRACK - CMD_UNKNOWN_8000)] : false;
    }

    /**
     * Set the current playing speed of the trick play capable player.
     *
     * @param speed the playing speed to set
     */
    public void setPlayMode(int speed) {
        // Only the range -32..32 is enforced. 0 and values between the listed speeds are still
        // sent to the player.
        if (speed < SPEED_MINUS_32 ||  speed > SPEED_32) {
            Log.w(TAG, "Unsupported play mode " + speed);
            return;
        }

        Parcel request = newRequest();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_SET_PLAY_MODE);
        request.writeInt(speed);

        int result = invokeRequest(request, reply);

        if (result != 0) {
            // Failures are only logged; the caller gets no result.
            Log.v(TAG, "setPlayMode failed : " + result);
        }
    }

    /**
     * @return all subtitle tracks available for the current video source
     */
    public List<SubtitleTrackInfo> getAllSubtitleTracks() {
        List <SubtitleTrackInfo> result = new LinkedList<SubtitleTrackInfo>();
        Parcel request = newRequest();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_GET_SUBTITLE_TRACKS);

        int rc = invokeRequest(request, reply);
        if (rc != 0) {
            Log.v(TAG, "getAllSubtitleTrackInfo failed : " + rc);
        } else {
            // After the status int, the reply holds a typed array of tracks. On failure the
            // returned list is empty, never null.
            SubtitleTrackInfo[] resultArr = reply.createTypedArray(SubtitleTrackInfo.CREATOR);
            result.addAll(Arrays.asList(resultArr));
        }

        return result;
    }

    /**
     * Set a new subtitle source for the player.
     *
     * @param uri the URI to set as a new source of subtitles for the movie
     */
    public void setSubtitleSource(String uri) {
        Parcel request = newRequest();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_SET_SUBTITLE_SOURCE);
        request.writeString(uri);

        int rc = invokeRequest(request, reply);
        if (rc != 0) {
            Log.v(TAG, "setSubtitleDataSource failed : " + rc);
        }
    }

    /**
     * Set the current subtitle track to show
     *
     * @param ordinal the index into the list of subtitle tracks info obtained
     *         by getAllSubtitleTracks.
     *
     * @see #getAllSubtitleTracks
     *
     */
    public void setSubtitleTrack(int ordinal) {

        Parcel request = newRequest();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_SET_SUBTITLE_TRACK);
        request.writeInt(ordinal);

        int rc = invokeRequest(request, reply);
        if (rc != 0) {
            Log.v(TAG, "setSubtitleTrack failed : " + rc);
        } else {
            // The track is stored only when the player accepts it, so restoreSubtitleTrack resends
            // the last accepted ordinal, not counting disableSubtitle. Before any success it is -1.
            mSubtitleTrack = ordinal;
        }
    }

    /**
     * Restore the previously set subtitle track.
     */
    public void restoreSubtitleTrack() {
        setSubtitleTrack(mSubtitleTrack);
    }

    /**
     * Disable subtitle, does not clear track.
     * Can use restoreSubtitleTrack to get back old track.
     */
    public void disableSubtitle() {
        int track = mSubtitleTrack;
        setSubtitleTrack(-1);
        mSubtitleTrack = track;
    }

    /**
     * Return The list of audio tracks in the video.
     * @return list of audio track.
     *
     */

    public List<AudioTrackInfo> getAllAudioTracks() {
        List <AudioTrackInfo> result = new LinkedList<AudioTrackInfo>();
        Parcel request = newRequest();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_GET_AUDIO_TRACKS);

        int rc = invokeRequest(request, reply);
        if (rc != 0) {
            Log.v(TAG, "getAllAudioTrackInfo failed : " + rc);
        } else {
            AudioTrackInfo[] resultArr = reply.createTypedArray(AudioTrackInfo.CREATOR);
            result.addAll(Arrays.asList(resultArr));
        }

        return result;
    }

    /**
     * Set the current subtitle attributes.
     * @param attr the attributes to set
     *
     */
    public void setSubtitleAttr(SubtitleAttr attr) {

        Parcel request = newRequest();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_SET_SUBTITLE_ATTR);

        // Attributes follow the command id, in SubtitleAttr's own parcel layout.
        attr.writeToParcel(request, 0);

        int rc = invokeRequest(request, reply);
        if (rc != 0) {
            Log.v(TAG, "setSubtitleAttr failed : " + rc);
        }
    }

    /**
     * Set the current audio track to play
     *
     * @param ordinal the index into the list of audio tracks info obtained
     *         by getAllAudioTracks.
     *
     * @see #getAllAudioTracks
     *
     */
    public void setAudioTrack(int ordinal) {
        Parcel request = newRequest();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_SET_AUDIO_TRACK);
        request.writeInt(ordinal);

        int rc = invokeRequest(request, reply);
        if (rc != 0) {
            Log.v(TAG, "setAudioTrack failed : " + rc);
        }
    }

    /**
     * Fetch the player metadata and wrap it in an accessor.
     *
     * @param updateOnly passed on as the update only flag of getMetadata
     * @param applyFilter passed on as the apply filter flag of getMetadata
     * @return the metadata accessor, or null if metadata is unavailable.
     * @see Metadata
     */
    public MetadataAccessor fetchMetadata(boolean updateOnly, boolean applyFilter) {
        Metadata m = getMetadata(updateOnly, applyFilter);
        // A null from getMetadata is passed through as null.
        return (m == null) ? null : new MetadataAccessor(m);
    }

    /**
     * Load the player capabilities vector from the player. This is done
     * on every capability check.
     */
    private void loadCapabilities() {

        Parcel request = newRequest();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_GET_CAPABILITIES);

        int rc = invokeRequest(request, reply);
        if (rc != 0) {
            Log.v(TAG, "getCapabilities failed : " + rc + " Assuming standard player");
        } else {
            // A successful reply replaces the whole vector.
            mCapabilities = reply.createBooleanArray();

            Log.v(TAG, "Extended player, " + mCapabilities.length + " commands supported");
        }
    }

    /**
     * Helper method to perform invoke operations with the
     * correct type of handling.
     *
     * @param request prepared request parcel
     * @param reply expected reply parcel
     * @return the error code of the invocation or -1 if a
     *         RuntimeException was caught
     */
    private int invokeRequest(Parcel request, Parcel reply) {
        try {
            // A RuntimeException from invoke maps to -1, so callers treat it like any non-zero
            // status.
            invoke(request, reply);
        } catch (RuntimeException e) {
            Log.w(TAG, "doInvoke failure: " + e);
            return -1;
        }

        // The first int of the reply is the status. Later reads by the caller continue after it.
        return reply.readInt();
    }

    /**
     * Fetch the default audio track of the player.
     * @param force not used
     * @return the first audio track if more than one track exists, else null
     */
    public AudioTrackInfo getDefaultAudioTrack(boolean force) {
        List<AudioTrackInfo> audioTrks = getAllAudioTracks();

        // A single track gives null; only with two or more is the first track returned. The list
        // here is never null.
        if (audioTrks != null && audioTrks.size() > 1) {
            return audioTrks.get(0);
        }

        return null;
    }
}
