/*
 * Holds one parsed schedule entry. Values come in through the constructor or parse and are only
 * read back through getters, as there are no setters.
 */
package com.dalvolor.rom.player.episodes.common;

/** When a catalogue page airs: start and end time (-1 = unknown), counts, the last episode's time and the schedule text. */
public class ScheduleRecord {
    private String pageId;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int count;
    private int number;
    private long timestamp;
    private String scheduleText;

    public ScheduleRecord(String pageId, int startHour, int startMinute, int endHour, int endMinute, int count, int number, long timestamp, String scheduleText) {
        this.pageId = pageId;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.count = count;
        this.number = number;
        this.timestamp = timestamp;
        this.scheduleText = scheduleText;
    }

    /** Parses "pageId#startHour#startMinute#endHour#endMinute#count#number#timestamp#text"; a time that is not a number is -1; null when malformed. */
    public static ScheduleRecord parse(String data) {
        try {
            // A limit of -1 keeps trailing empty fields, so a line ending in '#' still yields nine
            // tokens. Tokens after the ninth are dropped, which cuts off any text after a '#'
            // inside the last field.
            String[] tokens = data.trim().split("#", -1);
            // Times are lenient through toInt, but count, number and timestamp must parse. For
            // example, "a#9#30#x#0#2#5#100#news" gives an end hour of -1, while a letter in count
            // makes parse return null.
            return new ScheduleRecord(tokens[0], toInt(tokens[1]), toInt(tokens[2]), toInt(tokens[3]), toInt(tokens[4]),
                    Integer.parseInt(tokens[5]), Integer.parseInt(tokens[6]), Long.parseLong(tokens[7]), tokens[8]);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Trims before parsing; empty, null or non-numeric values give -1 instead of failing.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    public String getPageId() {
        return pageId;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getCount() {
        return count;
    }

    public int getNumber() {
        return number;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getScheduleText() {
        return scheduleText;
    }
}
