package app.share.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringListAdapterTest {

    @Test
    public void bindsEachStringIntoItsRow() {
        StringListAdapter adapter = new StringListAdapter(new ArrayList<>(Arrays.asList("one", "two")));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder((StringListAdapter.StringViewHolder) holder, 1);
        assertEquals(2, adapter.getItemCount());
        assertEquals("two", ((TextView) holder.itemView.findViewById(R.id.textView_title)).getText().toString());
    }
}
