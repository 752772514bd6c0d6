package com.dalvolor.rom.favorites2;

import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.R;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ModeSelectActivity;
import com.dalvolor.rom.core.support.common.PageRecord;
import com.dalvolor.rom.media.slides.adapter.SlidePagerAdapter;
import com.dalvolor.rom.ui.hub.screen.HubActivity;
import com.dalvolor.rom.ui.list.activity.ItemListActivity;
import com.dalvolor.rom.ui.main.home.MainActivity;

import app.core.common.storage.db.records.PageRecordDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home slider's count slide is the promo card with its image from the stored address; its tap runs the
 * record's action through handleAction, as the launch extra a@@@code does. */
@RunWith(RobolectricTestRunner.class)
public class PromoFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Starts the home screen and waits for its slider to show the promo card's name. */
    private MainActivity homeShowingPromo(String name) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ViewPager pager = home.findViewById(R.id.viewPager_ss);
        waitUntil(() -> pager.getAdapter() != null && promo(pager).getView() != null
                && name.equals(((TextView) promo(pager).getView().findViewById(R.id.textView)).getText().toString()));
        assertEquals(name, ((TextView) promo(pager).getView().findViewById(R.id.textView)).getText().toString());
        return home;
    }

    private static Fragment promo(ViewPager pager) {
        Fragment last = ((SlidePagerAdapter) pager.getAdapter()).fragments.get(pager.getAdapter().getCount() - 1);
        return last instanceof PromoFragment ? last : new Fragment();
    }

    @Test
    public void countSlideShowsStoredPromoAndItsTapOpensTheActionScreen() throws Exception {
        setting("isCountSlideEnabled", true);
        PageRecordDatabase db = new PageRecordDatabase(app);
        db.add(new PageRecord(1, "Browse modes", "b.png", "a@@@HubActivity", 3));

        MainActivity home;
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            setting("promo_image_url", server.url("/promo/"));
            home = homeShowingPromo("Browse modes");
            waitUntil(() -> server.requests.contains("GET /promo/b.png\n"));
        }
        ViewPager pager = home.findViewById(R.id.viewPager_ss);
        promo(pager).getView().findViewById(R.id.vt).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HubActivity.class.getName(), next.getComponent().getClassName());

        // the pick is cached for 7 minutes, so the card shows it again when the pager rebuilds its page although
        // the store changed (a new home screen resets the cache and picks anew)
        db.prepare();
        db.add(new PageRecord(2, "Other promo", "o.png", "a@@@TabbedActivity", 3));
        Fragment card = promo(pager);
        home.getSupportFragmentManager().beginTransaction().detach(card).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(card).commitNow();
        assertEquals("Browse modes", ((TextView) card.getView().findViewById(R.id.textView)).getText().toString());
    }

    /** The screen that the launch extra's router code a@@@code opens from the home screen. */
    private String routerOpens(String code) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("parts", "a@@@" + code)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted(home).getComponent().getClassName();
    }

    // restored router codes: the favourites counted by category and the browse-mode choice
    @Test
    public void launchExtraCodesOpenTheFavouriteCountsAndTheModeChoice() throws Exception {
        assertEquals(ItemListActivity.class.getName(), routerOpens("LibraryBrowserActivity"));
        assertEquals(ModeSelectActivity.class.getName(), routerOpens("DataActivity"));
    }
}
