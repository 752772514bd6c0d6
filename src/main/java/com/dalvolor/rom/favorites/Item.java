/*
 * Holds one item's name, size, last-used time, favorite flag and position, and converts it to and
 * from a single "#@#"-separated string.
 */
package com.dalvolor.rom.favorites;

public class Item {
    private String name;
    private long size;
    private long lastUsed;
    private boolean favorite;
    private long position;

    /**
     * Negative size, last-used or position values become 0. The clamp also applies to values read
     * back through deserialize.
     */
    public Item(String n, long s, long lu, boolean f, long p) {
        this.name = n;
        this.size = s < 0 ? 0 : s;
        this.lastUsed = lu < 0 ? 0 : lu;
        this.favorite = f;
        this.position = p < 0 ? 0 : p;
    }

    public long getPosition() { return position; }
    public String getName() { return name; }
    public long getLastUsed() {
        return lastUsed;
    }
    public long getSize() {
        return size;
    }
    public boolean isFavorite() { return favorite; }

    public String serialize() {
        try {
            // The field order here must match the indices read in deserialize. For example,
            // "x#@#10#@#5#@#true#@#2" round-trips.
            return name + "#@#" + size + "#@#" + lastUsed +"#@#"+favorite + "#@#"+position;
        } catch (Exception ignored) {}
        return "";
    }

    public static Item deserialize(String str) {
        try {
            // Fewer than five parts, or a non-numeric number field, throws inside the try, and the
            // method returns null. Boolean.parseBoolean yields false for any text other than
            // "true", ignoring case.
            String[] p = str.split("#@#");
            return new Item(p[0], Long.parseLong(p[1]), Long.parseLong(p[2]), Boolean.parseBoolean(p[3]),Long.parseLong(p[4]));
        } catch (Exception ignored) {}
        return null;
    }
}
