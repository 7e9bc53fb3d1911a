/*
 * Creates a settings list row with a real RecyclerView parent and binds two items in turn to the
 * same holder. An item whose flag is true shows its switch image made from the item's resource id
 * and hides the arrow; one whose flag is false does the reverse. A click on the row reports the
 * position last bound to it.
 */
package app.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings list row: its layout and images come from the resource package aapt builds. */
@RunWith(RobolectricTestRunner.class)
public class AnswerAdapterTest {
    @Test
    public void bindsRowsFromTheResourcePackage() {
        // Each MeData carries a type, an image resource id, the row text and a flag; only the
        // first item's flag is true.
        List<MeData> items = new ArrayList<>(Arrays.asList(
                new MeData(MeItemType.ONGOING_NOTIFICATION, 2131232082, "notify", true),
                new MeData(MeItemType.POLICY, 2131232081, "policy", false)));
        AnswerAdapter adapter = new AnswerAdapter(items);
        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((position, view) -> clicked.add(position));
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));

        AnswerAdapter.ItemViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("notify", row.getDescView().getText().toString());
        assertEquals(View.VISIBLE, row.getSwitchView().getVisibility());
        assertEquals(View.INVISIBLE, row.getArrowView().getVisibility());
        assertEquals(2131232082, shadowOf(row.getSwitchView().getDrawable()).getCreatedFromResId());

        // Rebinding the same holder to position 1 must set both views' visibility again, since a
        // reused row keeps whatever the previous bind left.
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.INVISIBLE, row.getSwitchView().getVisibility());
        assertEquals(View.VISIBLE, row.getArrowView().getVisibility());
        row.itemView.performClick();
        // The listener receives the position the row was last bound to, which is 1 and not 0.
        assertEquals(Arrays.asList(1), clicked);
    }
}
