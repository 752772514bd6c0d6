/*
 * Click handler that closes the dialog held by the WhatsappClickListener it was built with.
 */
package com.dalvolor.rom.downloads;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final WhatsappClickListener this$0;

    DismissClickListener(final WhatsappClickListener listener) {
        this.this$0 = listener;
    }

    @Override
    public void onClick(final View view) {
        this.this$0.val$dialog.dismiss();
    }
}
