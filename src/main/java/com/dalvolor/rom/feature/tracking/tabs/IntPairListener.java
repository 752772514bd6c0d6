/*
 * A single-method callback interface that passes two int values to its implementer.
 */
package com.dalvolor.rom.feature.tracking.tabs;

public interface IntPairListener {

    void onItemChanged(int i, int i1);

}
