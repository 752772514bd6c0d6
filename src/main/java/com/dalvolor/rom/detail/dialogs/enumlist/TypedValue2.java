package com.dalvolor.rom.detail.dialogs.enumlist;

import com.dalvolor.rom.ui.feature.dialog.Category;

/** One value of a category list: its id, the query that selects its videos, its title, the count of matches and the hits it earned. */
public class TypedValue2 {
    private String id;
    private String where;
    private String title;
    private Category category;
    private int count;
    private int mode;
    private int hits;

    public TypedValue2(String id, String where, String title, Category category, int count, int mode, int hits) {
        this.id = id;
        this.where = where;
        this.title = title;
        this.category = category;
        this.count = count;
        this.mode = mode;
        this.hits = hits;
    }

    /** The count as the list shows it. */
    public static String formatValue(int mode, int count) {
        return String.valueOf(count);
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return title;
    }

    public String getSymbol() {
        return title;
    }

    public String getQuery() {
        return where;
    }

    public String getDescription() {
        return where;
    }

    public String getDetail() {
        return where;
    }

    public String getKey() {
        return id;
    }

    public String getName() {
        return id;
    }

    public String getLabel() {
        return id;
    }

    public String getCount() {
        return formatValue(mode, count);
    }

    public String getDisplayValue() {
        return formatValue(mode, count);
    }

    public int getScore() {
        return hits;
    }

    public int getSort() {
        return hits;
    }

    public int getLevel() {
        return hits;
    }
}
