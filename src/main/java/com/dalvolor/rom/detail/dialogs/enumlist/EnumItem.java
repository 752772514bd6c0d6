/*
 * Value holder for one entry, with an id, name, subtitle, integer state, string value and long
 * duration. Each field is set once in the constructor and read only through getters.
 */
package com.dalvolor.rom.detail.dialogs.enumlist;

public class EnumItem {

    private long id;
    private String name;
    private int state;
    private String value;
    private long duration;
    private String subtitle;

    /**
     * The arguments come in the order id, name, state, subtitle, value, duration.
     */
    public EnumItem(long id, String name, int state, String subtitle, String value, long duration) {
        this.id = id;
        this.name = name;
        this.state = state;
        this.subtitle = subtitle;
        this.value = value;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getValue() {
        return value;
    }

    public long getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

}
