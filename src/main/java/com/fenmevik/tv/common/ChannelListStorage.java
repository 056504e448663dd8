package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.service.handlers.TvNative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles channel database operations.
 */
public class ChannelListStorage extends AbstractChannelSource {

    private static final String TAG = "O00O00o";

    private final boolean DEBUG = false;

    /**
     * 256 selects the analog path and 512 the digital path. Any other value makes loadChannels
     * return null and clearAll return false.
     */
    private final int sourceType;

    @Override
    public boolean set(int keyId, List<? extends AbstractChannelInfo> list) {
        return applyChangesFor(keyId, list);
    }

    @Override
    public boolean apply(List<? extends AbstractChannelInfo> list) {
        return applyChanges(list);
    }

    @Override
    public List<? extends AbstractChannelInfo> get(int keyId) {
        return getChannelsFor(keyId);
    }

    @Override
    public List<? extends AbstractChannelInfo> load() {
        return loadChannels();
    }

    /**
     * Constructs a new instance of {@code ChannelListStorage}.
     *
     * @param sourceType the source type for this storage helper (256: analog, 512: digital)
     */
    public ChannelListStorage(int sourceType) {
        this.sourceType = sourceType;
        // A create, update or delete mode must be set before applyChanges. Left at ACTION_NONE,
        // every item makes applyChanges return false.
        mode = ChannelSource.ACTION_NONE;
    }

    /**
     * Called to apply the current internal list changes to the database.
     *
     * @return the result
     */
    public boolean applyChanges(List<? extends AbstractChannelInfo> list) {
        // allSuc holds the overall result. failCount counts only native calls that returned
        // non-zero, so an unknown mode clears allSuc without raising failCount.
        boolean allSuc = true;
        int failCount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (sourceType == 256) {
                // The cast requires every element to match the source type. A DtvChannelInfo in an
                // analog store throws ClassCastException.
                AtvChannelInfo atv = (AtvChannelInfo) list.get(i);
                switch (mode) {
                    case ChannelSource.ACTION_CREATE:
                        // The native calls return 0 on success. One failure does not stop the
                        // loop, so the remaining items are still sent.
                        if (TvNative.atv_createChannel_native(atv) != 0) {
                            allSuc = false;
                            ++failCount;
                        }
                        break;
                    case ChannelSource.ACTION_UPDATE:
                        if (TvNative.atv_updateChannel_native(atv) != 0) {
                            allSuc = false;
                            ++failCount;
                        }
                        break;
                    case ChannelSource.ACTION_DELETE:
                        if (TvNative.atv_deleteChannel_native(atv) != 0) {
                            allSuc = false;
                            ++failCount;
                        }
                        break;
                    default:
                        allSuc = false;
                        break;
                } // switch
            } else if (sourceType == 512) {
                DtvChannelInfo dtv = (DtvChannelInfo) list.get(i);
                switch (mode) {
                    case ChannelSource.ACTION_CREATE:
                        if (TvNative.dtv_createChannel_native(dtv) != 0) {
                            allSuc = false;
                            ++failCount;
                        }
                        break;
                    case ChannelSource.ACTION_UPDATE:
                        if (TvNative.dtv_updateChannel_native(dtv) != 0) {
                            allSuc = false;
                            ++failCount;
                        }
                        break;
                    case ChannelSource.ACTION_DELETE:
                        if (TvNative.dtv_deleteChannel_native(dtv) != 0) {
                            allSuc = false;
                            ++failCount;
                        }
                        break;
                    default:
                        allSuc = false;
                        break;
                } // switch
            } // else if
        } // for

        /*
         * After creating channels, read back the IDs assigned by the native layer. New channels
         * are appended at the end of the native list, so the last IDs belong to this batch.
         */
        if (mode == ChannelSource.ACTION_CREATE) {

            // The count stays -10001 only when the source type is neither analog nor digital, and
            // it is then logged as the error code.
            int count = -10001;
            ChannelInfo ids = new ChannelInfo();

            if (sourceType == 256) {
                count = TvNative.atv_getChannelCountWithIds_native(ids);
            } else if (sourceType == 512) {
                count = TvNative.dtv_getChannelCountWithIds_native(ids);
            }

            // A failed native read is only logged, and ids is still read below.
            if (count != 0) {
                Log.e(TAG, "Can not get channel IDs from Native layer! Error code: " + count);
            }

            int ciCount = ids.getChannelCount();
            int chanNums[] = ids.getChannelIds();

            // Any failed create returns false before IDs are assigned, and mode keeps its current
            // value.
            if (failCount != 0) {
                Log.e(TAG, "There were " + failCount + " errors from Native layer!");
                return false;
            } else {
                // IDs are matched to the batch by position, relying on the native layer appending
                // in list order.
                if (ciCount == list.size()) {
                    for (int i = 0; i < ciCount; i++) {
                        list.get(i).setServiceId(chanNums[i]);
                    }
                } else if (ciCount > list.size()) {
                    // Example: a batch of 3 appended to a native list that now holds 10 gives
                    // offset 7, so the batch gets ids[7], ids[8] and ids[9].
                    int offset = ciCount - list.size();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setServiceId(chanNums[offset + i]);
                    }
                } else {
                    // With fewer native channels than the batch, the IDs cannot be matched. This
                    // also returns false and leaves mode unchanged.
                    Log.e(TAG, "The system has less channels: " + ciCount
                        + " than the batch that just got appended: " + list.size());
                    return false;
                }
            }
        }

        // Resetting here means each batch needs a fresh action. The early false returns above skip
        // this step.
        mode = ChannelSource.ACTION_NONE;
        return allSuc;
    }

    /**
     * Loads the channels for this current storage helper from the native layer.
     *
     * @return the list, or null for an unknown source type.
     */
    public List<? extends AbstractChannelInfo> loadChannels() {
        if (sourceType == 256) {
            List<AtvChannelInfo> atvList = new ArrayList<AtvChannelInfo>();
            ChannelInfo chanNums = new ChannelInfo();
            TvNative.atv_getChannelCountWithIds_native(chanNums);

            int count = chanNums.getChannelCount();
            int ids[] = chanNums.getChannelIds();
            for (int i = 0; i < count; i++) {
                AtvChannelInfo chan = new AtvChannelInfo();
                // Set before the native read, so each object carries the ID found at index i.
                chan.setServiceId(ids[i]);
                TvNative.atv_getChannel_native(chan);
                atvList.add(chan);
            }
            return atvList;
        } else if (sourceType == 512) {
            List<DtvChannelInfo> dtvList = new ArrayList<DtvChannelInfo>();
            ChannelInfo chanNums = new ChannelInfo();
            TvNative.dtv_getChannelCountWithIds_native(chanNums);

            int count = chanNums.getChannelCount();
            int ids[] = chanNums.getChannelIds();

            // If a channel list is loaded and its index is not set to 600, renumber the
            // channels so that duplicate numbers get new ones.
            if (ChannelListManager.isLoaded() && ChannelListManager.getSavedIndex() != 600) {
                List<DtvChannelInfo> rawlist = new ArrayList<DtvChannelInfo>();
                HashMap<Integer, DtvChannelInfo> numbers = new HashMap<Integer, DtvChannelInfo>();

                // Replacement numbers start above every audio PID in the list, so they never
                // collide with a PID. For example, PIDs 101, 102, 101 give the second 101 the
                // number 103.
                int highestAudio = 0;

                for (int i = 0; i < count; i++) {
                    DtvChannelInfo dtv = new DtvChannelInfo();
                    dtv.setServiceId(ids[i]);
                    TvNative.dtv_getChannel_native(dtv);
                    if (dtv.getAudioPid() > highestAudio) {
                        highestAudio = dtv.getAudioPid();
                    }
                    rawlist.add(dtv);
                }

                // A one-element array lets both passes share and advance the same counter.
                int[] nums = {highestAudio};

                // Put the channels from the raw list into a 'sorted' list.
                assignLogicalNumbers(rawlist, numbers, dtvList, nums, false);
                // Radio channels are handled after non-radio ones, so they follow TV in dtvList.
                // The map is shared, so a radio channel using a TV channel's PID counts as a
                // duplicate.
                assignLogicalNumbers(rawlist, numbers, dtvList, nums, true);

            } else {

                // Append channels to a list directly from the raw list.
                for (int i = 0; i < count; i++) {
                    DtvChannelInfo dtv = new DtvChannelInfo();
                    dtv.setServiceId(ids[i]);
                    TvNative.dtv_getChannel_native(dtv);
                    dtvList.add(dtv);
                }
            }
            return dtvList;
        }
        return null;
    }

    /**
     * Gives each channel of the requested kind its audio PID as logical number, or the next number
     * past nums[0] if that PID is already a key in sup. Each handled channel is appended to sup2
     * in raw order.
     */
    private void assignLogicalNumbers(List<DtvChannelInfo> raw, HashMap<Integer, DtvChannelInfo> sup,
                                      List<DtvChannelInfo> sup2, int[] nums, boolean isRadio) {
        for (DtvChannelInfo tmp : raw) {
            if (tmp.isRadio() == isRadio) {
                if (!sup.containsKey(tmp.getAudioPid())) {
                    tmp.setLogicalNumber(tmp.getAudioPid());
                    sup.put(tmp.getAudioPid(), tmp);
                    sup2.add(tmp);
                } else {
                    // Find the highest audio pid in the list and add 1 to that.
                    tmp.setLogicalNumber(++nums[0]);
                    sup.put(nums[0], tmp);
                    sup2.add(tmp);
                }
            }
        }
    }

    /**
     * Applies the list changes in the native layer.
     *
     * @param sourceType not used.
     * @param list the {@link List} of {@link AbstractChannelInfo}
     *
     * @return the result
     */
    public boolean applyChangesFor(int sourceType, List<? extends AbstractChannelInfo> list) {
        // The sourceType argument is ignored. The type fixed in the constructor decides which
        // native calls are made.
        return applyChanges(list);
    }

    /**
     * Gets the list of this storage's channels.
     *
     * @param sourceType not used.
     *
     * @return the result
     */
    public List<? extends AbstractChannelInfo> getChannelsFor(int sourceType) {
        return loadChannels();
    }

    @Override
    public boolean clearAll() {
        // The native clean call returns 0 on success. Any other result returns false.
        int ret = -1;
        if (sourceType == 256) {
            ret = TvNative.atv_cleanChannelStorage_native();
            if (ret != 0) {
                return false;
            }
        } else if (sourceType == 512) {
            ret = TvNative.dtv_cleanChannelStorage_native();
            if (ret != 0) {
                return false;
            }
        } else {
            Log.e(TAG, "Invalid source type " + sourceType);
            return false;
        }
        return true;
    }
}
