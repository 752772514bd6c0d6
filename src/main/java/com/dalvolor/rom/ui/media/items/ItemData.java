/*
 * Holds one media entry (index, group, sort key, title, subtitle, poster, video URL, tag and
 * category lists) plus a selection flag for the UI. parse rebuilds an entry from one text line of
 * nine "#@#"-separated fields. The two list fields are "#"-separated text, read by splitTags and
 * splitCategories and produced by joinTags and joinCategories. Every parse, split and join catches
 * its exceptions, so bad input yields null, an empty list or partial text rather than an error.
 */
package com.dalvolor.rom.ui.media.items;

import java.util.ArrayList;

/**
 Item Data
 */
public class ItemData {
    /**
     * Starts false for every item, whether constructed or parsed; only setSelected changes it.
     */
    private boolean selected = false;
    private int index;

    private int groupId;

    private int sortKey;

    private String title;
    private String subtitle;
    private String poster;
    private String videoUrl;

    private ArrayList<String> tags;
    private ArrayList<String> categories;

    public ItemData(int _index,
                    int _group,
                    int _sort,
                    String _title,
                    String _subtitle,
                    String _poster,
                    String _url,
                    ArrayList<String> _tags,
                    ArrayList<String> _categories) {

        index = _index;
        groupId = _group;
        sortKey = _sort;
        title = _title;
        subtitle = _subtitle;
        poster = _poster;
        videoUrl = _url;
        // The lists are stored as passed, not copied, so the caller and the getters share the same
        // ArrayList instances.
        tags = _tags;
        categories = _categories;
    }

    public String getPoster() {
        return poster;
    }

    public int getSortKey() {
        return sortKey;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getIndex() {
        return index;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Skips entries that are blank after trimming but appends kept ones untrimmed, with "#" only
     * between kept entries: ["a", " ", "b"] gives "a#b". A null list ends in the caught exception
     * and returns "". A null entry does the same but returns whatever was built before it.
     */
    public String joinTags() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String tag : this.tags) {
                if (!tag.trim().isEmpty()) {
                    if (!sb.toString().isEmpty()) {
                        sb.append("#");
                    }
                    sb.append(tag);
                }
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    public String joinCategories() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String category : this.categories) {
                if (!category.trim().isEmpty()) {
                    if (!sb.toString().isEmpty()) {
                        sb.append("#");
                    }
                    sb.append(category);
                }
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    public static ArrayList<String> splitTags(String body) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            // Blank pieces are dropped and kept ones are not trimmed, so "a##b# " gives ["a",
            // "b"]; a null body returns an empty list.
            for (String part : body.split("#")) {
                if (!part.trim().isEmpty()) {
                    arrayList.add(part);
                }
            }
        } catch (Exception ignored) {
        }
        return arrayList;
    }

    public static ArrayList<String> splitCategories(String body) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            for (String part : body.split("#")) {
                if (!part.trim().isEmpty()) {
                    arrayList.add(part);
                }
            }
        } catch (Exception ignored) {
        }
        return arrayList;
    }

    /**
     Set item selected
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static ItemData parse(String line) {
        ItemData itemData = null;
        try {
            if (line.contains("")) {
                // The -1 limit keeps trailing empty fields, so a line with empty tags and
                // categories still has nine elements, in the order index, group, sort key, title,
                // subtitle, poster, URL, tags, categories. A missing field or a non-integer in the
                // first three makes this call throw, and the method returns null.
                String[] split = line.split("#@#", -1);
                itemData = new ItemData(Integer.parseInt(split[0]),
                        Integer.parseInt(split[1]),
                        Integer.parseInt(split[2]),
                        split[3],
                        split[4],
                        split[5],
                        split[6],
                        splitTags(split[7]),
                        splitCategories(split[8]));
            }
        } catch (Exception ignored) {
        }
        return itemData;
    }
}
