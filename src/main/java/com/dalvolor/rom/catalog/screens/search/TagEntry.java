/*
 * Represents a tag parsed from text in the form "name#kind#count", where a "!" in the count part
 * marks the tag as flagged. The timestamp is set to the time of parsing, and setTimestamp is the
 * only way to change any field afterwards.
 */
package com.dalvolor.rom.catalog.screens.search;

public class TagEntry {
    private long timestamp;
    private String name;
    private int kind;
    private int count;
    private boolean flagged;

    public TagEntry(long timestamp, String name, int kind, int count, boolean flagged) {
        this.timestamp = timestamp;
        this.name = name;
        this.kind = kind;
        this.count = count;
        this.flagged = flagged;
    }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public int getCount() { return count; }

    /**
     * Boxes the primitive field into a Long on each call.
     */
    public Long getTimestamp() { return timestamp; }
    public String getName() { return name; }
    public boolean isFlagged() { return flagged; }
    public int getKind() { return kind; }

    /**
     * Parses a string in the form "name#kind#count" or "name#kind#count!"
     * into a TagEntry object.
     */
    public static TagEntry parse(String input) {
        // For example, "news#2#15!" gives name "news", kind 2, count 15 and flagged true, while
        // "news#2" has only two parts and gives null. Parts after the third are ignored, and every
        // "!" is stripped from the count. Non-numeric numbers or a null input throw, and the catch
        // turns that into null.
        try {
            if (!input.contains("#")) {
                return null; // Not a valid row
            }
            String[] parts = input.split("#");
            if (parts.length < 3) {
                return null; // Invalid format
            }
            return new TagEntry(
                    System.currentTimeMillis(),
                    parts[0],
                    Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2].replace("!", "")),
                    parts[2].contains("!")
            );
        }catch (Exception e){
            return null;
        }
    }
}
