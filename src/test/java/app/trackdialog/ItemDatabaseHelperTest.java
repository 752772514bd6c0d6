/*
 * Checks that this package's ItemDatabaseHelper and the reader-pages helper of the same name keep
 * their stores apart. An item put through the reader-pages helper must still count as one after
 * this helper inserts a FavoriteItem and returns its title.
 */
package app.trackdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import com.dalvolor.rom.ui.media.details.LabelItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemDatabaseHelperTest {

    @Test
    public void storesItsItemsBesideTheReaderPagesStoreOfTheSameName() {
        Context context = RuntimeEnvironment.getApplication();
        new com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper(context)
                .insertItem(new LabelItem("k", "v"));

        ItemDatabaseHelper db = new ItemDatabaseHelper(context);
        assertTrue(db.insertItem(new FavoriteItem("a", "title", true, false)));
        assertEquals("title", db.getAllItems().get(0).getTitle());
        assertEquals(1, new com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper(context).count());
    }
}
