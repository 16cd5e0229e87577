/*
 * Robolectric tests of app start-up: launching the splash screen should start the main screen and
 * finish itself, and the promo update check should deliver its data to a receiver as JSON. Both
 * tests call the inherited idle() between the action and the checks, and the first test then reads
 * the inherited main screen and title().
 */
package com.brararex.social.status.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brararex.social.status.collections.promo.UpdatePromoAsync;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J1 start, J12 promo data. */
public class StartTest extends ScreenTestBase {

    @Test
    public void splashOpensMainScreenAfterPromoData() {
        SplashActvitiy splash = Robolectric.buildActivity(SplashActvitiy.class).setup().get();
        idle();
        // Robolectric records activity starts, so the next started intent can be read without a
        // real launch.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // On a fresh start there are zero favourites and five categories.
        assertEquals("All Categories", title());
        assertEquals("0", ((TextView) main.findViewById(R.id.txtFavCount)).getText().toString());
        assertEquals(5, ((ListView) main.findViewById(R.id.list_categories)).getAdapter().getCount());
    }

    @Test
    public void promoAssetIsHandedOnAsJson() {
        // An anonymous class can only capture effectively final locals, so the callback writes its
        // result into this one-slot array.
        final JSONObject[] received = new JSONObject[1];
        UpdatePromoAsync.checkUpdate(RuntimeEnvironment.getApplication(), new UpdatePromoAsync.IDataReciver() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onDataReceived(JSONObject result) {
                received[0] = result;
            }
        });
        // The result is read only after idle(); if the callback has not run by then, received[0]
        // stays null and the next line throws.
        idle();
        // optInt gives 0 for a missing key, so a missing version fails the assertion instead of
        // throwing.
        assertEquals(1, received[0].optInt("version"));
        assertEquals(1, received[0].optJSONArray("apps").length());
    }

}
