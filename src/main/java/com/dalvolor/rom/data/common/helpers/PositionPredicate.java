/*
 * Declares one check that answers true or false for an int position.
 */
package com.dalvolor.rom.data.common.helpers;

public interface PositionPredicate {
    boolean test(int position);
}
