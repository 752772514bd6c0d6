/*
 * Holds two strings that are trimmed and lowercased, and can be parsed from a single joined text.
 */
package com.dalvolor.rom.ui.tags.adapter;

public class StringPair {
    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first.trim().toLowerCase();
        this.second = second.trim().toLowerCase();
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    // Parses "first#_#second"; returns null when the input is malformed.
    public static StringPair parse(String input) {
        try {
            // Only the first two parts are used, so "a#_#b#_#c" gives (a, b); with no separator,
            // parts[1] throws and null is returned.
            String[] parts = input.split("#_#");
            return new StringPair(parts[0], parts[1]);
        } catch (Exception ex) {
            return null;
        }
    }
}
