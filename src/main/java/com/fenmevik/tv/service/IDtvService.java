package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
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
 * {@link DtvServiceStub#asInterface}, the service side extends {@link DtvServiceStub}; calls to another process
 * go through the Parcel form of {@link DtvServiceStub#onTransact}.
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

    /** Binder base of the service side; asInterface hands back the local object or a proxy. */
    abstract class DtvServiceStub extends Binder implements IDtvService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IDtvService";

        static final int TRANSACTION_registerObserver_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregisterObserver_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getChannelCount_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getCurrentChannelNumber_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_channelDown_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_channelUp_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_selectChannel_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_swapPreviousChannel_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_updateChannelInfo_8 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_moveChannel_9 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_renameChannel_10 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setSkipChannel_11 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_addChannelToFavourites_12 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_removeChannelFromFavourites_13 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_addChannelToFavoriteChannelList_14 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_removeChannelFromFavoriteChannelList_15 = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getFavoriteChannelList_16 = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_createFavoriteChannelList_17 = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_deleteFavoriteChannelList_18 = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_deleteChannel_19 = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getChannelInfo_20 = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getChannelList_21 = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_startScan_22 = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_cancelScan_23 = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_isScanInProgress_24 = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_getChannelsStats_25 = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_getSubtitleInfo_26 = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_setSubtitleLang_27 = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getCurrentAudioInfo_28 = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_getCurrentAudioPath_29 = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_setCurrentAudioPath_30 = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_getCurrentAudioStreamType_31 = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_getCurrentVideoStreamType_32 = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_isCurrentChannelAudioScrambled_33 = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_isCurrentChannelVideoScrambled_34 = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_setDtvAudioLangByIndex_35 = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_setEpgChannels_36 = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_getEventInfo_37 = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_getEventInfoEx_38 = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_setPFEpgChannel_39 = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_getPfEvents_40 = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_getDtvCurrentTime_41 = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_setDtvStandardType_42 = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_getDtvStandardType_43 = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_lockDigitalTuner_44 = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_unlockDigitalTuner_45 = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_setDvbcExchangeData_46 = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_setChannelList_47 = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_getDeliveryType_48 = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_setDeliveryType_49 = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_deleteAllChannels_50 = IBinder.FIRST_CALL_TRANSACTION + 50;

        public DtvServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDtvService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IDtvService ? (IDtvService) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_registerObserver_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    DtvServiceObserver observer = DtvServiceObserver.DtvServiceObserverStub.asInterface(_data.readStrongBinder());
                    registerObserver(observer);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_unregisterObserver_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    DtvServiceObserver observer = DtvServiceObserver.DtvServiceObserverStub.asInterface(_data.readStrongBinder());
                    unregisterObserver(observer);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_getChannelCount_2: {
                    _data.enforceInterface(DESCRIPTOR);
                    ChannelFilter filter = _data.readInt() != 0 ? (ChannelFilter) ChannelFilter.CREATOR.createFromParcel(_data) : null;
                    int result = getChannelCount(filter);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getCurrentChannelNumber_3: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getCurrentChannelNumber();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_channelDown_4: {
                    _data.enforceInterface(DESCRIPTOR);
                    ChannelFilter filter = _data.readInt() != 0 ? (ChannelFilter) ChannelFilter.CREATOR.createFromParcel(_data) : null;
                    boolean result = channelDown(filter);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_channelUp_5: {
                    _data.enforceInterface(DESCRIPTOR);
                    ChannelFilter filter = _data.readInt() != 0 ? (ChannelFilter) ChannelFilter.CREATOR.createFromParcel(_data) : null;
                    boolean result = channelUp(filter);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_selectChannel_6: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelNumber = _data.readInt();
                    int result = selectChannel(channelNumber);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_swapPreviousChannel_7: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = swapPreviousChannel();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_updateChannelInfo_8: {
                    _data.enforceInterface(DESCRIPTOR);
                    DtvChannelInfo info = _data.readInt() != 0 ? (DtvChannelInfo) DtvChannelInfo.CREATOR.createFromParcel(_data) : null;
                    boolean result = updateChannelInfo(info);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_moveChannel_9: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelId = _data.readInt();
                    int newChannelId = _data.readInt();
                    int result = moveChannel(channelId, newChannelId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_renameChannel_10: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelNumber = _data.readInt();
                    String name = _data.readString();
                    String result = renameChannel(channelNumber, name);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeString(result);
                    }
                    return true;
                }
                case TRANSACTION_setSkipChannel_11: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelId = _data.readInt();
                    boolean skip = _data.readInt() != 0;
                    int result = setSkipChannel(channelId, skip);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_addChannelToFavourites_12: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelId = _data.readInt();
                    int result = addChannelToFavourites(channelId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_removeChannelFromFavourites_13: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelId = _data.readInt();
                    int result = removeChannelFromFavourites(channelId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_addChannelToFavoriteChannelList_14: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelId = _data.readInt();
                    int listId = _data.readInt();
                    int result = addChannelToFavoriteChannelList(channelId, listId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_removeChannelFromFavoriteChannelList_15: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelId = _data.readInt();
                    int listId = _data.readInt();
                    int result = removeChannelFromFavoriteChannelList(channelId, listId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getFavoriteChannelList_16: {
                    _data.enforceInterface(DESCRIPTOR);
                    int listId = _data.readInt();
                    List<DtvChannelInfo> result = getFavoriteChannelList(listId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeTypedList(result);
                    }
                    return true;
                }
                case TRANSACTION_createFavoriteChannelList_17: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = createFavoriteChannelList();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_deleteFavoriteChannelList_18: {
                    _data.enforceInterface(DESCRIPTOR);
                    int listId = _data.readInt();
                    boolean result = deleteFavoriteChannelList(listId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_deleteChannel_19: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelId = _data.readInt();
                    int result = deleteChannel(channelId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getChannelInfo_20: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelId = _data.readInt();
                    DtvChannelInfo result = getChannelInfo(channelId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        if (result != null) {
                            _reply.writeInt(1);
                            result.writeToParcel(_reply, 0);
                        } else {
                            _reply.writeInt(0);
                        }
                    }
                    return true;
                }
                case TRANSACTION_getChannelList_21: {
                    _data.enforceInterface(DESCRIPTOR);
                    ChannelFilter filter = _data.readInt() != 0 ? (ChannelFilter) ChannelFilter.CREATOR.createFromParcel(_data) : null;
                    List<DtvChannelInfo> result = getChannelList(filter);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeTypedList(result);
                    }
                    return true;
                }
                case TRANSACTION_startScan_22: {
                    _data.enforceInterface(DESCRIPTOR);
                    DtvScanParameters params = _data.readInt() != 0 ? (DtvScanParameters) DtvScanParameters.CREATOR.createFromParcel(_data) : null;
                    int result = startScan(params);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_cancelScan_23: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = cancelScan();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_isScanInProgress_24: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isScanInProgress();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getChannelsStats_25: {
                    _data.enforceInterface(DESCRIPTOR);
                    DtvChannelsStats stats = _data.readInt() != 0 ? (DtvChannelsStats) DtvChannelsStats.CREATOR.createFromParcel(_data) : null;
                    getChannelsStats(stats);
                    if (_reply != null) {
                        _reply.writeNoException();
                        stats.writeToParcel(_reply, 0);
                    }
                    return true;
                }
                case TRANSACTION_getSubtitleInfo_26: {
                    _data.enforceInterface(DESCRIPTOR);
                    DtvSubtitleInfo info = _data.readInt() != 0 ? (DtvSubtitleInfo) DtvSubtitleInfo.CREATOR.createFromParcel(_data) : null;
                    getSubtitleInfo(info);
                    if (_reply != null) {
                        _reply.writeNoException();
                        info.writeToParcel(_reply, 0);
                    }
                    return true;
                }
                case TRANSACTION_setSubtitleLang_27: {
                    _data.enforceInterface(DESCRIPTOR);
                    int languageCode = _data.readInt();
                    int result = setSubtitleLang(languageCode);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getCurrentAudioInfo_28: {
                    _data.enforceInterface(DESCRIPTOR);
                    DtvAudioInfo info = _data.readInt() != 0 ? (DtvAudioInfo) DtvAudioInfo.CREATOR.createFromParcel(_data) : null;
                    getCurrentAudioInfo(info);
                    if (_reply != null) {
                        _reply.writeNoException();
                        info.writeToParcel(_reply, 0);
                    }
                    return true;
                }
                case TRANSACTION_getCurrentAudioPath_29: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getCurrentAudioPath();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_setCurrentAudioPath_30: {
                    _data.enforceInterface(DESCRIPTOR);
                    int path = _data.readInt();
                    int result = setCurrentAudioPath(path);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getCurrentAudioStreamType_31: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getCurrentAudioStreamType();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getCurrentVideoStreamType_32: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getCurrentVideoStreamType();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_isCurrentChannelAudioScrambled_33: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isCurrentChannelAudioScrambled();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_isCurrentChannelVideoScrambled_34: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isCurrentChannelVideoScrambled();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_setDtvAudioLangByIndex_35: {
                    _data.enforceInterface(DESCRIPTOR);
                    int index = _data.readInt();
                    int result = setDtvAudioLangByIndex(index);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_setEpgChannels_36: {
                    _data.enforceInterface(DESCRIPTOR);
                    List<DtvChannelInfo> channels = _data.createTypedArrayList(DtvChannelInfo.CREATOR);
                    int result = setEpgChannels(channels);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getEventInfo_37: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelId = _data.readInt();
                    long startSeconds = _data.readLong();
                    int language = _data.readInt();
                    List<EpgEventInfo> result = getEventInfo(channelId, startSeconds, language);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeTypedList(result);
                    }
                    return true;
                }
                case TRANSACTION_getEventInfoEx_38: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelId = _data.readInt();
                    long startSeconds = _data.readLong();
                    int language = _data.readInt();
                    List<EpgEventInfo> result = getEventInfoEx(channelId, startSeconds, language);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeTypedList(result);
                    }
                    return true;
                }
                case TRANSACTION_setPFEpgChannel_39: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelId = _data.readInt();
                    int result = setPFEpgChannel(channelId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getPfEvents_40: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelId = _data.readInt();
                    List<EpgEventInfo> result = getPfEvents(channelId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeTypedList(result);
                    }
                    return true;
                }
                case TRANSACTION_getDtvCurrentTime_41: {
                    _data.enforceInterface(DESCRIPTOR);
                    long result = getDtvCurrentTime();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeLong(result);
                    }
                    return true;
                }
                case TRANSACTION_setDtvStandardType_42: {
                    _data.enforceInterface(DESCRIPTOR);
                    int type = _data.readInt();
                    int result = setDtvStandardType(type);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getDtvStandardType_43: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getDtvStandardType();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_lockDigitalTuner_44: {
                    _data.enforceInterface(DESCRIPTOR);
                    int id = _data.readInt();
                    int result = lockDigitalTuner(id);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_unlockDigitalTuner_45: {
                    _data.enforceInterface(DESCRIPTOR);
                    int id = _data.readInt();
                    int result = unlockDigitalTuner(id);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_setDvbcExchangeData_46: {
                    _data.enforceInterface(DESCRIPTOR);
                    int type = _data.readInt();
                    int[] data = _data.createIntArray();
                    int result = setDvbcExchangeData(type, data);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_setChannelList_47: {
                    _data.enforceInterface(DESCRIPTOR);
                    String command = _data.readString();
                    int result = setChannelList(command);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getDeliveryType_48: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getDeliveryType();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_setDeliveryType_49: {
                    _data.enforceInterface(DESCRIPTOR);
                    int type = _data.readInt();
                    setDeliveryType(type);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_deleteAllChannels_50: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = deleteAllChannels();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements IDtvService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerObserver(DtvServiceObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerObserver_0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterObserver(DtvServiceObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterObserver_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getChannelCount(ChannelFilter filter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (filter != null) {
                        _data.writeInt(1);
                        filter.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_getChannelCount_2, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCurrentChannelNumber() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCurrentChannelNumber_3, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean channelDown(ChannelFilter filter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (filter != null) {
                        _data.writeInt(1);
                        filter.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_channelDown_4, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean channelUp(ChannelFilter filter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (filter != null) {
                        _data.writeInt(1);
                        filter.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_channelUp_5, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int selectChannel(int channelNumber) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelNumber);
                    mRemote.transact(TRANSACTION_selectChannel_6, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int swapPreviousChannel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_swapPreviousChannel_7, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean updateChannelInfo(DtvChannelInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_updateChannelInfo_8, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int moveChannel(int channelId, int newChannelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelId);
                    _data.writeInt(newChannelId);
                    mRemote.transact(TRANSACTION_moveChannel_9, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String renameChannel(int channelNumber, String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelNumber);
                    _data.writeString(name);
                    mRemote.transact(TRANSACTION_renameChannel_10, _data, _reply, 0);
                    _reply.readException();
                    String result = _reply.readString();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setSkipChannel(int channelId, boolean skip) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelId);
                    _data.writeInt(skip ? 1 : 0);
                    mRemote.transact(TRANSACTION_setSkipChannel_11, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int addChannelToFavourites(int channelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelId);
                    mRemote.transact(TRANSACTION_addChannelToFavourites_12, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int removeChannelFromFavourites(int channelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelId);
                    mRemote.transact(TRANSACTION_removeChannelFromFavourites_13, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int addChannelToFavoriteChannelList(int channelId, int listId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelId);
                    _data.writeInt(listId);
                    mRemote.transact(TRANSACTION_addChannelToFavoriteChannelList_14, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int removeChannelFromFavoriteChannelList(int channelId, int listId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelId);
                    _data.writeInt(listId);
                    mRemote.transact(TRANSACTION_removeChannelFromFavoriteChannelList_15, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<DtvChannelInfo> getFavoriteChannelList(int listId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(listId);
                    mRemote.transact(TRANSACTION_getFavoriteChannelList_16, _data, _reply, 0);
                    _reply.readException();
                    List<DtvChannelInfo> result = _reply.createTypedArrayList(DtvChannelInfo.CREATOR);
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int createFavoriteChannelList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_createFavoriteChannelList_17, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean deleteFavoriteChannelList(int listId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(listId);
                    mRemote.transact(TRANSACTION_deleteFavoriteChannelList_18, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int deleteChannel(int channelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelId);
                    mRemote.transact(TRANSACTION_deleteChannel_19, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DtvChannelInfo getChannelInfo(int channelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelId);
                    mRemote.transact(TRANSACTION_getChannelInfo_20, _data, _reply, 0);
                    _reply.readException();
                    DtvChannelInfo result = _reply.readInt() != 0 ? (DtvChannelInfo) DtvChannelInfo.CREATOR.createFromParcel(_reply) : null;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<DtvChannelInfo> getChannelList(ChannelFilter filter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (filter != null) {
                        _data.writeInt(1);
                        filter.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_getChannelList_21, _data, _reply, 0);
                    _reply.readException();
                    List<DtvChannelInfo> result = _reply.createTypedArrayList(DtvChannelInfo.CREATOR);
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int startScan(DtvScanParameters params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_startScan_22, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int cancelScan() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_cancelScan_23, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isScanInProgress() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isScanInProgress_24, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getChannelsStats(DtvChannelsStats stats) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (stats != null) {
                        _data.writeInt(1);
                        stats.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_getChannelsStats_25, _data, _reply, 0);
                    _reply.readException();
                    stats.readFromParcel(_reply);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getSubtitleInfo(DtvSubtitleInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_getSubtitleInfo_26, _data, _reply, 0);
                    _reply.readException();
                    info.readFromParcel(_reply);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setSubtitleLang(int languageCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(languageCode);
                    mRemote.transact(TRANSACTION_setSubtitleLang_27, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getCurrentAudioInfo(DtvAudioInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_getCurrentAudioInfo_28, _data, _reply, 0);
                    _reply.readException();
                    info.readFromParcel(_reply);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCurrentAudioPath() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCurrentAudioPath_29, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setCurrentAudioPath(int path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(path);
                    mRemote.transact(TRANSACTION_setCurrentAudioPath_30, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCurrentAudioStreamType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCurrentAudioStreamType_31, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCurrentVideoStreamType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCurrentVideoStreamType_32, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isCurrentChannelAudioScrambled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isCurrentChannelAudioScrambled_33, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isCurrentChannelVideoScrambled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isCurrentChannelVideoScrambled_34, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setDtvAudioLangByIndex(int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(index);
                    mRemote.transact(TRANSACTION_setDtvAudioLangByIndex_35, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setEpgChannels(List<DtvChannelInfo> channels) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(channels);
                    mRemote.transact(TRANSACTION_setEpgChannels_36, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<EpgEventInfo> getEventInfo(int channelId, long startSeconds, int language) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelId);
                    _data.writeLong(startSeconds);
                    _data.writeInt(language);
                    mRemote.transact(TRANSACTION_getEventInfo_37, _data, _reply, 0);
                    _reply.readException();
                    List<EpgEventInfo> result = _reply.createTypedArrayList(EpgEventInfo.CREATOR);
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<EpgEventInfo> getEventInfoEx(int channelId, long startSeconds, int language) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelId);
                    _data.writeLong(startSeconds);
                    _data.writeInt(language);
                    mRemote.transact(TRANSACTION_getEventInfoEx_38, _data, _reply, 0);
                    _reply.readException();
                    List<EpgEventInfo> result = _reply.createTypedArrayList(EpgEventInfo.CREATOR);
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setPFEpgChannel(int channelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelId);
                    mRemote.transact(TRANSACTION_setPFEpgChannel_39, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<EpgEventInfo> getPfEvents(int channelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelId);
                    mRemote.transact(TRANSACTION_getPfEvents_40, _data, _reply, 0);
                    _reply.readException();
                    List<EpgEventInfo> result = _reply.createTypedArrayList(EpgEventInfo.CREATOR);
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getDtvCurrentTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getDtvCurrentTime_41, _data, _reply, 0);
                    _reply.readException();
                    long result = _reply.readLong();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setDtvStandardType(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(TRANSACTION_setDtvStandardType_42, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getDtvStandardType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getDtvStandardType_43, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int lockDigitalTuner(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_lockDigitalTuner_44, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int unlockDigitalTuner(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_unlockDigitalTuner_45, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setDvbcExchangeData(int type, int[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeIntArray(data);
                    mRemote.transact(TRANSACTION_setDvbcExchangeData_46, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setChannelList(String command) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(command);
                    mRemote.transact(TRANSACTION_setChannelList_47, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getDeliveryType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getDeliveryType_48, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDeliveryType(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(TRANSACTION_setDeliveryType_49, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int deleteAllChannels() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_deleteAllChannels_50, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
