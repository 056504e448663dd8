package com.fenmevik.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenmevik.tv.common.ChannelFilter;
import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.dtv.DtvChannelsStats;
import com.fenmevik.tv.dtv.DtvScanParameters;
import com.fenmevik.tv.service.ConfigurationRemoteService;
import com.fenmevik.tv.service.ConfigurationService;
import com.fenmevik.tv.service.DtvService;
import com.fenmevik.tv.service.DtvServiceObserver;
import com.fenmevik.tv.service.IDtvService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A caller in another process reaches the services through the Parcel form of the interfaces. */
@RunWith(RobolectricTestRunner.class)
public class RemoteBinderTest {

    /** A binder that only forwards transactions, as the kernel does for another process. */
    private static IBinder remote(final IBinder service) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void valuesListsOutParametersAndObserversCrossTheBinder() throws RemoteException {
        DtvService dtvHost = Robolectric.setupService(DtvService.class);
        DtvChannelInfo news = new DtvChannelInfo();
        news.setChannelNumber(4);
        news.setChannelName("News");
        news.setServiceType(2);
        dtvHost.putOnAir(news);
        IDtvService dtv = IDtvService.DtvServiceStub.asInterface(remote(dtvHost.onBind(new Intent())));
        final List<String> events = new ArrayList<String>();
        dtv.registerObserver(new DtvServiceObserver.DtvServiceObserverStub() {
            @Override public void onReady() { events.add("ready"); }
            @Override public void onChannelChanged(DtvChannelInfo info) { events.add("channel " + info.getChannelName()); }
            @Override public void onTuneProgress(int progress, int eventType) { }
            @Override public void onStateChanged(int state) { }
            @Override public void onStopped() { events.add("stopped"); }
            @Override public void onSearchStarted() { }
            @Override public void onUpdated() { }
            @Override public void onScanProgress(int progress, int eventType) { }
            @Override public void onServiceStatus(int lock, int originalChannelId) { }
            @Override public void onError(int error) { }
        });

        assertEquals(0, dtv.startScan(new DtvScanParameters(86)));
        assertEquals(0, dtv.selectChannel(4));
        List<DtvChannelInfo> list = dtv.getChannelList(new ChannelFilter(ChannelFilter.FilterType.ALL));
        assertEquals("News", list.get(0).getChannelName());
        DtvChannelsStats stats = new DtvChannelsStats();
        dtv.getChannelsStats(stats);
        assertEquals(1, stats.getRadioCount());
        assertEquals("[ready, stopped, channel News]", events.toString());

        ConfigurationService configHost = Robolectric.setupService(ConfigurationService.class);
        ConfigurationRemoteService config = ConfigurationRemoteService.ConfigurationRemoteServiceStub
                .asInterface(remote(configHost.onBind(new Intent())));
        assertTrue(config.setValue(256, 7, new ConfigValue("on")));
        assertEquals("on", config.getValue(256, 7, 32).getStringValue());
        assertNull(config.getValue(512, 7, 32));
    }
}
