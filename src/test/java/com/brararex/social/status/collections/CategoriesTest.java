/*
 * Checks the category list against the app's data. The rows' name-and-count texts must appear in
 * the asserted order. Tapping the third row must add the status list with id 32 and name "Funny
 * Status" and set that title. Back must then remove the list and restore "All Categories".
 */
package com.brararex.social.status.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brararex.social.status.collections.utils.IConstants;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J2 categories. */
public class CategoriesTest extends ScreenTestBase {

    @Test
    public void listsVisibleCategoriesByNameAndOpensOneAndBack() {
        ListView list = main.findViewById(R.id.list_categories);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Every row is built from the adapter rather than read off the screen, so rows not yet
        // laid out are included.
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.txtCategoryName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txtCategoryCount)).getText());
        }
        // "Quotes" reads "Status", 35 and the negative count are hidden, 32 counts 104 more.
        assertEquals(Arrays.asList("Attitude Status 3", "Friendship Status 2", "Funny Status 106", "Love Status 3",
                "Motivation 2"), rows);

        // Position 2 is "Funny Status 106" in the list above; performItemClick drives the same
        // listener a tap would.
        list.performItemClick(adapter.getView(2, null, list), 2, 2);
        idle();
        Bundle args = shown(IConstants._TAG_STATUS_LIST).getArguments();
        assertEquals(32, args.getInt(IConstants.KEY_CATEGORY_ID));
        assertEquals("Funny Status", args.getString(IConstants.KEY_CATEGORY_NAME));
        assertEquals("Funny Status", title());

        // Back must pop the status list and return the title to the category screen's.
        main.onBackPressed();
        idle();
        assertNull(shown(IConstants._TAG_STATUS_LIST));
        assertEquals("All Categories", title());
    }
}
