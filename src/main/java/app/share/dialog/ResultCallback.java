/*
 * A callback that reports whether an operation succeeded, along with a HeaderItem.
 */
package app.share.dialog;

import com.dalvolor.rom.downloads.HeaderItem;

public interface ResultCallback {

    void onResult(boolean success, HeaderItem item);
}
