package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;
import com.fenmevik.tv.common.ChannelFilter;
import com.fenmevik.tv.dtv.DtvAudioInfo;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.dtv.DtvChannelsStats;
import com.fenmevik.tv.dtv.DtvScanParameters;
import com.fenmevik.tv.dtv.DtvSubtitleInfo;
import com.fenmevik.tv.dtv.EpgEventInfo;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IDtvService; callers bind it and cast the binder with
 * {@link DtvServiceStub#asInterface}, the service side extends {@link DtvServiceStub}.
 */
public interface IDtvService extends IInterface {

    void registerObserver(DtvServiceObserver observer) throws RemoteException;

    void unregisterObserver(DtvServiceObserver observer) throws RemoteException;

    int getChannelCount(ChannelFilter filter) throws RemoteException;

    int getCurrentChannelNumber() throws RemoteException;

    boolean channelDown(ChannelFilter filter) throws RemoteException;

    boolean channelUp(ChannelFilter filter) throws RemoteException;

    int selectChannel(int channelNumber) throws RemoteException;

    int swapPreviousChannel() throws RemoteException;

    boolean updateChannelInfo(DtvChannelInfo info) throws RemoteException;

    int moveChannel(int channelId, int newChannelId) throws RemoteException;

    String renameChannel(int channelNumber, String name) throws RemoteException;

    int setSkipChannel(int channelId, boolean skip) throws RemoteException;

    int addChannelToFavourites(int channelId) throws RemoteException;

    int removeChannelFromFavourites(int channelId) throws RemoteException;

    int addChannelToFavoriteChannelList(int channelId, int listId) throws RemoteException;

    int removeChannelFromFavoriteChannelList(int channelId, int listId) throws RemoteException;

    List<DtvChannelInfo> getFavoriteChannelList(int listId) throws RemoteException;

    int createFavoriteChannelList() throws RemoteException;

    boolean deleteFavoriteChannelList(int listId) throws RemoteException;

    int deleteChannel(int channelId) throws RemoteException;

    DtvChannelInfo getChannelInfo(int channelId) throws RemoteException;

    List<DtvChannelInfo> getChannelList(ChannelFilter filter) throws RemoteException;

    int startScan(DtvScanParameters params) throws RemoteException;

    int cancelScan() throws RemoteException;

    boolean isScanInProgress() throws RemoteException;

    void getChannelsStats(DtvChannelsStats stats) throws RemoteException;

    void getSubtitleInfo(DtvSubtitleInfo info) throws RemoteException;

    int setSubtitleLang(int languageCode) throws RemoteException;

    void getCurrentAudioInfo(DtvAudioInfo info) throws RemoteException;

    int getCurrentAudioPath() throws RemoteException;

    int setCurrentAudioPath(int path) throws RemoteException;

    int getCurrentAudioStreamType() throws RemoteException;

    int getCurrentVideoStreamType() throws RemoteException;

    boolean isCurrentChannelAudioScrambled() throws RemoteException;

    boolean isCurrentChannelVideoScrambled() throws RemoteException;

    int setDtvAudioLangByIndex(int index) throws RemoteException;

    int setEpgChannels(List<DtvChannelInfo> channels) throws RemoteException;

    List<EpgEventInfo> getEventInfo(int channelId, long startSeconds, int language) throws RemoteException;

    List<EpgEventInfo> getEventInfoEx(int channelId, long startSeconds, int language) throws RemoteException;

    int setPFEpgChannel(int channelId) throws RemoteException;

    List<EpgEventInfo> getPfEvents(int channelId) throws RemoteException;

    long getDtvCurrentTime() throws RemoteException;

    int setDtvStandardType(int type) throws RemoteException;

    int getDtvStandardType() throws RemoteException;

    int lockDigitalTuner(int id) throws RemoteException;

    int unlockDigitalTuner(int id) throws RemoteException;

    int setDvbcExchangeData(int type, int[] data) throws RemoteException;

    int setChannelList(String command) throws RemoteException;

    int getDeliveryType() throws RemoteException;

    void setDeliveryType(int type) throws RemoteException;

    int deleteAllChannels() throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    abstract class DtvServiceStub extends Binder implements IDtvService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IDtvService";

        public DtvServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDtvService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IDtvService ? (IDtvService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
