/*
 * Marks the listener's long press and shows the service's remove overlay once the handler runs it
 * after the hold delay.
 */
package com.dalvolor.rom.data.common.helpers;

import android.view.View;

class LongPressRunnable implements Runnable {

    final DragTouchListener listener;

    LongPressRunnable(DragTouchListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.longPressed = true;
        listener.service.removeOverlay.setVisibility(View.VISIBLE);
    }
}
