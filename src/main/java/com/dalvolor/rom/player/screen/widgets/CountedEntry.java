/*
 * Holds two ids, a label and a hit count, and converts them to and from a '#'-joined key.
 */
package com.dalvolor.rom.player.screen.widgets;

public class CountedEntry {

    private int groupId;
    private int itemId;
    private String label;
    private int hits;

    public CountedEntry(int groupId, int itemId, String label , int hits){
        this.groupId = groupId;
        this.itemId = itemId;
        this.label = label;
        this.hits = hits;
    }

    public int getHits() {
        return hits;
    }

    public String toKeyString(){
        return groupId + "#" + itemId + "#" + label;
    }

    public void incrementHits() {
        this.hits++;
    }


    /**
     * Parses a toKeyString key: "3#7#News" gives ids 3 and 7 and label "News". A label containing
     * '#' keeps only its first part.
     */
    public CountedEntry(String key, int hits){
        String [] the_key =  key.split("#");
        groupId = Integer.parseInt(the_key[0]);
        itemId = Integer.parseInt(the_key[1]);
        label = the_key[2];
        this.hits = hits;
    }



}
