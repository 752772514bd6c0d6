/*
 * Checks the home screen's slider when the random-slide setting is on. Two titles are saved, the
 * home screen is shown, and the test polls until the slider's first fragment is a DetailFragment
 * with a title filled in. Because the pick is random, either saved title passes. The test then
 * taps the card and checks that the detail screen opens with the key of that same title.
 */
package com.dalvolor.rom.presentation.screens.components;

import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitUntil;
import static com.dalvolor.rom.TitlePages.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.media.slides.adapter.SlidePagerAdapter;
import com.dalvolor.rom.ui.main.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home slider's random slide is the random featured card; its tap opens that title. */
@RunWith(RobolectricTestRunner.class)
public class DetailFragmentTest {

    @Test
    public void randomSlideShowsARandomTitleAndOpensIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With this setting off, the first slide would not be the random card this test waits for.
        setting("isRandomSlideEnabled", true);
        VideoDatabase db = new VideoDatabase(app);
        db.save(title("v1", "Blue Sea", "", 2001));
        db.save(title("v2", "Red Hill", "", 2002));

        // visible() attaches the views, so the fragment view and its text exist to poll.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ViewPager pager = home.findViewById(R.id.viewPager_ss);
        // A one-slot array lets the lambda keep the card view it found for the steps after the
        // wait.
        View[] card = new View[1];
        // The conditions run in order, so each later one is only checked once the earlier ones
        // hold. The card is captured as soon as its view exists.
        waitUntil(() -> pager.getAdapter() != null
                && ((SlidePagerAdapter) pager.getAdapter()).fragments.get(0) instanceof DetailFragment
                && (card[0] = ((SlidePagerAdapter) pager.getAdapter()).fragments.get(0).getView()) != null
                && ((TextView) card[0].findViewById(R.id.tv1)).getText().length() > 0);
        String shown = ((TextView) card[0].findViewById(R.id.tv1)).getText().toString();
        assertTrue(shown, shown.equals("Blue Sea") || shown.equals("Red Hill"));

        card[0].findViewById(R.id.vt).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), next.getComponent().getClassName());
        // The key is checked inside the extras' text. It must be v1 when "Blue Sea" is shown and
        // v2 when "Red Hill" is shown.
        assertTrue(next.getExtras().toString().contains(shown.equals("Blue Sea") ? "v1" : "v2"));
    }
}
