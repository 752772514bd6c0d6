/*
 * Holds one timed record with a timestamp, a text value, an integer code and a flag, and builds it
 * from a text line whose fields are separated by #. Several getters return the same field under
 * different names.
 */
package com.dalvolor.rom.core.data.model;

/** A timed record: timestamp, value, code and a flag (the last one of its series). */
public class Record {
    private long timestamp;
    private String value;
    private int code;
    private boolean flagged;

    public Record(long timestamp, String value, int code, boolean flagged) {
        this.timestamp = timestamp;
        this.value = value;
        this.code = code;
        this.flagged = flagged;
    }

    /** Parses a "timestamp#value#code#flag" line (flag 1 = set); null when malformed. */
    public static Record parse(String data) {
        try {
            // Limit -1 keeps trailing empty fields, so "5#x#2#" gives four tokens and flag false
            // instead of too few tokens. For example, "1500#abc#3#1" gives timestamp 1500, value
            // "abc", code 3 and flag true.
            String[] tokens = data.trim().split("#", -1);
            return new Record(Long.parseLong(tokens[0]), tokens[1], Integer.parseInt(tokens[2]), tokens[3].equals("1"));
        } catch (Exception e) {
        }
        // Reached for null input, for fewer than four fields and for a timestamp or code that is
        // not a number; fields after the fourth are ignored.
        return null;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getValue() {
        return value;
    }

    public String getId() {
        return value;
    }

    public int getCode() {
        return code;
    }

    public int getPosition() {
        return code;
    }

    public int getNumber() {
        return code;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isLast() {
        return flagged;
    }
}
