package com.dalvolor.rom.core.support.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalvolor.rom.data.common.helpers.NotificationPayload;
import com.dalvolor.rom.ui.feature.dialog.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The category store: a category and its sub-entries come back as inserted; clearAll empties it. */
@RunWith(RobolectricTestRunner.class)
public class TypeDbHelperTest {

    @Test
    public void insert_thenFindAndList_returnTheCategory() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<NotificationPayload> payloads = new ArrayList<>();
        payloads.add(new NotificationPayload("5", "Sub", " WHERE c='5'"));
        TypeDbHelper db = new TypeDbHelper(context);
        db.insert(new Category(3, "Films", 2, "1", 4, payloads));

        Category found = new TypeDbHelper(context).findById(3, true);
        assertEquals("Films", found.getTitle());
        assertEquals(1, found.getType());
        assertEquals(4, found.getPosition());
        assertEquals("Sub", found.getPayloads().get(0).getTitle());
        assertEquals(1, new TypeDbHelper(context).getAll().size());
        assertEquals(1, new TypeDbHelper(context).count());

        assertTrue(new TypeDbHelper(context).clearAll());
        assertEquals(0, new TypeDbHelper(context).count());
    }
}
