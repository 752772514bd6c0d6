/*
 * Holds a category's id and text; getCode returns the id and getName returns the text, so each
 * value has two getter names.
 */
package com.dalvolor.rom.app.ui.search;

/** A cached category row: id and text. */
public class CategoryEntry {
    private String id;
    private String text;

    public CategoryEntry(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return text;
    }
}
