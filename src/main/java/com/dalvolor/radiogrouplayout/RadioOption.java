package com.dalvolor.radiogrouplayout;

/** One choice of a segmented radio group: the value it stands for and the label it shows. */
public class RadioOption {
    private int value;
    private String label;

    public RadioOption(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return label;
    }
}
