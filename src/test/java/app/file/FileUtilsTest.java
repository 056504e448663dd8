package app.file;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writeReplacesAndReadReturnsWholeFile() throws Exception {
        String path = new File(folder.getRoot(), "state.txt").getPath();
        assertEquals("", FileUtils.readFile(path));
        FileUtils.writeFile(path, "first line\nsecond");
        assertEquals("first line\nsecond", FileUtils.readFile(path));
        FileUtils.writeFile(path, null);
        assertEquals("", FileUtils.readFile(path));
        FileUtils.writeFile(folder.getRoot().getPath(), "ignored");
        assertEquals(true, folder.getRoot().isDirectory());
    }
}
