package com.fenmevik.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenmevik.tv.common.AbstractChannelInfo;
import com.fenmevik.tv.common.ChannelListStorage;
import com.fenmevik.tv.common.ChannelSource;
import com.fenmevik.tv.common.ConfigArrayOption;
import com.fenmevik.tv.common.ConfigConstraint;
import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.common.EepromConfigStorage;
import com.fenmevik.tv.common.NonPersistentSink;
import com.fenmevik.tv.common.PreferenceConfig;
import com.fenmevik.tv.common.RangedIntConfig;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.dtv.DvbcChannelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Channel tables, options and EEPROM kept in the TV chip's native layer (TvNative). */
@RunWith(RobolectricTestRunner.class)
public class ChipStorageTest {

    private static DtvChannelInfo channel(int id, String name) {
        DtvChannelInfo info = new DtvChannelInfo();
        info.setChannelId(id);
        info.setChannelNumber(id);
        info.setChannelName(name);
        return info;
    }

    @Test
    public void dvbcChannelsAreStoredMarkedFavouriteReadBackAndDeleted() {
        DvbcChannelManager dvbc = DvbcChannelManager.getInstance();
        dvbc.init(RuntimeEnvironment.getApplication());
        assertTrue(dvbc.clearAll());
        assertTrue(dvbc.addChannels(new ArrayList<DtvChannelInfo>(Arrays.asList(channel(1, "News"), channel(2, "Music")))));
        assertEquals(1, dvbc.setChannelFavorite(2, true));

        ChannelListStorage storage = new ChannelListStorage(512);
        List<? extends AbstractChannelInfo> stored = storage.load();
        assertEquals(2, stored.size());
        assertEquals("News", stored.get(0).getChannelName());
        assertFalse(stored.get(0).isFavorite());
        assertTrue(stored.get(1).isFavorite());

        storage.setMode(ChannelSource.ACTION_DELETE);
        assertTrue(storage.apply(stored.subList(0, 1)));
        stored = storage.load();
        assertEquals(1, stored.size());
        assertEquals("Music", stored.get(0).getChannelName());
    }

    @Test
    public void optionIsSetInTheChipAndEepromAndReadBack() {
        NonPersistentSink chip = new NonPersistentSink(0x100, 0x31, new ConfigValue(0));
        EepromConfigStorage eeprom = new EepromConfigStorage(0x40, 4, 1, 1);
        RangedIntConfig option = new RangedIntConfig(20, 0, 1000, Arrays.<ConfigConstraint>asList(chip, eeprom), 2, 0x100, 0x31);
        assertNull(chip.load());

        assertEquals(0, option.setOption(0, new ConfigValue(700)));
        assertEquals(700, option.getValue(0).getIntValue());
        assertEquals(700, eeprom.load().getIntValue());
    }

    @Test
    public void anArrayOptionIsStoredPerElementAndReadBack() {
        List<List<ConfigConstraint>> helpers = new ArrayList<List<ConfigConstraint>>();
        for (String key : new String[] {"left", "right"}) {
            helpers.add(Arrays.<ConfigConstraint>asList(new PreferenceConfig(RuntimeEnvironment.getApplication(), key, ConfigValue.TypeConstants.TYPE_INT_RANGE)));
        }
        ConfigArrayOption option = new ConfigArrayOption(Arrays.asList(new ConfigValue(0, 0, 100), new ConfigValue(0, 0, 100)), helpers, 2, 0x100, 0x32);

        assertEquals(0, option.setOption(0, new ConfigValue(new int[] {30, 70})));
        assertArrayEquals(new int[] {30, 70}, option.getValue(0).getIntArrayValue());
    }

    @Test
    public void anOptionAddedToAnInputSourceIsKeptForThatSource() {
        DefaultTvDevice table = new DefaultTvDevice();
        RangedIntConfig option = new RangedIntConfig(20, 0, 100, new ArrayList<ConfigConstraint>(), 2, 0x100, 0x31);

        assertSame(option, table.addOption(0x105, 0x31, option));
        assertSame(option, table.getOption(0x100, 0x31));
        assertNull(table.addOption(0xC00, 0x31, option));
    }

    @Test
    public void theStoredAudioTrackIsRestoredWhenTheChannelsLoad() {
        DvbcChannelManager dvbc = DvbcChannelManager.getInstance();
        dvbc.init(RuntimeEnvironment.getApplication());
        assertTrue(dvbc.clearAll());
        assertTrue(dvbc.addChannels(new ArrayList<DtvChannelInfo>(Arrays.asList(channel(1, "News")))));
        dvbc.saveLastAudioTrack(1, 2);

        dvbc.loadChannelsFromSources();
        assertEquals(2, dvbc.findChannel(1).getAudioTrackIndex());
    }
}
