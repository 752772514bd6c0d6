/*
 * Holds one search result as two strings and two ints, with a settable position.
 */
package com.dalvolor.rom.ui.feature.dialog;

public class SearchHit {

    private String count;
    private int position;
    private String value;
    private int label;

    public SearchHit(String value, String count, int label, boolean bool, int position) {
        this.value = value;
        this.count = count;
        this.label = label;
        this.position = position;
    }

    /**
     * Returns the constructor's count argument. getLabel returns value, and getCount returns
     * label.
     */
    public String getValue() {
        return count;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCount() {
        return label;
    }

    public String getLabel() {
        return value;
    }


}
