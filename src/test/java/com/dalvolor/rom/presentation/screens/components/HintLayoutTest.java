/*
 * Checks the click actions of two strips built from empty attribute sets. Clicking the hint strip
 * starts the gallery at position 0. The promo strip is tagged with a record id that is saved
 * first, and clicking it opens a dialog with an open button.
 */
package com.dalvolor.rom.presentation.screens.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalvolor.rom.player.screen.widgets.PromoLinkView;
import com.dalvolor.rom.ui.feature.dialog.ActivityRecordGallery;
import com.dalvolor.rom.ui.main.home.RecordDatabase;
import com.dalvolor.rom.ui.media.items.ItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The hint strip opens the gallery's first group, the promo strip its tagged app. */
@RunWith(RobolectricTestRunner.class)
public class HintLayoutTest {

    @Test
    public void stripsOpenTheGalleryAndTheTaggedApp() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is created in code, outside any layout, so only its own click behaviour is
        // tested.
        new HintLayout(screen, Robolectric.buildAttributeSet().build()).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityRecordGallery.class.getName(), gallery.getComponent().getClassName());
        // The -1 default shows that the extra is missing. Getting 0 means the gallery starts at
        // the first group.
        assertEquals(0, gallery.getIntExtra("initialPosition", -1));

        // A record with id 7 is saved so that the promo tag "7" below has a record to find.
        new RecordDatabase(screen).insertRecord(new ItemData(7, 0, 0, "pkg.seven", "Seven", "", "", new ArrayList<>(), new ArrayList<>()));
        PromoLinkView promo = new PromoLinkView(screen, Robolectric.buildAttributeSet().build());
        promo.setTag("7");
        promo.performClick();
        // The dialog shown for the tagged app must contain an open button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(com.dalvolor.rom.R.id.btn_open));
    }
}
