package com.fenmevik.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenmevik.tv.common.InputSourceListener;
import com.fenmevik.tv.service.SourceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SourceManagerTest {

    @Test
    public void switchingAndPlugEventsReachTheListenersAndLockedSourcesAreRefused() {
        SourceService service = TvHost.install(SourceService.class);
        service.addPort(256, "HDMI1");
        service.addPort(512, "AV");
        SourceManager sources = TvManager2.getInstance().getSourceManager(RuntimeEnvironment.getApplication());
        TvHost.connect();
        final List<String> events = new ArrayList<String>();
        sources.addInputSourceListener(new InputSourceListener() {
            @Override
            public void onInputSourceChanged(int oldSource) {
                events.add("changed from " + oldSource);
            }

            @Override
            public void onInputSourceStatusChanged(int source, int status) {
                events.add("status " + source);
            }

            @Override
            public void onInputSourceDetected(int source, boolean isConnected) {
                events.add("detected " + source + " " + isConnected);
            }
        });

        assertEquals("[256, 512]", sources.getInputSources().toString());
        assertEquals("AV", sources.getInputSourceName(512));
        assertTrue(sources.setCurrentInputSource(512));
        assertEquals(512, sources.getCurrentInputSource());
        service.setConnected(256, true);
        assertTrue(sources.isSourceConnected(256));
        assertFalse(sources.isSourceConnected(512));
        assertEquals("[changed from 0, detected 256 true]", events.toString());

        assertTrue(sources.lockAvailableSources(new int[] {256}));
        assertFalse(sources.setCurrentInputSource(256));
        assertFalse(sources.setCurrentInputSource(1024));
        assertEquals(512, sources.getCurrentInputSource());
        assertArrayEquals(new int[] {256}, sources.getConnectedSourcesArray());
    }
}
