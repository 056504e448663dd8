package com.fenmevik.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenmevik.service.data.epg.sourceplugin.hicloud.SearchService;
import com.fenmevik.tv.common.ProgramInfo;
import com.fenmevik.tv.service.ResourceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Resource lock through ResourceManager; EPG search through EpgSearchClient. */
@RunWith(RobolectricTestRunner.class)
public class ResourceAndEpgSearchTest {

    @Test
    public void aHeldResourceGoesToTheWaiterOnceReleased() {
        ResourceService service = TvHost.install("com.android.systemui", ResourceService.class);
        ResourceManager resources = TvManager2.getInstance().getSettingsClient(RuntimeEnvironment.getApplication());
        TvHost.connect();
        ResourceManager.ResourceHandle tuner = resources.newHandle(ResourceManager.ResourceKind.KIND_1, "live", 5);
        ResourceManager.ResourceHandle recorder = resources.newHandle(ResourceManager.ResourceKind.KIND_1, "pvr", 1);

        assertTrue(tuner.acquire(200));
        assertEquals("live", service.getHolderTag(ResourceManager.ResourceKind.KIND_1));
        assertFalse(recorder.tryToAcquire());
        assertFalse(recorder.acquire(50));

        tuner.release();
        assertTrue(recorder.acquire(500));
        assertEquals("pvr", service.getHolderTag(ResourceManager.ResourceKind.KIND_1));
    }

    @Test
    public void searchFindsProgrammesByNameAndKeepsTheKeywords() {
        SearchService service = TvHost.install("com.fenmevik.tv.livetv", SearchService.class);
        ProgramInfo news = new ProgramInfo();
        news.setProgramName("Evening News");
        service.addProgram(news);
        ProgramInfo film = new ProgramInfo();
        film.setProgramName("Film");
        service.addProgram(film);
        EpgSearchClient client = new EpgSearchClient(RuntimeEnvironment.getApplication());
        TvHost.connect();

        List<ProgramInfo> found = client.searchPrograms("news");
        assertEquals(1, found.size());
        assertEquals("Evening News", found.get(0).getProgramName());
        client.searchPrograms("film");
        assertEquals("[film, news]", client.getHotWords().toString());
    }
}
