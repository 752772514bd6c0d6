/*
 * Holds three trimmed text fields taken from a '#'-separated string; parse returns null when the
 * text has no '#' or gives fewer than three fields.
 */
package com.dalvolor.rom.core.support.common;

public class DelimitedRecord {

    private String first;
    private String second;
    private String third;

    public DelimitedRecord(String first, String second, String third){
        this.first = first.trim();
        this.second = second.trim();
        this.third = third.trim();
    }

    public String getThird() {
        return third;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public boolean hasThird(){
        return !third.isEmpty();
    }

    public static DelimitedRecord parse(String delimited){
        DelimitedRecord ret = null;
        try {
            if (delimited.contains("#")) {

                // The -1 limit keeps trailing empty fields, so "a#b#" gives a blank third field
                // and hasThird false; tokens past the third are dropped.
                String[] tokens = delimited.split("#", -1);

                ret = new DelimitedRecord(tokens[0], tokens[1], tokens[2]);
            }
        } catch (Exception e) {

            ret = null;
        }
        return ret;
    }



}
