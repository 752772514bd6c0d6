/*
 * Wraps one string value, set at construction and only read afterwards.
 */
package com.dalvolor.rom.feature.reader.model;

public class Token {

    private String value;

    public Token(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

}
