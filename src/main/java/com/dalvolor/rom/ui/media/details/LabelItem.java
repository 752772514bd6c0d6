package com.dalvolor.rom.ui.media.details;

/** A key and its label, as stored in the label lists. */
public class LabelItem {
    private String key;
    private String value;

    public LabelItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getId() {
        return key;
    }

    public String getCode() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return value;
    }

    /** Parses a "key#value" line; null when the line has no value part. */
    public static LabelItem parse(String data) {
        try {
            String[] tokens = data.split("#", 2);
            return new LabelItem(tokens[0], tokens[1]);
        } catch (Exception e) {
        }
        return null;
    }
}
