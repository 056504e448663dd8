package com.renretra.tv.lib.ali_tvsharelib.all.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        ConfigManager.destroy();
    }

    private String write(String text) throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file.getAbsolutePath();
    }

    @Test
    public void configOfThisPackageIsReadFromThePrimaryFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        String path = write("{\"" + app.getPackageName() + "\":{\"DEV_MODE\":\"true\",\"n\":\"5\",\"bad\":\"x\"},"
                + "\"other.package\":{\"k\":\"v\"}}");
        ConfigManager.init(new ConfigBuilder().setPrimaryKey(path).setFallbackKey("none.json"));

        ConfigManager config = ConfigManager.getInstance();
        assertTrue(config.isDevMode());
        assertEquals(5, config.getInt("n", 0));
        assertEquals(7, config.getInt("bad", 7));
        assertEquals("d", config.getString("k", "d"));
    }

    @Test
    public void missingOrInvalidTextLeavesAnEmptyConfig() throws Exception {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        ConfigManager.init(new ConfigBuilder().setPrimaryKey(folder.getRoot() + "/missing.json")
                .setFallbackKey("missing.json"));
        assertFalse(ConfigManager.getInstance().isDevMode());
        ConfigManager.getInstance().enableDevMode();
        assertTrue(ConfigManager.getInstance().isDevMode());
        ConfigManager.destroy();

        ConfigManager.init(new ConfigBuilder().setPrimaryKey(write("{not json")));
        assertFalse(ConfigManager.getInstance().isDevMode());
    }
}
