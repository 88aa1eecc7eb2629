/*
 * Reads an INI-style text resource from a URL into a table of named sections and answers lookups
 * against it. load reads the text line by line, drops blank and comment lines, groups the
 * remaining lines under the current section, and hands each finished group to addSection.
 * addSection stores each group either as a key/value Hashtable or as a plain String array. The
 * getters read that shared sections table, so it holds nothing until load has run. All marker
 * strings are passed through decode once, when the class is loaded.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class IniFile {
    // fields decoded from static strings at class load.
    public static String marker = "";
    public static String other = "";

    // decoded static strings
    private static String emptyLine = "";
    private static String commentStart = "";
    private static String defaultSection = "";
    private static String emptySection = "";
    private static String keyValueSeparator = "";
    private static String sectionOpen = "";
    private static String sectionClose = "";

    /**
     * Maps a section name to a Hashtable of pairs, a String array of raw lines, or the
     * emptySection object itself.
     */
    private Hashtable sections;
    /**
     * Set by load and read by get to choose between searching every section or only the default
     * one.
     */
    private boolean sectioned;

    static {
        // decode encoded static strings
        marker = decode(marker);
        other = decode(other);

        emptyLine = decode(emptyLine);
        commentStart = decode(commentStart);
        defaultSection = decode(defaultSection);
        emptySection = decode(emptySection);
        keyValueSeparator = decode(keyValueSeparator);
        sectionOpen = decode(sectionOpen);
        sectionClose = decode(sectionClose);
    }

    public boolean load(URL context, String url) {
        return load(context, url, true);
    }

    /**
     * Each call discards earlier results. With sectioned false, header lines are never recognised,
     * so every line lands in the default section. Any IOException, including a malformed URL,
     * yields false, and the results read up to that point stay in place.
     */
    public boolean load(URL context, String url, boolean sectioned) {
        this.sectioned = sectioned;
        sections = new Hashtable();
        BufferedReader in = null;

        try {
            URL source = new URL(context, url);

            in = new BufferedReader(
                new InputStreamReader(source.openStream())
            );
            String str = null;
            Vector lines = null;
            String section = null;

            while((str = in.readLine()) != null) {
                str = str.trim();

                if(str.equals(emptyLine)) {
                    continue;
                }
                // This runs only on non-empty trimmed lines, so the first character exists. Lines
                // starting with the character 0xFF are skipped as well.
                if(str.startsWith(commentStart)
                ||
                str.charAt(0) == 0xFF) {
                    continue;
                }

                // Before a new section starts, the lines gathered for the previous section are
                // stored.
                if(this.sectioned && isSectionHeader(str)) {
                    if(section != null) {
                        addSection(section, lines);
                    }
                    section = parseSectionName(str);
                    lines = new Vector();
                }
                else {
                    // Lines that come before any header are collected under the default section
                    // name.
                    if(section == null) {
                        section = defaultSection;
                        lines = new Vector();
                    }

                    lines.addElement(str);
                }
            }
            // The last section has no following header to trigger its storage, so it is stored
            // here.
            if(section != null) {
                addSection(section, lines);
            }
        }
        catch(IOException ioe) {
            return false;
        }
        finally {
            Streams.closeQuietly(in);
        }

        return true;
    }

    private void addSection(String section, Vector lines) {
        int size = lines.size();

        // An empty section is stored as the empty-section marker.
        if(size == 0) {
            sections.put(section, emptySection);
            return;
        }

        // Becomes false at the first line that lacks the separator, and then stays false.
        boolean hashable = true;
        String[] elements = new String[size];

        for(int i = 0; i < elements.length; i++) {
            elements[i] = (String)lines.elementAt(i);
            if(hashable) {
                // If any of these lines is not a
                // key=value pair do not create a hashtable.
                hashable = elements[i].indexOf(keyValueSeparator) != -1;
            }
        }

        if(hashable) {
            Hashtable table = new Hashtable(elements.length);

            for(int i = 0; i < elements.length; i++) {
                // The index of the first separator splits the line. For a separator at index 3 in
                // a 7-character line, the key is characters 0–2 and the value is characters 4–6,
                // both trimmed. A duplicate key replaces the earlier value.
                int separatorAt = elements[i].indexOf(keyValueSeparator);
                String key = elements[i].substring(0, separatorAt).trim();
                String value = elements[i].substring(separatorAt + 1).trim();
                table.put(key, value);
            }

            sections.put(section, table);
        }
        else {
            // Keep as an array.
            sections.put(section, elements);
        }
    }

    private boolean isSectionHeader(String str) {
        return
        str.indexOf(sectionOpen) != -1
        &&
        str.indexOf(sectionClose) != -1;
    }

    /**
     * Takes the text between the first open marker and the first close marker, skipping one
     * character after the open marker's index. The name is lowercased, so callers must look
     * sections up in lower case.
     */
    private String parseSectionName(String str) {
        return
        str.substring(
            str.indexOf(sectionOpen) + 1, str.indexOf(sectionClose)
        ).toLowerCase().trim();
    }

    /**
     * In sectioned mode, the result comes from the first table that holds the key, in the table's
     * own enumeration order, so a key found in several sections gives an unspecified winner.
     */
    public String get(String key) {
        String value = null;

        if(sectioned) {
            Enumeration en = sections.keys();

            while(en.hasMoreElements()) {
                Object o = sections.get(en.nextElement());

                if(o instanceof Hashtable) {
                    value = (String)((Hashtable)o).get(key);

                    if(value != null) {
                        return value;
                    }
                }
            }
        }
        else {
            // All values under the default section.
            Object o = sections.get(defaultSection);
            if(o instanceof Hashtable) {
                value = (String)((Hashtable)o).get(key);
            }
        }

        return value;
    }

    public String getValue(String section, String key) {
        Object o = sections.get(section);
        // Does not hold key=value pairs if array or empty-section marker.
        if(o == null || o instanceof String[] || o == emptySection) {
            return null;
        }

        return (String)((Hashtable)o).get(key);
    }

    public String[] getLines(String section) {
        Object o = sections.get(section);
        // Does not hold an array of lines if hashtable or empty-section marker.
        if(o == null || o instanceof Hashtable || o == emptySection) {
            return null;
        }

        return (String[])o;
    }

    public Hashtable getTable(String section) {
        Object o = sections.get(section);
        // Does not hold a hashtable if array or empty-section marker.
        if(o == null || o instanceof String[] || o == emptySection) {
            return null;
        }

        return (Hashtable)o;
    }

    /**
     * Counts sections, including empty ones and the default section.
     */
    public int size() {
        return sections.size();
    }

    /**
     * Each character is XORed with a fixed constant and then cast to char, which keeps only the
     * low 16 bits. Applying decode twice returns the original string.
     */
    private static String decode(String in) {
        int len = in.length();
        char[] out = new char[len];

        for(int i = 0; i < len; i++) {
            out[i] = (char)(in.charAt(i) ^ 0xffff0e76);
        }

        return new String(out);
    }
}
