/*
 * Holds an id, title and text and converts them to and from one string joined by "@3@".
 */
package com.dalvolor.rom.data.common.helpers;

// Format: id@3@title@3@text
public class NotificationPayload {

    private String id, title, text;

    public NotificationPayload(String id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }

    public String serialize() {
        try {
            return id + "@3@" + title + "@3@" + text;
        } catch (Exception ex) {
            return "";
        }
    }

    public String getId() { return id; }
    public String getText() { return text; }
    public String getTitle() { return title; }

    /**
     * Splitting at most three times lets the text contain the separator; fewer than three parts or
     * a null input returns null.
     */
    public static NotificationPayload parse(String json) {
        try {
            String[] parts = json.split("@3@", 3);
            return new NotificationPayload(parts[0], parts[1], parts[2]);
        } catch (Exception ex) {
            return null;
        }
    }
}
