/*
 * Holds an id and a title, set once in the constructor and read through getters; it has no
 * setters.
 */
package com.dalvolor.rom.screens.update.activity;

/** A detail category chip: id and title. */
public class TextValue {
    private String id;
    private String title;

    public TextValue(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
