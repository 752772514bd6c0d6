/*
 * Holds one stored entry made of five fields read from a "#-#"-delimited line. The constructor
 * cleans the text by trimming it and removing every "#", and toString returns that cleaned text.
 * Count is the only field that can change after construction.
 */
package com.dalvolor.rom.data.records.store;

public class Record {
    private String key;
    private String text;
    private String label;
    private String extra;
    private int count;

    public Record(String key, String text, String label, String extra, int count) {
        this.key = key;
        // Trimming happens before "#" removal, so " a# " becomes "a" but "a #" becomes "a " with
        // the space kept.
        this.text = text.trim().replace("#", "");
        this.label = label;
        this.extra = extra;
        this.count = count;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public String getExtra() {
        return extra;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }

    public void setCount(int count) {
        this.count = count;
    }

    // Parses a line of five fields separated by "#-#"; returns null if it can't be parsed.
    public static Record parse(String value) {
        try {
            // A line without the separator skips splitting and falls through to null.
            if (value.contains("#-#")) {
                String[] s = value.split("#-#");
                // Fewer than five pieces, or a non-numeric fifth piece, throws; the catch turns
                // that into null. Pieces after the fifth are ignored. For example,
                // "k#-#t#-#l#-#e#-#3" gives count 3.
                return new Record(s[0], s[1], s[2], s[3], Integer.parseInt(s[4]));
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
