/*
 * Exercises the drawer entries and app-wide helpers on the MainActivity that ScreenTestBase
 * starts. The tests cover About's version and more-apps link, Rate falling back to the web when
 * only a browser resolves, and Share's text chooser. They also cover an ad on every third back
 * from a category, the exit dialog at the root, the rotation of interstitial sources, the banner's
 * request, and the press selector. Ads are observed only through log lines containing "shown",
 * which adsShown collects.
 */
package com.brararex.social.status.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brararex.social.status.collections.utils.IConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J8 about, J9 rate and share, J10 back and exit, J11 ads, J13 press feedback. */
public class DrawerTest extends ScreenTestBase {

    /** Tags of the ad stand-ins that reported an ad shown, in order. */
    private static List<String> adsShown() {
        // Reads every log line Robolectric recorded, in order, and keeps only the tag, so two
        // lines from one source count twice.
        List<String> tags = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("shown")) {
                tags.add(item.tag);
            }
        }
        return tags;
    }

    @Test
    public void aboutShowsNameAndVersionAndMoreApps() {
        click(R.id.linAbout);
        assertEquals("About", title());
        assertTrue(main.findViewById(R.id.linAbout).isSelected());
        // Checks the text AboutFragment builds from the package's versionName.
        assertEquals("Version 1.0", ((TextView) find(IConstants._TAG_ABOUT, R.id.txtVersion)).getText().toString());

        find(IConstants._TAG_ABOUT, R.id.btnMoreApps).performClick();
        assertEquals("market://search?q=pub:Example+Studio",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateFallsBackToTheWebWithoutAStore() {
        // Registers a browser for exactly the web intent Rate should fall back to. With
        // checkActivities on, starting an intent that nothing resolves throws, so only this web
        // intent can start.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + main.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(main.getApplication()).checkActivities(true);

        click(R.id.linRate);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void shareOpensAChooserForText() {
        click(R.id.linShare);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, as Intent.createChooser does.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.app_name)));
    }

    @Test
    public void everyThirdPopShowsAnAdAndRootBackExits() {
        ListView list = main.findViewById(R.id.list_categories);
        // Three rounds of opening the first category and pressing back. No ad may appear before
        // the third pop, and exactly one after it.
        for (int pop = 1; pop <= 3; pop++) {
            assertTrue(adsShown().isEmpty());
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            idle();
            main.onBackPressed();
            idle();
        }
        assertEquals(1, adsShown().size());

        // A fourth back at the root either opens the exit dialog or shows an interstitial instead.
        // Both outcomes are accepted; in the second, the second logged ad must carry the checked
        // tag.
        main.onBackPressed();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null) {
            // The AppBrain interstitial took the place of the dialog.
            assertEquals("AppBrain", adsShown().get(1));
            return;
        }
        // The positive button confirms the exit, so the activity must be finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void adsRotateThroughEveryStandIn() {
        // Five calls must log the five-entry rotation starting from any point, so the test does
        // not depend on where the cycle stood before. For example, start 1 expects RewardedVideo
        // first and Interstitial last.
        for (int i = 0; i < 5; i++) {
            AppInitializer.showMoreApp();
        }
        List<String> shown = adsShown();
        List<String> rotation = Arrays.asList("Interstitial", "RewardedVideo", "AppBrain", "StartAppAd", "RewardedVideo");
        boolean matches = false;
        for (int start = 0; start < 5; start++) {
            List<String> expected = new ArrayList<>(rotation);
            Collections.rotate(expected, -start);
            // Once any start point matches, the result stays true.
            matches |= expected.equals(shown);
        }
        // The message prints the tags actually logged when no start point matched.
        assertTrue(shown.toString(), matches);
    }

    @Test
    public void bannerAsksItsStandInForAnAd() {
        // Activity setup must already have logged under the BannerView tag.
        assertFalse(ShadowLog.getLogsForTag("BannerView").isEmpty());
    }

    @Test
    public void pressFeedbackUsesTheSelector() {
        View view = new View(main);
        // createRipple is static; the view's background must come from the btn_selector resource.
        MainActivity.createRipple(view);
        assertEquals(R.drawable.btn_selector, shadowOf(view.getBackground()).getCreatedFromResId());
    }
}
