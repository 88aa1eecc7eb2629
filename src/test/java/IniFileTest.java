/*
 * JUnit tests for IniFile: before each test a new temporary folder gets a small a.ini, and the
 * folder's URL becomes the load context; each test then loads through it and checks the result,
 * size and lookups, failing loads included.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The encoded strings are empty as given, so every non-blank line
// counts as a comment: a loaded file holds no sections.
public class IniFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private URL context;
    /**
     * JUnit builds a new instance per test, so each test starts with a fresh IniFile.
     */
    private IniFile ini = new IniFile();

    @Before
    public void writeFile() throws Exception {
        File file = folder.newFile("a.ini");
        // Mixes a section header, a key line, a blank line and a bare line, so every line kind is
        // present.
        Files.writeString(file.toPath(), "[main]\nkey=value\n\nline\n");
        context = folder.getRoot().toURI().toURL();
    }

    @Test
    public void loadsSectionedFile() {
        assertTrue(ini.load(context, "a.ini"));
        assertEquals(0, ini.size());
    }

    @Test
    public void loadsFlatFile() {
        assertTrue(ini.load(context, "a.ini", false));
        assertEquals(0, ini.size());
        assertNull(ini.get("key"));
    }

    @Test
    public void missingSectionOrKeyGivesNull() {
        assertTrue(ini.load(context, "a.ini"));
        assertNull(ini.get("key"));
        assertNull(ini.getValue("main", "key"));
        assertNull(ini.getTable("main"));
        assertNull(ini.getLines("main"));
    }

    @Test
    public void missingFileOrMalformedUrlGivesFalse() {
        assertFalse(ini.load(context, "missing.ini"));
        // A null context with an unknown URL scheme must also give false rather than throw.
        assertFalse(ini.load(null, "nosuch:a.ini"));
    }
}
