package com.dalvolor.rom.player.network.headers;

import java.util.ArrayList;

/** One HTTP request header: name and value. */
public class HttpHeader {
    private String name;
    private String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /** Parses header text, one "name: value" a line; lines without a colon are skipped. */
    public static ArrayList<HttpHeader> parseHeaders(String text) {
        ArrayList<HttpHeader> headers = new ArrayList<>();
        if (text == null) {
            return headers;
        }
        for (String line : text.split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.add(new HttpHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim()));
            }
        }
        return headers;
    }
}
