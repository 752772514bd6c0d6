/*
 * Holds eight values for one page record, set once by the constructor and read through getters. No
 * setters exist, so a record stays the same after it is built.
 */
package com.dalvolor.rom.core.schedule.sync;

public class PageRecord {
    private String key;
    private String label;
    private String shortLabel;
    private String longLabel;
    private String image;
    private int level;
    private String note;
    private int code;

    /**
     * Arguments are stored as given, with no checks, so null strings are returned unchanged by the
     * getters.
     */
    public PageRecord(String key, String label, String shortLabel, String longLabel, String image, int level, String note, int code) {
        this.key = key;
        this.label = label;
        this.shortLabel = shortLabel;
        this.longLabel = longLabel;
        this.image = image;
        this.level = level;
        this.note = note;
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getShortLabel() {
        return shortLabel;
    }

    public String getLongLabel() {
        return longLabel;
    }

    public int getCode() {
        return code;
    }

    public String getNote() {
        return note;
    }

    public String getImage() {
        return image;
    }

    public int getLevel() {
        return level;
    }
}
