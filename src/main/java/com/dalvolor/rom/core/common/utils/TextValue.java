/*
 * Holds one string set at construction and returns it through getText.
 */
package com.dalvolor.rom.core.common.utils;

public class TextValue {
    private String text;

    public TextValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
