package com.dalvolor.rom.core.shared.base.app.media.items;

import com.dalvolor.rom.favorites2.PageRecord;

/**
 * One number of a split title: the parts a, b and c that exist as pages "prefix.NUMBERa/b/c",
 * which of them is the open page (-1 none, 0 a, 1 b, 2 c) and the first page of the group as cover.
 */
public class NumberEntry {
    private int number;
    private int selectedIndex;
    private boolean hasA;
    private boolean hasB;
    private boolean hasC;
    private PageRecord cover;

    public NumberEntry(int number, int selectedIndex, boolean hasA, boolean hasB, boolean hasC, PageRecord cover) {
        this.number = number;
        this.selectedIndex = selectedIndex;
        this.hasA = hasA;
        this.hasB = hasB;
        this.hasC = hasC;
        this.cover = cover;
    }

    public int getNumber() {
        return number;
    }

    public String getNumberText() {
        return String.valueOf(number);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getSelectedOption() {
        return selectedIndex;
    }

    public PageRecord getCover() {
        return cover;
    }

    public boolean hasOptionA() {
        return hasA;
    }

    public boolean hasOptionB() {
        return hasB;
    }

    public boolean hasOptionC() {
        return hasC;
    }

    public String getOptionAKey() {
        return optionKey("a");
    }

    public String getOptionBKey() {
        return optionKey("b");
    }

    public String getOptionCKey() {
        return optionKey("c");
    }

    /** The page address of one part: the cover's prefix, a dot, the number as written and the part letter. */
    private String optionKey(String letter) {
        String[] parts = cover.getAddress().split("\\.");
        return parts[0] + "." + parts[1].replace("a", "").replace("b", "").replace("c", "") + letter;
    }
}
