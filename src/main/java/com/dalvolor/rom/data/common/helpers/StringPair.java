/*
 * Holds a key and value stored trimmed and lowercased, and parses them from text of the form
 * key#value.
 */
package com.dalvolor.rom.data.common.helpers;

public class StringPair {

    private String key;
    private String value;

    public StringPair(String key, String value) {
        this.key = key.trim().toLowerCase();
        this.value = value.trim().toLowerCase();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public static StringPair parse(String input) {
        try {

            String[] res = input.split("#");

            // Only the first two parts are used, so "A#b#c" gives key "a" and value "b". Input
            // without a usable second part, or null input, throws inside the try and returns null.
            return new StringPair(res[0], res[1]);
        } catch (Exception ignored) {
        }

        return null;
    }
}
