package com.dalvolor.rom.app.library.items;

public class TextPair {
    private String first, second;

    public TextPair(String first, String second){
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
