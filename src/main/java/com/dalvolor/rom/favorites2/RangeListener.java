package com.dalvolor.rom.favorites2;

public interface RangeListener {
    public void onEnd(int end, int start);
}
