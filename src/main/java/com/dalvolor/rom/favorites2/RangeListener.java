/*
 * Callback interface that reports a changed range by its from and to bounds.
 */
package com.dalvolor.rom.favorites2;

public interface RangeListener {
    public void onRangeChanged(int from, int to);
}
