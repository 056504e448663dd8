package com.fenmevik.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.Time;

import com.fenmevik.tv.atv.AtvScanListener;
import com.fenmevik.tv.atv.AtvScanParameters;
import com.fenmevik.tv.common.ChannelFilter;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.dtv.DtvListener;
import com.fenmevik.tv.dtv.DtvScanParameters;
import com.fenmevik.tv.dtv.EpgEventInfo;
import com.fenmevik.tv.service.AtvService;
import com.fenmevik.tv.service.DtvService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Digital channels, scan and EPG through DtvManager; analogue scan through AtvChannelManager. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagersTest {

    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, final List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
                    }
                    calls.add(method.getName());
                    return null;
                });
    }

    private static DtvChannelInfo service(int number, String name, int serviceType) {
        DtvChannelInfo info = new DtvChannelInfo();
        info.setChannelNumber(number);
        info.setChannelName(name);
        info.setServiceType(serviceType);
        return info;
    }

    @Test
    public void dtvScanFindsTheServicesAndTheEpgListsTheComingEvents() {
        DtvService service = TvHost.install(DtvService.class);
        service.putOnAir(service(1, "News", 1));
        service.putOnAir(service(2, "Music", 2));
        DtvManager dtv = TvManager2.getInstance().getPipClient(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<String>();
        dtv.addListener(recorder(DtvListener.class, calls));
        TvHost.connect();

        assertTrue(dtv.autoScan(new DtvScanParameters(86)));
        assertEquals(2, dtv.getChannelCount(null));
        assertEquals(1, dtv.getChannelList(new ChannelFilter(ChannelFilter.FilterType.DTV_ONLY)).size());
        assertEquals(0, dtv.selectChannel(2));
        assertEquals("Music", dtv.getDtvChannelInfo(dtv.getCurrentChannelNumber()).getChannelName());
        assertTrue(dtv.channelUp(null));
        assertEquals(1, dtv.getCurrentChannelNumber());
        assertEquals("[onReady, onSearchStarted, onScanProgress, onScanProgress, onStopped, onChannelChanged, onChannelChanged]",
                calls.toString());

        EpgEventInfo past = new EpgEventInfo();
        past.setEventId(7);
        past.setStartTime(1000);
        past.setEndTime(2000);
        EpgEventInfo next = new EpgEventInfo();
        next.setEventId(8);
        next.setDescription("Late news");
        next.setStartTime(2000);
        next.setEndTime(3000);
        service.addEvent(1, past);
        service.addEvent(1, next);
        assertTrue(calls.contains("onEventInfoUpdated"));
        Time time = new Time();
        time.set(2500 * 1000L);
        List<EpgEventInfo> coming = dtv.getEventInfo(1, time, -1);
        assertEquals(1, coming.size());
        assertEquals(8, coming.get(0).getEventId());
        service.setDtvTime(2500 * 1000L);
        assertEquals("Late news", dtv.getEventDescription(1, 8));
    }

    @Test
    public void atvScanReportsEachChannelInTheRange() {
        AtvService service = TvHost.install(AtvService.class);
        service.putOnAir(48250);
        service.putOnAir(55250);
        service.putOnAir(175250);
        AtvChannelManager atv = TvManager2.getInstance().getSourceClient(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<String>();
        atv.addListener(recorder(AtvScanListener.class, calls));
        TvHost.connect();

        assertTrue(atv.autoScan(new AtvScanParameters(40000, 60000)));
        assertEquals("[onScanStarted, onScanProgress, onScanProgress, onScanCompleted]", calls.toString());
        assertEquals(2, atv.getChannelCount(null));
        assertEquals(55250, atv.getAtvChannelInfo(2).getFrequency());
        assertTrue(atv.setFineTuneAdjust(2, 7));

        assertEquals(0, atv.setSkipChannel(1, true));
        assertEquals(1, atv.getChannelCount(new ChannelFilter(ChannelFilter.FilterType.NOT_SKIPPED)));
        assertEquals(0, atv.deleteChannel(2));
        assertFalse(atv.getChannelCount(null) == 2);
    }

    @Test
    public void anEventAddedAfterTheEpgWasReadIsListed() {
        DtvService service = TvHost.install(DtvService.class);
        service.putOnAir(service(1, "News", 1));
        DtvManager dtv = TvManager2.getInstance().getPipClient(RuntimeEnvironment.getApplication());
        TvHost.connect();
        assertTrue(dtv.autoScan(new DtvScanParameters(86)));
        EpgEventInfo now = new EpgEventInfo();
        now.setEventId(8);
        now.setStartTime(2000);
        now.setEndTime(3000);
        service.addEvent(1, now);
        Time time = new Time();
        time.set(2500 * 1000L);
        assertEquals(1, dtv.getEventInfo(1, time, -1).size());

        EpgEventInfo later = new EpgEventInfo();
        later.setEventId(9);
        later.setStartTime(3000);
        later.setEndTime(4000);
        service.addEvent(1, later);
        List<EpgEventInfo> coming = dtv.getEventInfo(1, time, -1);
        assertEquals(2, coming.size());
        assertEquals(9, coming.get(1).getEventId());
    }
}
