// Stand-in for the TV firmware's digital-TV service (a host service): scans the services a test puts on air, keeps channels, favourites and EPG events.
package com.fenmevik.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.fenmevik.tv.common.ChannelFilter;
import com.fenmevik.tv.dtv.DtvAudioInfo;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.dtv.DtvChannelsStats;
import com.fenmevik.tv.dtv.DtvScanParameters;
import com.fenmevik.tv.dtv.DtvSubtitleInfo;
import com.fenmevik.tv.dtv.EpgEventInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Channels are addressed by their channel number; EPG times are in seconds.
 */
public class DtvService extends Service {

    private final RemoteCallbackList<DtvServiceObserver> observers = new RemoteCallbackList<DtvServiceObserver>();
    private final List<DtvChannelInfo> onAir = new ArrayList<DtvChannelInfo>();
    private final List<DtvChannelInfo> channels = new ArrayList<DtvChannelInfo>();
    private final Map<Integer, List<Integer>> favoriteLists = new HashMap<Integer, List<Integer>>();
    private final Map<Integer, List<EpgEventInfo>> events = new HashMap<Integer, List<EpgEventInfo>>();
    private final List<Integer> epgChannels = new ArrayList<Integer>();
    private int current = -1;
    private int previous = -1;
    private int nextListId = 1;
    private int pfChannel = -1;
    private int audioPath;
    private int audioLangIndex = -1;
    private int subtitleLang = -1;
    private int standardType;
    private int deliveryType;
    private final List<Integer> lockedTuners = new ArrayList<Integer>();
    private final Map<Integer, int[]> dvbcData = new HashMap<Integer, int[]>();
    private long dtvTime = -1;

    private final IDtvService.DtvServiceStub binder = new IDtvService.DtvServiceStub() {
        @Override
        public void registerObserver(DtvServiceObserver observer) throws RemoteException {
            if (observer != null && observers.register(observer)) {
                observer.onReady();
            }
        }

        @Override
        public void unregisterObserver(DtvServiceObserver observer) {
            if (observer != null) {
                observers.unregister(observer);
            }
        }

        @Override
        public int getChannelCount(ChannelFilter filter) {
            return filtered(filter).size();
        }

        @Override
        public int getCurrentChannelNumber() {
            return current;
        }

        @Override
        public boolean channelDown(ChannelFilter filter) {
            return step(filter, -1);
        }

        @Override
        public boolean channelUp(ChannelFilter filter) {
            return step(filter, 1);
        }

        @Override
        public int selectChannel(int channelNumber) {
            if (find(channelNumber) == null) {
                return -1;
            }
            select(channelNumber);
            return 0;
        }

        @Override
        public int swapPreviousChannel() {
            if (previous < 0) {
                return -1;
            }
            select(previous);
            return 0;
        }

        @Override
        public boolean updateChannelInfo(DtvChannelInfo info) {
            DtvChannelInfo old = find(info.getChannelNumber());
            if (old == null) {
                return false;
            }
            channels.set(channels.indexOf(old), info);
            return true;
        }

        @Override
        public int moveChannel(int channelNumber, int newIndex) {
            DtvChannelInfo info = find(channelNumber);
            if (info == null || newIndex < 0 || newIndex >= channels.size()) {
                return -1;
            }
            int old = channels.indexOf(info);
            channels.remove(old);
            channels.add(newIndex, info);
            return 0;
        }

        @Override
        public String renameChannel(int channelNumber, String name) {
            DtvChannelInfo info = find(channelNumber);
            return info != null ? info.setChannelName(name) : null;
        }

        @Override
        public int setSkipChannel(int channelNumber, boolean skip) {
            DtvChannelInfo info = find(channelNumber);
            if (info == null) {
                return -1;
            }
            info.setSkipped(skip);
            return 0;
        }

        @Override
        public int addChannelToFavourites(int channelNumber) {
            DtvChannelInfo info = find(channelNumber);
            if (info == null) {
                return -1;
            }
            info.setFavorite(true);
            return 0;
        }

        @Override
        public int removeChannelFromFavourites(int channelNumber) {
            DtvChannelInfo info = find(channelNumber);
            if (info == null) {
                return -1;
            }
            info.setFavorite(false);
            return 0;
        }

        @Override
        public int addChannelToFavoriteChannelList(int channelNumber, int listId) {
            List<Integer> list = favoriteLists.get(listId);
            if (list == null || find(channelNumber) == null) {
                return -1;
            }
            if (!list.contains(channelNumber)) {
                list.add(channelNumber);
            }
            return 0;
        }

        @Override
        public int removeChannelFromFavoriteChannelList(int channelNumber, int listId) {
            List<Integer> list = favoriteLists.get(listId);
            if (list == null || !list.remove(Integer.valueOf(channelNumber))) {
                return -1;
            }
            return 0;
        }

        @Override
        public List<DtvChannelInfo> getFavoriteChannelList(int listId) {
            List<Integer> list = favoriteLists.get(listId);
            if (list == null) {
                return null;
            }
            List<DtvChannelInfo> out = new ArrayList<DtvChannelInfo>();
            for (int number : list) {
                DtvChannelInfo info = find(number);
                if (info != null) {
                    out.add(info);
                }
            }
            return out;
        }

        @Override
        public int createFavoriteChannelList() {
            int id = nextListId++;
            favoriteLists.put(id, new ArrayList<Integer>());
            return id;
        }

        @Override
        public boolean deleteFavoriteChannelList(int listId) {
            return favoriteLists.remove(listId) != null;
        }

        @Override
        public int deleteChannel(int channelNumber) {
            DtvChannelInfo info = find(channelNumber);
            if (info == null) {
                return -1;
            }
            channels.remove(info);
            if (current == channelNumber) {
                current = -1;
            }
            return 0;
        }

        @Override
        public DtvChannelInfo getChannelInfo(int channelNumber) {
            return find(channelNumber);
        }

        @Override
        public List<DtvChannelInfo> getChannelList(ChannelFilter filter) {
            return filtered(filter);
        }

        /** Finds every service on air that the list lacks; the scan ends inside the call. */
        @Override
        public int startScan(DtvScanParameters params) {
            int n = observers.beginBroadcast();
            try {
                for (int i = 0; i < n; i++) {
                    try {
                        observers.getBroadcastItem(i).onSearchStarted();
                    } catch (RemoteException e) {
                        // observer gone
                    }
                }
                int found = 0;
                for (DtvChannelInfo info : onAir) {
                    if (find(info.getChannelNumber()) == null) {
                        channels.add(info);
                    }
                    found++;
                    for (int i = 0; i < n; i++) {
                        try {
                            observers.getBroadcastItem(i).onScanProgress(found * 100 / onAir.size(), 0);
                        } catch (RemoteException e) {
                            // observer gone
                        }
                    }
                }
                for (int i = 0; i < n; i++) {
                    try {
                        observers.getBroadcastItem(i).onStopped();
                    } catch (RemoteException e) {
                        // observer gone
                    }
                }
            } finally {
                observers.finishBroadcast();
            }
            return 0;
        }

        @Override
        public int cancelScan() {
            return 0;
        }

        @Override
        public boolean isScanInProgress() {
            return false;
        }

        @Override
        public void getChannelsStats(DtvChannelsStats stats) {
            int radio = 0;
            for (DtvChannelInfo info : channels) {
                if (info.isRadio()) {
                    radio++;
                }
            }
            stats.setTvCount(channels.size() - radio);
            stats.setRadioCount(radio);
            stats.setDataCount(0);
        }

        @Override
        public void getSubtitleInfo(DtvSubtitleInfo info) {
            if (subtitleLang >= 0) {
                info.setLanguageNameFromCode(subtitleLang);
            }
        }

        @Override
        public int setSubtitleLang(int languageCode) {
            subtitleLang = languageCode;
            return 0;
        }

        @Override
        public void getCurrentAudioInfo(DtvAudioInfo info) {
        }

        @Override
        public int getCurrentAudioPath() {
            return audioPath;
        }

        @Override
        public int setCurrentAudioPath(int path) {
            audioPath = path;
            return 0;
        }

        @Override
        public int getCurrentAudioStreamType() {
            return 0;
        }

        @Override
        public int getCurrentVideoStreamType() {
            return 0;
        }

        @Override
        public boolean isCurrentChannelAudioScrambled() {
            DtvChannelInfo info = find(current);
            return info != null && info.isEncrypted();
        }

        @Override
        public boolean isCurrentChannelVideoScrambled() {
            return isCurrentChannelAudioScrambled();
        }

        @Override
        public int setDtvAudioLangByIndex(int index) {
            audioLangIndex = index;
            return 0;
        }

        @Override
        public int setEpgChannels(List<DtvChannelInfo> list) {
            epgChannels.clear();
            for (DtvChannelInfo info : list) {
                epgChannels.add(info.getChannelNumber());
            }
            return 0;
        }

        /** The events of the channel that end after the given time, in start order. */
        @Override
        public List<EpgEventInfo> getEventInfo(int channelNumber, long startSeconds, int language) {
            ArrayList<EpgEventInfo> out = new ArrayList<EpgEventInfo>();
            List<EpgEventInfo> list = events.get(channelNumber);
            if (list != null) {
                for (EpgEventInfo e : list) {
                    if (e.getEndTime() > startSeconds) {
                        out.add(e);
                    }
                }
            }
            return out;
        }

        @Override
        public List<EpgEventInfo> getEventInfoEx(int channelNumber, long startSeconds, int language) {
            return getEventInfo(channelNumber, startSeconds, language);
        }

        @Override
        public int setPFEpgChannel(int channelNumber) {
            if (find(channelNumber) == null) {
                return -1;
            }
            pfChannel = channelNumber;
            return 0;
        }

        /** The present and the following event of the PF channel at the DTV time. */
        @Override
        public List<EpgEventInfo> getPfEvents(int channelNumber) {
            if (channelNumber != pfChannel || dtvTime < 0) {
                return null;
            }
            List<EpgEventInfo> all = getEventInfo(channelNumber, dtvTime / 1000, -1);
            return new ArrayList<EpgEventInfo>(all.subList(0, Math.min(2, all.size())));
        }

        @Override
        public long getDtvCurrentTime() {
            return dtvTime;
        }

        @Override
        public int setDtvStandardType(int type) {
            standardType = type;
            return 0;
        }

        @Override
        public int getDtvStandardType() {
            return standardType;
        }

        @Override
        public int lockDigitalTuner(int id) {
            if (lockedTuners.contains(id)) {
                return -1;
            }
            lockedTuners.add(id);
            return 0;
        }

        @Override
        public int unlockDigitalTuner(int id) {
            return lockedTuners.remove(Integer.valueOf(id)) ? 0 : -1;
        }

        @Override
        public int setDvbcExchangeData(int type, int[] data) {
            dvbcData.put(type, data);
            return 0;
        }

        /** Factory channel preset: only the empty list is known to the stand-in. */
        @Override
        public int setChannelList(String command) {
            return -1;
        }

        @Override
        public int getDeliveryType() {
            return deliveryType;
        }

        @Override
        public void setDeliveryType(int type) {
            deliveryType = type;
        }

        @Override
        public int deleteAllChannels() {
            channels.clear();
            current = -1;
            previous = -1;
            return 0;
        }
    };

    private DtvChannelInfo find(int channelNumber) {
        for (DtvChannelInfo info : channels) {
            if (info.getChannelNumber() == channelNumber) {
                return info;
            }
        }
        return null;
    }

    private List<DtvChannelInfo> filtered(ChannelFilter filter) {
        List<DtvChannelInfo> out = new ArrayList<DtvChannelInfo>();
        for (DtvChannelInfo info : channels) {
            if (filter == null || filter.accepts(info)) {
                out.add(info);
            }
        }
        return out;
    }

    private void select(int channelNumber) {
        if (channelNumber != current) {
            previous = current;
            current = channelNumber;
        }
        DtvChannelInfo info = find(channelNumber);
        int n = observers.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    observers.getBroadcastItem(i).onChannelChanged(info);
                } catch (RemoteException e) {
                    // observer gone
                }
            }
        } finally {
            observers.finishBroadcast();
        }
    }

    private boolean step(ChannelFilter filter, int delta) {
        List<DtvChannelInfo> list = filtered(filter);
        if (list.isEmpty()) {
            return false;
        }
        int at = list.indexOf(find(current));
        int next = at < 0 ? 0 : (at + delta + list.size()) % list.size();
        select(list.get(next).getChannelNumber());
        return true;
    }

    /** Puts a service on air for the next scan to find. */
    public void putOnAir(DtvChannelInfo info) {
        onAir.add(info);
    }

    /** Adds an EPG event of a channel and tells the observers, as the EIT parser would. */
    public void addEvent(int channelNumber, EpgEventInfo event) {
        List<EpgEventInfo> list = events.get(channelNumber);
        if (list == null) {
            list = new ArrayList<EpgEventInfo>();
            events.put(channelNumber, list);
        }
        list.add(event);
        int n = observers.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    observers.getBroadcastItem(i).onServiceStatus(0, channelNumber);
                } catch (RemoteException e) {
                    // observer gone
                }
            }
        } finally {
            observers.finishBroadcast();
        }
    }

    /** Sets the broadcast time, in milliseconds. */
    public void setDtvTime(long millis) {
        dtvTime = millis;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
