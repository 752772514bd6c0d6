package com.dalvolor.rom.screens.movie.details;

import static com.dalvolor.rom.HomeTaps.nextStarted;
import static com.dalvolor.rom.HomeTaps.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.app.library.items.TextPair;
import com.dalvolor.rom.core.schedule.sync.SlideshowActivity;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.features.common.helpers.PackedRecord;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.screens.update.activity.ActorDatabase;
import com.dalvolor.rom.ui.feature.dialog.Category;

import app.core.base.shared.database.slides.SlideDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J104: a stored slide's page shows its title, type, story and actors; play opens the title page. */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailFragmentTest {

    /** The text of the page's own view with this id (the actor rows hold views with the same ids). */
    private static String text(View page, int id) {
        ViewGroup root = (ViewGroup) page;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) return ((TextView) root.getChildAt(i)).getText().toString();
        }
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void slidePageShowsItsTitleAndActorsAndPlayOpensTheTitlePage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new TypeDbHelper(app).insert(new Category(12, "Drama", 1, "1", 0, null));
        new VideoDatabase(app).save(new PageRecord("ab.12", "A title", "", "", "#a1#a2#", 12, "", "", 0, 0, 0, 0, 0f, 0, 0, 0, 0, 0L));
        new ActorDatabase(app).saveActor(new PackedRecord("a1", "Anna Lee", "", 0));
        new ActorDatabase(app).saveActor(new PackedRecord("a2", "Bob Ray", "", 0));
        new SlideDatabase(app).insert(new TextPair("ab.12", "Its story"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isAllowed", true).commit();

        SlideshowActivity slides = Robolectric.buildActivity(SlideshowActivity.class).setup().visible().get();
        Fragment[] page = new Fragment[1];
        waitFor(() -> (page[0] = slides.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MovieDetailFragment && f.getView() != null).findFirst().orElse(null)) != null);
        View view = page[0].getView();
        assertEquals("A title", text(view, R.id.textView_title));
        assertEquals("Drama", text(view, R.id.textView_type));
        assertEquals("Its story", text(view, R.id.textView_story));
        RecyclerView actors = view.findViewById(R.id.recyclerView_actors);
        waitFor(() -> actors.getChildCount() > 0);
        assertEquals(2, actors.getAdapter().getItemCount());
        assertEquals("Anna Lee", ((TextView) actors.getChildAt(0).findViewById(R.id.textView_title)).getText().toString());

        view.findViewById(R.id.button_play).performClick();
        Intent detail = nextStarted(slides);
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ab.12", detail.getStringExtra("key"));
    }
}
