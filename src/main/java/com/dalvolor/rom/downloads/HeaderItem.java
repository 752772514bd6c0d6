/*
 * Holds a key, a title and an order that can be changed later; the natural ordering looks only at
 * the key.
 */
package com.dalvolor.rom.downloads;

public class HeaderItem implements Comparable<HeaderItem> {

    private String key;
    private String title;
    private int order;


    public HeaderItem(String key,int order, String title) {
        this.key = key;
        this.order = order;
        this.title = title;
    }

    public int getOrder() {
        return order;
    }
    public String getKey() {
        return key;
    }
    public String getTitle() {
        return this.title;
    }
    public void setOrder(int order){
        this.order=order;
    }
    // Keys that contain an underscore come after those that don't
    @Override
    public int compareTo(HeaderItem o) {
        boolean t = getKey().contains("_");
        boolean m = o.getKey().contains("_");

        // Boolean.compare puts false before true, so "a" against "a_b" gives -1, and two keys in
        // the same group compare equal whatever their order or title.
        return Boolean.compare(t, m);
    }
}
