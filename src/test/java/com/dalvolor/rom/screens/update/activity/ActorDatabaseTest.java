package com.dalvolor.rom.screens.update.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dalvolor.rom.features.common.helpers.PackedRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The actor store: a synced line is saved, found, replaced, counted and deleted by its key. */
@RunWith(RobolectricTestRunner.class)
public class ActorDatabaseTest {

    @Test
    public void saveActor_storesParsedLineUnderItsKey() {
        Context context = RuntimeEnvironment.getApplication();
        ActorDatabase db = new ActorDatabase(context);
        db.saveActor(PackedRecord.parse("a7#Name#c3#1"));
        db.saveActor(new PackedRecord("a8", "Other", "c4", 2));
        db.saveActor(new PackedRecord("a7", "Renamed", "c3", 0));

        PackedRecord found = new ActorDatabase(context).findActor("a7");
        assertEquals("Renamed", found.getHost());
        assertEquals("c3", found.getCityId());
        assertEquals(0, found.getPort());
        assertEquals(2, new ActorDatabase(context).countActors());

        new ActorDatabase(context).deleteActor("a8");
        assertNull(new ActorDatabase(context).findActor("a8"));
        assertEquals(1, new ActorDatabase(context).countActors());
    }
}
