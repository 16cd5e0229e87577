/*
 * Robolectric tests of the status pager on the inherited main screen: opening a category,
 * favouriting and unfavouriting statuses, the favourites view, and the cube-out page animation.
 * The helpers work as a chain: openCategory clicks a row of the category list, statuses() reads
 * the screen's item texts, and toggle pages through the pager to click a favourite control. Each
 * statuses() call also asserts that the pager shows exactly one page per item.
 */
package com.brararex.social.status.collections;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brararex.social.status.collections.utils.IConstants;
import com.brararex.social.status.collections.widget.CubeOutTransformer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J3 a category's statuses, J4 favourites, J5 favourite on and off. */
public class StatusTest extends ScreenTestBase {

    private void openCategory(int position) {
        ListView list = main.findViewById(R.id.list_categories);
        // performItemClick needs a row view, so the adapter builds one; the position is also
        // passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private ViewPager pager() {
        return find(IConstants._TAG_STATUS_LIST, R.id.pager_status);
    }

    private List<String> statuses() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < main.getItems().size(); i++) {
            texts.add(main.getItems().get(i).getStatus());
        }
        // Every read therefore also checks that the screen's item list and the pager stay in step.
        assertEquals(texts.size(), pager().getAdapter().getCount());
        return texts;
    }

    /** Clicks the favourite control on the page that shows the text. */
    private void toggle(String text) {
        ViewPager pager = pager();
        for (int i = 0; i < main.getItems().size(); i++) {
            // ViewPager keeps only the current page and its neighbours as children, and their
            // child order need not match positions. So each position is selected in turn, without
            // smooth scrolling, and every child is scanned.
            pager.setCurrentItem(i, false);
            idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                if (text.contentEquals(((TextView) page.findViewById(R.id.txtStatus)).getText())) {
                    page.findViewById(R.id.chkFavourite).performClick();
                    idle();
                    return;
                }
            }
        }
        // This is reached only if no page showed the text.
        throw new AssertionError("no page shows " + text);
    }

    private String favCount() {
        return ((TextView) main.findViewById(R.id.txtFavCount)).getText().toString();
    }

    @Test
    public void categoryShowsItsStatusesSortedWithMergedCategory() {
        openCategory(2);
        assertEquals(Arrays.asList("I am on a seafood diet: I see food and I eat it.", "Running late is my cardio.",
                "Why do bees hum? They forgot the words."), statuses());
    }

    @Test
    public void favouritesAreMarkedListedAndUnmarked() {
        openCategory(0);
        toggle("My attitude depends on you.");
        toggle("Be yourself, everyone else is taken.");
        assertEquals("2", favCount());

        click(R.id.linFavourite);
        assertEquals("Favourites", title());
        // The favourites come out in alphabetical order, not in the order they were toggled.
        assertEquals(Arrays.asList("Be yourself, everyone else is taken.", "My attitude depends on you."), statuses());

        // Unfavouriting on the favourites screen drops the status from the list at once and lowers
        // the count.
        toggle("Be yourself, everyone else is taken.");
        assertEquals(Arrays.asList("My attitude depends on you."), statuses());
        assertEquals("1", favCount());
    }

    @Test
    public void freshFavouritesShowNoPage() {
        click(R.id.linFavourite);
        assertEquals(0, statuses().size());
    }

    @Test
    public void cubeOutTurnsPagesAboutTheirNeighbouringEdge() {
        View page = new View(main);
        page.layout(0, 0, 200, 100);
        CubeOutTransformer transformer = new CubeOutTransformer();
        // The rotation works out as 90 times the position. At -1 the page turns -90° about its
        // right edge (pivot 200, its width). At 0.5 it turns 45° about its left edge (pivot 0).
        transformer.transformPage(page, -1f);
        assertEquals(-90f, page.getRotationY(), 0f);
        assertEquals(200f, page.getPivotX(), 0f);
        transformer.transformPage(page, 0.5f);
        assertEquals(45f, page.getRotationY(), 0f);
        assertEquals(0f, page.getPivotX(), 0f);
    }
}
