package com.dalvolor.rom.core.widget.list;

import com.dalvolor.rom.history.ui.CountedItem;

/** A list item that opens a category list: the category id, the extra filter value and the title it shows. */
public class ItemWrapper {
    private Entry entry;

    public ItemWrapper(Entry entry) {
        this.entry = entry;
    }

    /** The counted category row that the saved-state counts open (its id, key and title, as the list reads them). */
    public ItemWrapper(CountedItem item) {
        this(new Entry(item.getItem().getNote(), item.getItem().getSignLabel(), item.getItem().getAmountLabel()));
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
