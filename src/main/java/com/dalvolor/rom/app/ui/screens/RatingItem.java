/*
 * Holds a host entry's key, name and three integer values, and exposes each field under two getter
 * names.
 */
package com.dalvolor.rom.app.ui.screens;

/** A rated host entry: key (address part), name and three values b, r, p. */
public class RatingItem {
    private String key;
    private String name;
    private int valueB;
    private int valueR;
    private int valueP;

    public RatingItem(String key, String name, int valueB, int valueR, int valueP) {
        this.key = key;
        this.name = name;
        this.valueB = valueB;
        this.valueR = valueR;
        this.valueP = valueP;
    }

    public String getKey() {
        return key;
    }

    /**
     * getLink returns the same key as getKey, and setAddress replaces that key, so both getters
     * change together.
     */
    public String getLink() {
        return key;
    }

    public void setAddress(String key) {
        this.key = key;
    }

    public String getTitle() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValueB() {
        return valueB;
    }

    /**
     * getRating returns valueB, getStatus returns valueR and getOrder returns valueP; none of
     * these values is checked or bounded here.
     */
    public int getRating() {
        return valueB;
    }

    public int getValueR() {
        return valueR;
    }

    public int getStatus() {
        return valueR;
    }

    public int getValueP() {
        return valueP;
    }

    public int getOrder() {
        return valueP;
    }
}
