/*
 * Mutable value object that round-trips through a positional JSON array. serialize writes the 33
 * fields and parse rebuilds an entry from the same indexes, so the constructor, serialize and
 * parse must list the values in one order; changing one without the others shifts every later
 * value. Only name, level and title can be changed after construction. getItems parses the header
 * text again on each call.
 */
package com.dalvolor.rom.detail.dialogs.enumlist;

import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.SearchPair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * How one host's page is opened: page URL (name), player-choice code (link), URL patterns (key),
 * request code, user agent (extra), POST body (icon), header pairs (itemsText), title, and the
 * switches WebViewActivity and the player read. The 33 constructor arguments keep ItemListDialog's
 * order; those no caller reads are kept only so serialize/parse carry the whole entry.
 */
public class RecordEntry {
    /**
     * Field order matches the array positions: name is index 0, title 16, itemsText 17, flag20 19,
     * index 26 and value33 32.
     */
    private String name;
    private String link;
    private String key;
    private String code;
    private int level;
    private int height;
    private boolean starred;
    private int version;
    private int weight;
    private int depth;
    private String extra;
    private boolean favorite;
    private boolean flagged;
    private boolean hidden;
    private boolean archived;
    private String icon;
    private String title;
    private String itemsText;
    private String label;
    private boolean flag20;
    private boolean flag21;
    private int position;
    private String description;
    private int group;
    private String text25;
    private String text26;
    private int index;
    private boolean flag28;
    private boolean flag29;
    private String text30;
    private int value31;
    private int value32;
    private int value33;

    /**
     * Stores each argument as given, with no checks; any String may be null.
     */
    public RecordEntry(String name, String link, String key, String code, int level, int height, boolean starred,
                       int version, int weight, int depth, String extra, boolean favorite, boolean flagged, boolean hidden,
                       boolean archived, String icon, String title, String itemsText, String label, boolean flag20,
                       boolean flag21, int position, String description, int group, String text25, String text26,
                       int index, boolean flag28, boolean flag29, String text30, int value31, int value32, int value33) {
        this.name = name;
        this.link = link;
        this.key = key;
        this.code = code;
        this.level = level;
        this.height = height;
        this.starred = starred;
        this.version = version;
        this.weight = weight;
        this.depth = depth;
        this.extra = extra;
        this.favorite = favorite;
        this.flagged = flagged;
        this.hidden = hidden;
        this.archived = archived;
        this.icon = icon;
        this.title = title;
        this.itemsText = itemsText;
        this.label = label;
        this.flag20 = flag20;
        this.flag21 = flag21;
        this.position = position;
        this.description = description;
        this.group = group;
        this.text25 = text25;
        this.text26 = text26;
        this.index = index;
        this.flag28 = flag28;
        this.flag29 = flag29;
        this.text30 = text30;
        this.value31 = value31;
        this.value32 = value32;
        this.value33 = value33;
    }

    /** The 33 values as a JSON array, in constructor order. */
    public String serialize() {
        JSONArray a = new JSONArray();
        // A null String is written as JSON null. str turns it back into null, not the text "null".
        a.put(name).put(link).put(key).put(code).put(level).put(height).put(starred).put(version).put(weight)
                .put(depth).put(extra).put(favorite).put(flagged).put(hidden).put(archived).put(icon).put(title)
                .put(itemsText).put(label).put(flag20).put(flag21).put(position).put(description).put(group)
                .put(text25).put(text26).put(index).put(flag28).put(flag29).put(text30).put(value31).put(value32)
                .put(value33);
        return a.toString();
    }

    /** Reads what serialize() wrote; null when malformed. */
    public static RecordEntry parse(String data) {
        try {
            JSONArray a = new JSONArray(data);
            // Missing indexes and wrong types throw and end in null; an array shorter than 33
            // values is rejected, while extra trailing values are ignored. Numeric strings are
            // accepted where ints are read, because getInt coerces them.
            return new RecordEntry(str(a, 0), str(a, 1), str(a, 2), str(a, 3), a.getInt(4),
                    a.getInt(5), a.getBoolean(6), a.getInt(7), a.getInt(8), a.getInt(9), str(a, 10),
                    a.getBoolean(11), a.getBoolean(12), a.getBoolean(13), a.getBoolean(14), str(a, 15),
                    str(a, 16), str(a, 17), str(a, 18), a.getBoolean(19), a.getBoolean(20),
                    a.getInt(21), str(a, 22), a.getInt(23), str(a, 24), str(a, 25), a.getInt(26),
                    a.getBoolean(27), a.getBoolean(28), str(a, 29), a.getInt(30), a.getInt(31), a.getInt(32));
        } catch (Exception e) {
        }
        return null;
    }

    private static String str(JSONArray a, int i) throws JSONException {
        // getString on a JSON null would give the text "null", so null is checked first to keep
        // the round trip exact.
        return JSONObject.NULL.equals(a.get(i)) ? null : a.getString(i);
    }

    public String getName() {
        return name;
    }

    /**
     * Along with setLevel and setTitle, one of the few setters; the other fields are fixed at
     * construction.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public String getKey() {
        return key;
    }

    public String getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getHeight() {
        return height;
    }

    public boolean isStarred() {
        return starred;
    }

    public int getVersion() {
        return version;
    }

    public int getWeight() {
        return weight;
    }

    public int getDepth() {
        return depth;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isArchived() {
        return archived;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemsText() {
        return itemsText;
    }

    /** The request headers held in itemsText. */
    public ArrayList<SearchPair> getItems() {
        // Parsed from itemsText on each call, so changes to the returned list are not stored back
        // in the entry.
        return SearchPair.parseAll(itemsText);
    }

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }

    public String getDescription() {
        return description;
    }

    public int getGroup() {
        return group;
    }

    public int getIndex() {
        return index;
    }
}
