package com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.jyjajgjth7c6o0zizr9ct3tosmc0u5.iwea7ujhbzy99o0vmbrfdny8j6hw45;

/** A home section row (lac): id, po (its order on the home screen), pu and its text. */
public class RecordValues {
    private int id;
    private int po;
    private int pu;
    private String text;

    public RecordValues(int id, int po, int pu, String text) {
        this.id = id;
        this.po = po;
        this.pu = pu;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getPo() {
        return po;
    }

    public int getPu() {
        return pu;
    }

    public String getText() {
        return text;
    }

    public int getOrder() {
        return po;
    }

    public void setOrder(int order) {
        this.po = order;
    }
}
