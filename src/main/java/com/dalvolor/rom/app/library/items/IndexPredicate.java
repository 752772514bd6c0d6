package com.dalvolor.rom.app.library.items;

public interface IndexPredicate {
    public boolean accept(int i);
}
