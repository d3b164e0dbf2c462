/*
 * Parses the file once, in the constructor, into an ordered map of sections, each an ordered map
 * from key to value. get, set and remove then work only in memory, and the file is touched again
 * only by save, which rewrites it in full. Values read from the file are Strings, but set accepts
 * any object, which save writes in its string form.
 */
package com.norravo.tool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ini file held in memory: [section] lines, then key=value lines; lines starting with ; or #
 * are comments and are not kept. save() writes it back, in the order read or added.
 */
public class IniFile {

    /** One [section]: its keys in order. */
    public static class Section {
        /**
         * Parsed values are Strings; set can store any object, and save writes a null value as
         * "null".
         */
        private final LinkedHashMap<String, Object> mValues = new LinkedHashMap<>();

        /**
         * Returns the live map, not a copy; edits made through it are saved just like set.
         */
        public Map<String, Object> getValues() {
            return mValues;
        }
    }

    private final File mFile;
    private final LinkedHashMap<String, Section> mSections = new LinkedHashMap<>();

    public IniFile(File file) throws IOException {
        mFile = file;
        // The constructor throws if the file cannot be opened; a missing file does not give an
        // empty instance.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            Section section = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is trimmed first, so indented comments, headers and blank lines are
                // still recognised.
                line = line.trim();
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    // "[ net ]" gives the section net; a header that appears twice adds to the
                    // same section.
                    section = sectionFor(line.substring(1, line.length() - 1).trim());
                    continue;
                }
                int eq = line.indexOf('=');
                // Lines before the first header, and lines without =, are dropped.
                if (section == null || eq < 0) {
                    continue;
                }
                // The line is split at the first =, so a=b=c gives key a and value b=c. A repeated
                // key keeps its first position but takes the later value.
                section.mValues.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
    }

    private Section sectionFor(String name) {
        Section section = mSections.get(name);
        if (section == null) {
            section = new Section();
            mSections.put(name, section);
        }
        return section;
    }

    /** null when the section is absent. */
    public Section get(String section) {
        return mSections.get(section);
    }

    /** null when the section or the key is absent. */
    public Object get(String section, String key) {
        Section s = mSections.get(section);
        return s == null ? null : s.mValues.get(key);
    }

    public void set(String section, String key, Object value) {
        // Creates the section if it is absent; an existing key keeps its place in the order.
        sectionFor(section).mValues.put(key, value);
    }

    public void remove(String section, String key) {
        Section s = mSections.get(section);
        if (s != null) {
            s.mValues.remove(key);
        }
    }

    public void remove(String section) {
        mSections.remove(section);
    }

    public void save() throws IOException {
        // Overwrites the whole file, so comment lines and dropped lines from the original are
        // lost.
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mFile), "UTF-8"))) {
            for (Map.Entry<String, Section> section : mSections.entrySet()) {
                writer.write("[" + section.getKey() + "]\n");
                for (Map.Entry<String, Object> entry : section.getValue().mValues.entrySet()) {
                    writer.write(entry.getKey() + "=" + entry.getValue() + "\n");
                }
                // A blank line separates one section from the next.
                writer.write("\n");
            }
        }
    }
}
