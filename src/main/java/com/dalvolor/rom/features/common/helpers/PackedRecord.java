package com.dalvolor.rom.features.common.helpers;

/** An actor row: key (i), name (n), tag (c, the city id) and port (g, 0/1/2). */
public class PackedRecord {
    private String key;
    private String host;
    private String tag;
    private int port;

    public PackedRecord(String key, String host, String tag, int port) {
        this.key = key;
        this.host = host;
        this.tag = tag;
        this.port = port;
    }

    /** Parses a line written by serialize ("key#host#tag#port"). */
    public static PackedRecord parse(String data) {
        String[] tokens = data.trim().split("#", -1);
        return new PackedRecord(tokens[0], tokens[1], tokens[2], Integer.parseInt(tokens[3].trim()));
    }

    public String serialize() {
        return key + "#" + host + "#" + tag + "#" + port;
    }

    public String getKey() {
        return key;
    }

    public String getHost() {
        return host;
    }

    public String getTag() {
        return tag;
    }

    public String getCityId() {
        return tag;
    }

    public int getPort() {
        return port;
    }
}
