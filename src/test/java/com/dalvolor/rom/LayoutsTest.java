/*
 * Checks that each layout XML of the app itself inflates against the app theme, gathering every
 * failure into one report instead of stopping at the first.
 */
package com.dalvolor.rom;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Wrapping the activity in R.style.AppTheme gives the inflated views the theme attributes
        // their layouts refer to.
        ContextThemeWrapper context = new ContextThemeWrapper(activity, R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            // R.layout also holds the libraries' layouts: inflate the app's own
            if (!new File("src/main/res/layout", field.getName() + ".xml").exists()) continue;
            count++;
            try {
                // Passing a parent with attachToRoot false lets layout params resolve without the
                // views being added.
                inflater.inflate(field.getInt(null), parent, false);
            } catch (Throwable t) {
                failures.add(field.getName() + ": " + t);
            }
        }
        // Guards against the file check skipping everything, since src/main/res/layout is resolved
        // against the working directory.
        assertTrue(count > 190);
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
