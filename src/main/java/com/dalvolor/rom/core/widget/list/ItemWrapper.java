package com.dalvolor.rom.core.widget.list;

/** A list item that opens a category list: the category id, the extra filter value and the title it shows. */
public class ItemWrapper {
    private Entry entry;

    public ItemWrapper(Entry entry) {
        this.entry = entry;
    }

    public Entry getEntry() {
        return entry;
    }

    public static class Entry {
        private int categoryId;
        private String extraValue;
        private String title;

        public Entry(int categoryId, String extraValue, String title) {
            this.categoryId = categoryId;
            this.extraValue = extraValue;
            this.title = title;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getExtraValue() {
            return extraValue;
        }

        public String getTitle() {
            return title;
        }
    }
}
