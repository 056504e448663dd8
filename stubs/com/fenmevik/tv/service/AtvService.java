// Stand-in for the TV firmware's analogue-TV service (a host service): scans the frequencies a test puts on air and keeps the channel list.
package com.fenmevik.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.atv.AtvScanParameters;
import com.fenmevik.tv.common.ChannelFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The remote method names are the firmware's; each comment says which AtvChannelManager call uses
 * it. Channels are addressed by their channel number.
 */
public class AtvService extends Service {

    private final RemoteCallbackList<IAtvCallback> callbacks = new RemoteCallbackList<IAtvCallback>();
    /** Frequencies that carry a picture. */
    private final TreeSet<Integer> onAir = new TreeSet<Integer>();
    private final List<AtvChannelInfo> channels = new ArrayList<AtvChannelInfo>();
    private int current = -1;
    private int previous = -1;

    private final IAtvRemoteService.Stub binder = new IAtvRemoteService.Stub() {
        @Override
        public void registerCallback(IAtvCallback callback) {
            if (callback != null) {
                callbacks.register(callback);
            }
        }

        @Override
        public void unregisterCallback(IAtvCallback callback) {
            if (callback != null) {
                callbacks.unregister(callback);
            }
        }

        @Override
        public int countChannels(ChannelFilter filter) {
            return filtered(filter).size();
        }

        /** getCurrentChannelNumber */
        @Override
        public int getScanProgress() {
            return current;
        }

        /** channelDown */
        @Override
        public boolean clearFilter(ChannelFilter filter) {
            return step(filter, -1);
        }

        /** channelUp */
        @Override
        public boolean applyFilter(ChannelFilter filter) {
            return step(filter, 1);
        }

        /** selectChannel */
        @Override
        public int getChannelStatus(int channelNumber) {
            if (find(channelNumber) == null) {
                return -1;
            }
            select(channelNumber);
            return 0;
        }

        /** swapPreviousChannel */
        @Override
        public int getStatus() {
            if (previous < 0) {
                return -1;
            }
            select(previous);
            return current;
        }

        /** setSkipChannel */
        @Override
        public int applyOption(int channelNumber, boolean skip) {
            AtvChannelInfo info = find(channelNumber);
            if (info == null) {
                return -1;
            }
            info.setSkipped(skip);
            return 0;
        }

        /** moveChannel: puts the channel at the given list position. */
        @Override
        public int setIntProperty(int channelNumber, int newIndex) {
            AtvChannelInfo info = find(channelNumber);
            if (info == null || newIndex < 0 || newIndex >= channels.size()) {
                return -1;
            }
            int old = indexOf(channels, info);
            channels.remove(old);
            channels.add(newIndex, info);
            return old;
        }

        /** deleteChannel */
        @Override
        public int getChannelType(int channelNumber) {
            AtvChannelInfo info = find(channelNumber);
            if (info == null) {
                return -1;
            }
            channels.remove(indexOf(channels, info));
            if (current == channelNumber) {
                current = -1;
            }
            return 0;
        }

        /** renameChannel: returns the old name. */
        @Override
        public String getStringProperty(int channelNumber, String name) {
            AtvChannelInfo info = find(channelNumber);
            return info != null ? info.setChannelName(name) : null;
        }

        @Override
        public AtvChannelInfo getChannelInfo(int channelNumber) {
            return find(channelNumber);
        }

        @Override
        public List<AtvChannelInfo> getChannelList(ChannelFilter filter) {
            return filtered(filter);
        }

        /** autoScan: replaces the list with the channels found in the range. */
        @Override
        public int startScan(AtvScanParameters params) {
            channels.clear();
            scan(params, false);
            return 0;
        }

        /** manualScan: stores the first channel found in the range. */
        @Override
        public int startAsyncScan(AtvScanParameters params) {
            scan(params, true);
            return 0;
        }

        /** cancelScan: the stand-in's scans finish inside the call, so nothing is left to cancel. */
        @Override
        public int getMode() {
            return 0;
        }

        @Override
        public boolean isScanning() {
            return false;
        }

        /** continueManualScan */
        @Override
        public int getChannelState(int direction) {
            return 0;
        }

        /** enableAutoFineTune */
        @Override
        public boolean setFlag(int channelNumber, boolean enabled) {
            AtvChannelInfo info = find(channelNumber);
            if (info == null) {
                return false;
            }
            info.setAutoFineTuneEnabled(enabled);
            return true;
        }

        /** setFineTuneAdjust: 0 once the offset is stored. */
        @Override
        public int setIntOption(int channelNumber, int offset) {
            AtvChannelInfo info = find(channelNumber);
            if (info == null) {
                return -1;
            }
            info.setFineTuneOffset(offset);
            return 0;
        }

        /** setFineTuneAdjustSave */
        @Override
        public int getIntOption(int channelNumber, int offset) {
            return setIntOption(channelNumber, offset);
        }

        /** updateChannelInfo */
        @Override
        public boolean storeChannel(AtvChannelInfo channel) {
            AtvChannelInfo old = find(channel.getChannelNumber());
            if (old == null) {
                return false;
            }
            channels.set(indexOf(channels, old), channel);
            return true;
        }

        /** Factory channel preset from a command string: the stand-in knows no preset lists. */
        @Override
        public int getChannelIndex(String command) {
            return -1;
        }

        /** Factory channel clean: deletes every analogue channel; 0 on success. */
        @Override
        public int getTunerCount() {
            channels.clear();
            current = -1;
            previous = -1;
            return 0;
        }
    };

    /** Position by identity: channel equality only compares service id, frequency and type. */
    private static int indexOf(List<AtvChannelInfo> list, AtvChannelInfo info) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == info) {
                return i;
            }
        }
        return -1;
    }

    private AtvChannelInfo find(int channelNumber) {
        for (AtvChannelInfo info : channels) {
            if (info.getChannelNumber() == channelNumber) {
                return info;
            }
        }
        return null;
    }

    private List<AtvChannelInfo> filtered(ChannelFilter filter) {
        List<AtvChannelInfo> out = new ArrayList<AtvChannelInfo>();
        for (AtvChannelInfo info : channels) {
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
    }

    private boolean step(ChannelFilter filter, int delta) {
        List<AtvChannelInfo> list = filtered(filter);
        if (list.isEmpty()) {
            return false;
        }
        int at = indexOf(list, find(current));
        int next = at < 0 ? 0 : (at + delta + list.size()) % list.size();
        select(list.get(next).getChannelNumber());
        return true;
    }

    /** Reads the scan range from the parameters' parcel form, as the remote service receives it. */
    private void scan(AtvScanParameters params, boolean firstOnly) {
        Parcel p = Parcel.obtain();
        int tvSystem;
        int audioSystem;
        int colorSystem;
        int start;
        int end;
        try {
            params.writeToParcel(p, 0);
            p.setDataPosition(0);
            int scanType = p.readInt();
            tvSystem = p.readInt();
            audioSystem = p.readInt();
            colorSystem = p.readInt();
            start = p.readInt();
            end = p.readInt();
            if (scanType != 2) {
                start = Integer.MIN_VALUE;
                end = Integer.MAX_VALUE;
            }
        } finally {
            p.recycle();
        }
        broadcast(0, null);
        for (int freq : onAir) {
            if (freq < start || freq > end || findByFrequency(freq) != null) {
                continue;
            }
            AtvChannelInfo info = new AtvChannelInfo(tvSystem, audioSystem, colorSystem, freq);
            int number = 1;
            while (find(number) != null) {
                number++;
            }
            info.setChannelNumber(number);
            channels.add(info);
            broadcast(1, info);
            if (firstOnly) {
                break;
            }
        }
        broadcast(2, null);
    }

    private AtvChannelInfo findByFrequency(int freq) {
        for (AtvChannelInfo info : channels) {
            if (info.getFrequency() == freq) {
                return info;
            }
        }
        return null;
    }

    /** 0 started, 1 channel found, 2 completed. */
    private void broadcast(int what, AtvChannelInfo info) {
        int n = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    IAtvCallback cb = callbacks.getBroadcastItem(i);
                    if (what == 0) {
                        cb.notifyScanStarted();
                    } else if (what == 1) {
                        cb.notifyScanProgress(info);
                    } else {
                        cb.notifyScanCompleted();
                    }
                } catch (RemoteException e) {
                    // callback gone
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }

    /** Puts a picture carrier on the given frequency. */
    public void putOnAir(int frequency) {
        onAir.add(frequency);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
