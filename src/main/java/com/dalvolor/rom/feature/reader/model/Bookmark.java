/*
 * Holds a bookmark's key, title, path and integer offset, and rebuilds one from a '#'-separated
 * string.
 */
package com.dalvolor.rom.feature.reader.model;

public class Bookmark {

    private String key;
    private String title;
    private int offset;
    private String path;

    public Bookmark(String key, int offset, String title, String path) {
        this.key = key;
        this.title = title;
        this.path = path;
        this.offset = offset;
    }

    public String getPath() {
        return this.path;
    }

    public int getOffset() {
        return this.offset;
    }

    public String getKey() {
        return this.key;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Expects key#offset#title#path, and no field may contain '#'. The -1 limit keeps trailing
     * empty fields, so "a#5##" gives an empty title and path. A null input, fewer than four parts
     * or a non-numeric offset returns null.
     */
    public static Bookmark parse(String value) {
        try {
            String[] parts = value.split("#", -1);

            return new Bookmark(parts[0], Integer.parseInt(parts[1]), parts[2], parts[3]);
        }
        catch (Exception ex) {
            return null;
        }
    }

}
