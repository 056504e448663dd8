/*
 * Adds digital-TV channel handling on top of ChannelListManager: a per-channel favorite flag, a
 * stored setting passed to setLoaded, cleanup of encrypted channels on a pending frequency for one
 * refresh reason, and numbered favorite lists kept in preferences. Subclasses fill in the
 * preference keys and each provides one instance. init must run with a valid context before any
 * favorite-list call, because each such call returns -1, false or null while the inner
 * FavoriteListsManager is absent. Favorite lists store displayed channel numbers, which
 * findChannel maps back to channels on read. Hiding a channel, invalidating the manager and
 * reading a list each prune those numbers.
 */
package com.fenmevik.tv.dtv;

import android.content.Context;
import android.util.Log;

import com.fenmevik.tv.common.ChannelListManager;
import com.fenmevik.tv.common.ChannelListStorage;
import com.fenmevik.tv.common.ChannelSource;
import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.common.ConfigValue.TypeConstants;
import com.fenmevik.tv.common.PreferenceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides methods to manage(get/move/rename/hide/...) dtv channels.
 */
public abstract class DtvChannelManager extends ChannelListManager<DtvChannelInfo> {
    private static final String TAG = "O00000o0";

    /**
     * Created once in setContext and rebuilt on every setLcnAsChannelNumber call; both read and
     * write the key dtv_lcn_as_channel_number.
     */
    private PreferenceConfig lcnConfig;
    /**
     * Built by init only once mContext is non-null; while it is null every favorite-list method
     * returns its failure value.
     */
    private FavoriteListsManager favoriteManager = null;
    private boolean listEnabled = false;
    private boolean hiddenEnabled = false;
    /**
     * The three pending values are set together by setPendingChannel and reset to
     * Integer.MIN_VALUE at the end of every refreshChannel, so they last for one refresh;
     * refreshChannel matches channels on the frequency.
     */
    private int pendingFrequency = Integer.MIN_VALUE;
    private int pendingBandwidth = Integer.MIN_VALUE;
    private int pendingServiceId = Integer.MIN_VALUE;
    /**
     * In-memory channel storage owned by this instance; the constructor installs it as the only
     * entry of the inherited sources list.
     */
    private ChannelListStorage cache = null;
    private boolean unusedFlag = false;

    protected DtvChannelManager() {
        lcnConfig = null;
        favoriteManager = null;

        //setup a simple cache for use with this instance only.
        cache = new ChannelListStorage(512);
        // sources is replaced with a new list holding just this cache, not added to.
        List<ChannelSource> sourceList = new ArrayList<>();
        sourceList.add(cache);
        sources = sourceList;
    }

    /**
     * Set the context and create the favorite lists manager once a context is available.
     *
     * @param context the context to use
     */
    public void init(Context context) {
        // setContext runs first. The favorite manager is built only if mContext is then non-null,
        // because its constructor passes mContext to PreferenceConfig and reads the saved list
        // info straight away.
        setContext(context);
        if (mContext != null && favoriteManager == null) {
            favoriteManager = new FavoriteListsManager();
        }
    }

    public boolean getListEnabled() {
        return listEnabled;
    }

    public void setListEnabled(boolean enabled) {
        this.listEnabled = enabled;
    }

    public boolean getHiddenEnabled() {
        return hiddenEnabled;
    }

    public void setHiddenEnabled(boolean enabled) {
        this.hiddenEnabled = enabled;
    }

    /**
     * Set or unset a channel as favorite
     *
     * @param channelNumber
     * @param isFavorite
     * @return int: the index of the channel
     */
    public int setChannelFavorite(int channelNumber, boolean isFavorite) {
        // ensureLoaded runs first so findChannel searches the current list; if channels is still
        // null afterwards the method returns -1.
        ensureLoaded();
        if (channels == null) {
            return -1;
        }

        DtvChannelInfo channel = findChannel(channelNumber);
        int index = -1;
        if (channel != null) {
            // index is the position in channels, not the channel number; it stays -1 and nothing
            // is written when the channel is absent.
            index = channels.indexOf(channel);
            if (index != -1) {
                channel.setFavorite(isFavorite);
                List<DtvChannelInfo> channelList = new ArrayList<DtvChannelInfo>();
                channelList.add(channel);
                // The flag is set in memory first and persisted through updateChannels as a
                // one-element list; if the write fails it is flipped back so memory matches
                // storage, and -1 is returned.
                if (!updateChannels(channelList)) {
                    channel.setFavorite(!isFavorite);
                    return -1;
                }
            }
        }
        return index;
    }

    /**
     * Only records the values for the next refreshChannel call; nothing is acted on here.
     */
    public void setPendingChannel(int frequency, int bandwidth, int serviceId) {

        pendingFrequency = frequency;
        pendingBandwidth = bandwidth;
        pendingServiceId = serviceId;
   
    }

    @Override
    public void refreshChannel(int reason) {
        super.refreshChannel(reason);

        if (channels != null) {
            // Only reason 2 runs the cleanup; for any other reason the pending values are still
            // discarded below.
            if (reason == 2) {
                // reset encrypted channels on the pending frequency and move them to the end of the list
                List<Integer> renamed = new ArrayList<Integer>();
                for (DtvChannelInfo found : channels) {
                    // With no pending channel the frequency is Integer.MIN_VALUE, which matches
                    // only a channel stored with that frequency.
                    if (found.getFrequency() != pendingFrequency || !found.isEncrypted())
                        continue;
                    found.setEncrypted(false); // clear encryption
                    // The custom label is emptied as well.
                    found.setCustomLabel("");
                    if (found.isFavorite()) {  // clear favorite status
                        found.setFavorite(false);
                    }
                    if (found.isSkipped()) {   // clear skipped status
                        found.setSkipped(false);
                    }
                    if (found.isLocked()) {    // clear locked status
                        found.setLocked(false);
                    }
                    if (found.isHidden()) {    // clear hidden status
                        found.setHidden(false);
                    }

                    // Ids are gathered here and moved after the loop, so channels is not reordered
                    // while the for-each walks it.
                    renamed.add(found.getChannelId());
                }

                if (renamed.size() > 0) {
                    for (int networkId3 : renamed) {
                        moveChannel(networkId3, channels.size() - 1);
                    }
                }
            }
        }

        // Cleared whatever the reason, so a pending channel affects at most one refresh.
        pendingFrequency = Integer.MIN_VALUE;
        pendingBandwidth = Integer.MIN_VALUE;
        pendingServiceId = Integer.MIN_VALUE;
    }

    @Override
    public void invalidate(boolean deleteData) {
        super.invalidate(deleteData);

        // After the base class invalidates, every favorite list and the list info are also wiped,
        // whether deleteData is true or false.
        if (favoriteManager != null) {
            favoriteManager.clearAllLists();
        }
    }

    /**
     * Hide(block) a channel with specified number in list.
     *
     * @param channelNumber displayed number of channel.
     * @return int: the index of the channel
     */
    @Override
    public int hideChannel(int channelNumber) {
        // hide the channel
        int index = super.hideChannel(channelNumber);
        // set the channel to remove it from the favorite lists
        if (index != -1 && favoriteManager != null) {
            // Favorite lists hold displayed numbers, so the hidden channel's number is removed
            // from every list; this runs only when the base call found the channel.
            favoriteManager.removeChannelFromAllLists(channelNumber);
        }
        return index;
    }

    /**
     * Add a channel to a favourite list with specified number
     *
     * @param listIndex
     * @param channelNumber displayed number of channel.
     * @return int: the index of the channel
     */
    public int addToFavoriteList(int listIndex, int channelNumber) {
        ensureLoaded();
        DtvChannelInfo dtvChannel = findChannel(channelNumber);
        // Unknown and encrypted channels cannot be added; getFavoriteChannels applies the same
        // rule when it reads a list.
        if (dtvChannel == null || dtvChannel.isEncrypted()) {
            return -1;
        }

        if (favoriteManager == null) {
            return -1;
        }
        // Returns the channel's position inside that favorite list, or -1 if the list id is
        // unknown or the save fails.
        return favoriteManager.addChannelToList(listIndex, channelNumber);
    }

    /**
     * Remove a channel with specified number from a favorite list.
     *
     * @param listIndex
     * @param channelNumber displayed number of channel.
     * @return int: the index the channel had in the list
     */
    public int removeFromFavoriteList(int listIndex, int channelNumber) {
        // No channel lookup happens here, so a number can be removed even after its channel is
        // gone.
        if (favoriteManager == null) {
            return -1;
        }
        return favoriteManager.removeChannelFromList(listIndex, channelNumber);
    }

    /**
     * Get the channels stored in a favorite list.
     *
     * @param listIndex
     * @return List<DtvChannelInfo>: the channels of the list
     */
    public List<DtvChannelInfo> getFavoriteChannels(int listIndex) {
        if (favoriteManager == null) {
            return null;
        }

        // Holds stored channel numbers in list order; each is resolved to a channel below.
        List<Integer> data = favoriteManager.loadChannelList(listIndex);
        if (data == null) {
            return null;
        }

        List<DtvChannelInfo> favoriteList = new ArrayList<DtvChannelInfo>();
        ensureLoaded();
        // Numbers with no matching channel are skipped but stay stored; encrypted channels are
        // dropped from the result and from every list as they are met.
        for (int chNum : data) {
            DtvChannelInfo channel = findChannel(chNum);
            if (channel == null) {
                continue;
            }

            if (channel.isEncrypted()) {
               Log.d(TAG, "remove channel from favorite lists when found channle is deleted");
               // This does not disturb the loop: data is a separate list built by loadChannelList,
               // and removeChannelFromAllLists loads its own copies.
               favoriteManager.removeChannelFromAllLists(chNum);
            } else {
               favoriteList.add(channel);
            }
        }
        return favoriteList;
    }

    /**
     * Create new favorite list.
     *
     * @return int: the index of the new list
     */
    public int createFavoriteList() {
        if (favoriteManager == null) {
            return -1;
        }
        return favoriteManager.createList();
    }

    /**
     * Clear favorite list with specified index.
     *
     * @param listIndex
     */
    public boolean clearFavoriteList(int listIndex) {
        if (favoriteManager == null) {
            return false;
        }
        return favoriteManager.clearList(listIndex);
    }

    /**
     * Clear all favorite lists
     */
    public boolean clearAllFavoriteLists() {
        if (favoriteManager == null) {
            return false;
        }
        return favoriteManager.clearAllLists();
    }

    /**
     * Get Lists Indices.
     *
     * @return List<Integer>
     */
    public List<Integer> getFavoriteListIds() {
        if (favoriteManager == null) {
            return null;
        }
        return favoriteManager.getListIds();
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);

        // The config is built only on the first call, so later setContext calls keep the value
        // already applied.
        if (lcnConfig == null) {
            lcnConfig = new PreferenceConfig(mContext,
                    "dtv_lcn_as_channel_number", TypeConstants.TYPE_INT);
            ConfigValue val = lcnConfig.loadDefault();
            // A missing value counts as false; only a stored 1 gives true.
            setLoaded(val == null ? false : (val.getIntValue() == 1));
        }
    }

    public void setLcnAsChannelNumber(boolean enabled) {
        // The in-memory state changes first and stays changed even if the save below fails; the
        // failure is only logged.
        setLoaded(enabled);

        // Needs mContext already set, since the config is rebuilt from it.
        lcnConfig = new PreferenceConfig(mContext,
                "dtv_lcn_as_channel_number", TypeConstants.TYPE_INT);
        if (!lcnConfig.save(new ConfigValue(enabled ? 1 : 0))) {
            Log.e(TAG, "Failed to save dtv_lcn_as_channel_number : " + enabled);
        }
    }

    /**
     * Keeps the favorite lists in preferences: an info string lists the ids, and each list is an
     * int array under the prefix plus its id in hex. For example, lists 1, 2 and 10 give the info
     * "3@1:2:a:" and the keys favorite_channel_lists_1, _2 and _a. listIds is the in-memory copy
     * of the info, and every change to it is followed by saveListsInfo.
     */
    private class FavoriteListsManager {
        private static final String ITEM_SEPARATOR = ":";
        private static final String COUNT_SEPARATOR = "@";
        private static final String LIST_KEY_PREFIX = "favorite_channel_lists_";
        private static final String LIST_INFO_KEY = "favorite_channel_lists_info";

        private List<Integer> listIds = null;
        private PreferenceConfig infoConfig = null;

        public FavoriteListsManager() {
            Log.d(TAG, "FCManager: construct FavoriteChannelListsManager");

            infoConfig = new PreferenceConfig(mContext, LIST_INFO_KEY, TypeConstants.TYPE_STRING);
            listIds = new ArrayList<Integer>();

            parseListsInfo();
        }

        public int addChannelToList(int listId, int num) {
            Log.d(TAG, "FCManager: addChannelToList, listID: " + listId
                    + ",channelNumber: " + num);
            // Only ids recorded in listIds are accepted, even if a stored array exists under
            // another id.
            if (!listIds.contains(listId)) {
                // The list is not exists
                Log.d(TAG, "The list doesn't exist");
                return -1;
            }

            // A number already present leaves the list unchanged; either way the result is its
            // position, e.g. adding 9 to [5, 7] saves [5, 7, 9] and returns 2, while adding 7
            // returns 1.
            List<Integer> list = loadChannelList(listId);
            if (!list.contains(num)) {
                // The channel is not in this list
                list.add(num);
                if (!saveList(listId, list)) {
                    Log.e(TAG, "Something wrong happens when save list;listID:"
                            + listId + " list:" + list);
                    return -1;
                }
            } else {
                Log.d(TAG, "The channel is already in this list");
            }
            return list.indexOf(num);
        }

        public int removeChannelFromList(int listId, int num) {
            Log.d(TAG, "FCManager: removeChannelFromList, listID: " + listId
                    + ",channelNumber: " + num);
            if (!listIds.contains(listId)) {
                // The list is not exists
                Log.d(TAG, "The list doesn't exist");
                return -1;
            }

            List<Integer> list = loadChannelList(listId);
            if (!list.contains(num)) {
                // Channel number is not in this list
                Log.d(TAG, "The channel number is not in list");
                return -1;
            }
            // The old position is returned, e.g. removing 9 from [5, 7, 9] returns 2.
            int removedIndex = list.indexOf(num);
            // Removing by the index from indexOf uses List.remove(int) on a position; passing num
            // directly would also pick the int overload and treat the channel number as a
            // position.
            list.remove(list.indexOf(num));

            if (!saveList(listId, list)) {
                Log.e(TAG, "Something wrong happens when save list;listID:"
                        + listId + " list:" + list);
                return -1;
            }

            return removedIndex;
        }

        public boolean removeChannelFromAllLists(int num) {
            Log.d(TAG, "FCManager: removeChannelFromLists,channelNumber: " + num);
            // A failed save does not stop the loop; the other lists are still updated and false is
            // returned at the end.
            boolean ret = true;
            for (int listId : listIds) {
               List<Integer> list = loadChannelList(listId);
               if (list.contains(num)) {
                  // The channel is in this list
                  list.remove(list.indexOf(num));
                  if (!saveList(listId, list)) {
                     ret = false;
                  }
               }
            }
            return ret;
        }

        public List<Integer> loadChannelList(int listId) {
            // Id 10 reads the key favorite_channel_lists_a; a missing key yields an empty list,
            // never null.
            PreferenceConfig tempConfig = new PreferenceConfig(mContext,
                    LIST_KEY_PREFIX + Integer.toHexString(listId), TypeConstants.TYPE_INT_ARRAY);
            List<Integer> list = new ArrayList<Integer>();
            Log.d(TAG, "FCManager: getChannelsFromList list id is " + listId);
            ConfigValue value = tempConfig.loadDefault();
            if (value != null) {
                int[] data = value.getIntArrayValue();
                for (int num : data) {
                    list.add(num);
                }
            }
            Log.d(TAG, "list of channel is as " + list.toString());
            return list;
        }

        /**
         * Synchronized, so concurrent createList calls on this manager run one at a time and
         * cannot both take the same next id.
         */
        public synchronized int createList() {
            Log.d(TAG, "FCManager: getNewList is called");
            // init a new list
            int listId = 1; // the default value is 1
            // The new id is the last recorded id plus one, not the largest: ids [1, 2, 5] give 6,
            // and no ids give 1.
            if (listIds.size() > 0) {
                listId += listIds.get(listIds.size() - 1);
            }
            PreferenceConfig tempConfig = new PreferenceConfig(mContext,
                    LIST_KEY_PREFIX + Integer.toHexString(listId), 8);

            // If the last id is Integer.MAX_VALUE the sum wraps to a negative number and this
            // check makes the method return -1.
            if (listId > 0) {
                // An array already stored under the new key blocks that id, so a new list never
                // inherits old channels.
                if (tempConfig.contains()) {
                    // the new assigned list ID already exists
                    Log.d(TAG,
                            "The list ID assigned already exists when create a new list, list ID is "
                                    + listId);
                    return -1;
                }
                // The new list info is initiated, add it into list Info
                listIds.add(listId);
                if (saveListsInfo()) {
                    return listId;
                }
            }
            return -1;
        }

        public List<Integer> getListIds() {
            // No ids comes back as null, not an empty list; otherwise the manager's own list is
            // returned, so changes made to it change listIds.
            if (listIds.size() == 0) {
                return null;
            }
            return listIds;
        }

        public boolean clearList(int listId) {
            Log.d(TAG, "FCManager: clearList is called. list id is " + listId);
            // An unknown id is not an error: the method returns true and changes nothing.
            if (listIds.contains(listId)) {
                PreferenceConfig tempConfig = new PreferenceConfig(mContext,
                        LIST_KEY_PREFIX + Integer.toHexString(listId), 8);
                tempConfig.clear();

                // indexOf supplies the position for the same int-overload reason as in
                // removeChannelFromList.
                listIds.remove(listIds.indexOf(listId));
                return saveListsInfo();
            }
            return true;
        }

        public boolean clearAllLists() {
            Log.d(TAG, "FCManager: clearAllLists is called. Remove lists " + listIds.size());

            for (int listId : listIds) {
                PreferenceConfig tempConfig = new PreferenceConfig(mContext,
                        LIST_KEY_PREFIX + Integer.toHexString(listId), 8);
                tempConfig.clear();
            }
            // Remove all listIds from listIds
            listIds.clear();

            // With no ids left, saveListsInfo writes an empty string.
            return saveListsInfo();
        }

        private boolean parseListsInfo() {
            Log.d(TAG, "FCManager: parseListsInfo is called");
            // A missing info value means no lists have been created yet, which is not an error.
            ConfigValue value = infoConfig.loadDefault();
            if (value == null) {
                Log.d(TAG, "The list info doesn't exist");
                return true;
            }

            // String.valueOf turns a null string into "null", which has no @ and so falls to the
            // reset branch below.
            String data = String.valueOf(value.getStringValue());
            if (data.equalsIgnoreCase("")) {
                Log.d(TAG, "the list info is empty");
                return true;
            }
            // Parse data
            String[] prefItems = data.split(COUNT_SEPARATOR);
            Log.d(TAG, "prefItems.length " + prefItems.length);
            if (prefItems.length == 2) {

                // First part is list number
                int num = Integer.parseInt(prefItems[0]);
                String[] listIdsStr = prefItems[1].split(ITEM_SEPARATOR);
                for (String item : listIdsStr) {
                    try {
                        // Ids are hex; zero, negative and unparsable items are skipped but still
                        // count in listIdsStr.length below.
                        int id = Integer.parseInt(item, 16);
                        if (id > 0) {
                            listIds.add(id);
                        }
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "There is an wrong fomat ID, omit it");
                    }
                }
                // Double check data, then fix data
                if (num != listIdsStr.length) {
                    Log.e(TAG, "The list info is not right and try to fix it");
                    // iterate over a copy, clearList removes from listIds
                    for (int id : new ArrayList<Integer>(listIds)) {
                        List<Integer> list = loadChannelList(id);
                        if (list.size() == 0) {
                            // No channel number stored in this list, clear it
                            clearList(id);
                        }
                    }
                    saveListsInfo();
                }
            } else {
                // Malformed list info, reset it
                listIds.clear();
                saveListsInfo();
            }
            Log.d(TAG, "List info: list number is " + listIds.size()
                    + " list info is " + listIds.toString());
            return true;
        }

        private boolean saveListsInfo() {
            // number counts every id, only positive ids are written, and each id ends with the
            // separator, e.g. [1, 2, 10] gives "3@1:2:a:" and no ids give "".
            int number = listIds.size();
            StringBuffer info = new StringBuffer("");
            if (number > 0) {
                info.append(number);
                info.append(COUNT_SEPARATOR);
            }
            for (int id : listIds) {
                if (id > 0) {
                    info.append(Integer.toHexString(id));
                    info.append(ITEM_SEPARATOR);
                }
            }
            Log.d(TAG, "FCManager: saveListsInfo as " + info.toString());

            boolean result = infoConfig.save(new ConfigValue(info
                    .toString()));
            if (!result) {
                Log.e(TAG, "Something wrong happens when save list info");
            }
            return result;
        }

        /**
         * Writes the whole list each time, replacing the array stored under the id's hex key.
         */
        private boolean saveList(int listId, List<Integer> list) {
            PreferenceConfig tempConfig = new PreferenceConfig(mContext,
                    LIST_KEY_PREFIX + Integer.toHexString(listId), 8);
            Log.d(TAG, "FCManager: saveList is called. list ID is " + listId
                    + " list.size is " + list.size());

            ConfigValue listInfo;
            // An empty list is still saved as an empty array rather than removing its key.
            if (list.size() == 0) {
                listInfo = new ConfigValue(new int[0]);
            } else {
                int[] arr = new int[list.size()];
                for (int index = 0; index < list.size(); index++) {
                    arr[index] = list.get(index);
                }
                listInfo = new ConfigValue(arr);
            }

            Log.d(TAG, "save list as config value array " + listInfo.toString());
            boolean result = tempConfig.save(listInfo);
            if (!result) {
                Log.e(TAG, "Something wrong happens when save list;listID:"
                        + listId + " list:" + list);
            }
            return result;
        }
    }
}
