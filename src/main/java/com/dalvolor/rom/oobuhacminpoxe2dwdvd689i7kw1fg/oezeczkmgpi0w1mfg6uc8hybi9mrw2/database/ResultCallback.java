/*
 * Receives an ArrayList of TagItem results through a single callback.
 */
package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database;

import java.util.ArrayList;

public interface ResultCallback {
    void onResult(ArrayList<app.launch.TagItem> result);
}
