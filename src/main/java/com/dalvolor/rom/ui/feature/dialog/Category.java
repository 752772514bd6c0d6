package com.dalvolor.rom.ui.feature.dialog;

import com.dalvolor.rom.data.common.helpers.NotificationPayload;

import java.util.ArrayList;

/**
 * A catalogue category (row of the type table): id, title, span, type, position and its
 * sub-entries (payloads, one serialized NotificationPayload a line).
 */
public class Category {
    private int id;
    private String title;
    private int span;
    private String type;
    private int position;
    private ArrayList<NotificationPayload> payloads;

    public Category(int id, String title, int span, String type, int position, ArrayList<NotificationPayload> payloads) {
        this.id = id;
        this.title = title;
        this.span = span;
        this.type = type;
        this.position = position;
        this.payloads = payloads == null ? new ArrayList<NotificationPayload>() : payloads;
    }

    /** Parses the stored sub-entries, one serialized payload a line. */
    public static ArrayList<NotificationPayload> parse(String data) {
        ArrayList<NotificationPayload> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        for (String line : data.split("\n")) {
            NotificationPayload payload = NotificationPayload.parse(line);
            if (payload != null) {
                list.add(payload);
            }
        }
        return list;
    }

    /** The category for a key made by getKey (its id); null when the key is no id. */
    public static Category fromKey(String key) {
        try {
            return new Category(Integer.parseInt(key.trim()), "", 0, "", 0, null);
        } catch (Exception e) {
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public int getCode() {
        return id;
    }

    public int getTypeId() {
        return id;
    }

    public String getKey() {
        return String.valueOf(id);
    }

    public String getValue() {
        return String.valueOf(id);
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getLabel() {
        return title;
    }

    public String getLengthText() {
        return title;
    }

    /** The id, the key and the title, as the list screens read them back from their start. */
    public int getNote() {
        return id;
    }

    public String getSignLabel() {
        return getKey();
    }

    public String getAmountLabel() {
        return title;
    }

    public int getSpan() {
        return span;
    }

    public int getType() {
        try {
            return Integer.parseInt(type.trim());
        } catch (Exception e) {
        }
        return -1;
    }

    public int getMode() {
        return getType();
    }

    public int getNameIndex() {
        return getType();
    }

    public int getDisplayMode() {
        return getType();
    }

    public int getLabelType() {
        return getType();
    }

    public int getKind() {
        return getType();
    }

    public int getLanguage() {
        return getType();
    }

    public int getPosition() {
        return position;
    }

    public String getData() {
        StringBuilder builder = new StringBuilder();
        for (NotificationPayload payload : payloads) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(payload.serialize());
        }
        return builder.toString();
    }

    public ArrayList<NotificationPayload> getPayloads() {
        return payloads;
    }
}
