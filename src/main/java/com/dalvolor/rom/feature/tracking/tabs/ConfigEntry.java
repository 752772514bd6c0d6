/*
 * Holds one configuration entry parsed from a label@_@value string, and can split its value into a
 * list on the #_# separator.
 */
package com.dalvolor.rom.feature.tracking.tabs;

import java.util.ArrayList;

public class ConfigEntry {
    private String label = "";
    private String name = "";
    private ArrayList<java.lang.String> items = new ArrayList<>();

    /**
     * The first argument becomes the label returned by getName; the second becomes the value
     * returned by getValue.
     */
    public ConfigEntry(String name, String value) {
        this.label = name;
        this.name = value;
    }

    /**
     * Keeps every piece that is not blank, untrimmed, so the value "x#_# #_#y" gives [x, y]; items
     * stays empty until this is called.
     */
    public void parseItems() {
        try {
            items = new ArrayList<>();
            for (String i : name.split("#_#", -1)) {
                if (!i.trim().isEmpty())
                    items.add(i);
            }
        } catch (Exception e) { }
    }

    public String getName() {
        return label;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public String getValue() {
        return name;
    }

    public static ConfigEntry parse(String value) {
        try {
            String[] s = value.split("@_@");
            String name = s[0];
            String value2 = s[1];
            if (!(name.trim().isEmpty() || value2.trim().isEmpty())) {
                return new ConfigEntry(name, value2);
            }
        } catch (Exception e) { }
        return null;
    }

}
