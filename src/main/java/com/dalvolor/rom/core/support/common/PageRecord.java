/*
 * Stores a page's index, name, label, path and count and turns it into one string with "#@#"
 * between the five fields; parse reads the fields back in the order serialize writes them.
 */
package com.dalvolor.rom.core.support.common;

public class PageRecord {

    private int index;
    private String name;
    private String label;
    private String path;

    private int count;

    public PageRecord(int index, String name, String label, String path, int count){
        this.index = index;
        this.name = name;
        this.label = label;
        this.path = path;
        this.count = count;
    }

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String serialize(){
        String ret = "";
        try {

            // Example: index 3, name "a", label "b", path "c", count 7 gives "3#@#a#@#b#@#c#@#7";
            // a null field is written as the text "null".
            ret = index + "#@#" + name + "#@#" + label + "#@#" + path + "#@#" + count;
        }catch (Exception e){

        }
        return ret;
    }

    public static PageRecord parse(String data){
        try {
            // A non-numeric first or fifth token, fewer than five tokens or null input ends in the
            // catch and gives null.
            String[] tokens = data.split("#@#", -1);
            return new PageRecord(
                    Integer.parseInt(tokens[0]),
                    tokens[1],
                    tokens[2],
                    tokens[3],
                    Integer.parseInt(tokens[4])
            );
        }catch (Exception e){

        }
        return null;
    }

}
