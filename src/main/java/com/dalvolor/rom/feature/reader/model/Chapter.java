/*
 * Holds one chapter record and converts it to and from a single '#-#'-delimited line. serialize
 * writes the eleven fields in constructor order and parse reads them back in that same order, so
 * the two must change together. getCharacters splits the text on '#2#', and parseLinks turns the
 * links field into HttpHeader name/value pairs. The index field is not serialized, so every parsed
 * chapter starts at index 0.
 */
package com.dalvolor.rom.feature.reader.model;

import com.dalvolor.rom.player.network.headers.HttpHeader;

import java.util.ArrayList;

public class Chapter {

    private String name;
    private String title;
    private String url;
    private String label;
    private String text;
    private String note;
    private int number;
    private int flag;
    private String extra;
    private String links;
    private int position;
    private int index = 0;

    public Chapter(String name, String title, String url, String label, String text, String note, int number, int flag, String extra, String links, int position) {
        this.name = name;
        // A null title throws NullPointerException here, which makes parse return null. Because of
        // the trim, serialize writes the trimmed title.
        this.title = title.trim();
        this.url = url;
        this.label = label;
        this.text = text;
        this.note = note;
        this.number = number;
        this.flag = flag;
        this.extra = extra;
        this.links = links;
        this.position = position;
    }

    /**
     * Stored as 1 or 0, but the constructor accepts any int, so getFlag can return other values
     * taken from parsed data.
     */
    public void setFlag(boolean value) {
        this.flag = value ? 1 : 0;
    }

    public int getFlag() {
        return this.flag;
    }

    public int getPosition() {
        return this.position;
    }

    public String getNote() {
        return this.note;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public int getIndex() {
        return this.index;
    }

    public String getLabel() {
        return this.label;
    }

    public int getNumber() {
        return this.number;
    }

    public String getTitle() {
        return this.title;
    }

    public ArrayList<String> getCharacters() {
        ArrayList<String> result = new ArrayList<String>();

        try {
            // The split drops only trailing empty strings, and the loop also skips blank entries
            // while keeping whitespace around the kept ones. For example, "A#2# #2#B" gives [A,
            // B]. A null text gives an empty list.
            String[] characters = this.text.split("#2#");

            for (String c : characters) {
                if (!c.trim().isEmpty()) {
                    result.add(c);
                }
            }
        }
        catch (Exception ex) {
        }

        return result;
    }

    public String getText() {
        return this.text;
    }

    public String getExtra() {
        return this.extra;
    }

    public ArrayList<HttpHeader> parseLinks() {
        ArrayList<HttpHeader> result = new ArrayList<HttpHeader>();

        try {
            // With '#_#' present, each entry is split on '@' and only the first two parts are
            // used, so anything after a second '@' is lost. Entries without '@' are skipped, and
            // so is any single entry that fails. For example, "Referer@x#_#UA@y" gives two
            // headers. A null links field gives an empty list.
            if (this.links.contains("#_#")) {
                String[] entries = this.links.split("#_#", -1);

                for (String entry : entries) {
                    try {
                        if (entry.contains("@")) {
                            String[] parts = entry.split("@", -1);

                            result.add(new HttpHeader(parts[0], parts[1]));
                        }
                    }
                    catch (Exception ex) {
                    }
                }
            }
            else if (this.links.contains("@")) {
                String[] parts = this.links.split("@", -1);

                result.add(new HttpHeader(parts[0], parts[1]));
            }
        }
        catch (Exception ex) {
        }

        return result;
    }

    public String serialize() {
        return this.name + "#-#" +
                this.title + "#-#" +
                this.url + "#-#" +
                this.label + "#-#" +
                this.text + "#-#" +
                this.note + "#-#" +
                this.number + "#-#" +
                this.flag + "#-#" +
                this.extra + "#-#" +
                this.links + "#-#" +
                this.position;
    }

    public String toString() {
        return this.title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLinks() {
        return this.links;
    }

    public static Chapter parse(String value) {
        try {
            if (value.contains("#-#")) {
                // Needs at least eleven parts with numbers in fields 6, 7 and 10. If not, or if
                // value is null or has no '#-#', it returns null. A null field that serialize
                // wrote as "null" comes back as the string "null".
                String[] parts = value.split("#-#", -1);

                return new Chapter(
                        parts[0], parts[1], parts[2], parts[3], parts[4], parts[5],
                        Integer.parseInt(parts[6]), Integer.parseInt(parts[7]), parts[8], parts[9],
                        Integer.parseInt(parts[10]));
            }
        }
        catch (Exception ex) {
        }

        return null;
    }

}
