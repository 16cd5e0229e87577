/*
 * Runs a walk-through of the main screen as a program and prints what it shows. main hands this
 * class to JUnitCore, whose Robolectric runner executes show, and the exit code reports whether
 * that run passed. show launches SplashActvitiy with a launcher intent and polls until it starts
 * another activity. It then builds that activity from the captured intent and prints the toolbar
 * title, the drawer rows and the category rows, each flattened to text by texts.
 */
package com.brararex.social.status.collections;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: under Robolectric it launches SplashActvitiy as the launcher does,
 * follows it to MainActivity and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {

    public static void main(String[] args) {
        // JUnitCore honours the RunWith annotation, so the Robolectric environment exists only
        // inside this run and not in main itself.
        Result result = new JUnitCore().run(ShowMainScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 when every test passed and 1 otherwise, so a calling script can check
        // it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActvitiy splash = Robolectric.buildActivity(SplashActvitiy.class, launch).setup().get();
        // The promo data is read on a background thread; its result comes back on the main looper.
        Intent next = null;
        // Polls at most 1000 times with a 10 ms sleep each, about ten seconds, and stops as soon
        // as an activity has been started. Each pass idles the main looper so the posted promo
        // result can run.
        for (int i = 0; i < 1000 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("SplashActvitiy opened nothing");
        }
        // MainActivity is built from the intent the splash screen really sent, so whatever that
        // intent carries reaches it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idles again so work posted during setup has run before any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Splash finished: " + splash.isFinishing() + ", opened " + next.getComponent().getShortClassName());
        System.out.println("Title: " + ((Toolbar) main.findViewById(R.id.tool_bar)).getTitle());
        System.out.println("Drawer:");
        // The six drawer rows, printed in this order.
        int[] entries = { R.id.linAllCategory, R.id.linFavourite, R.id.linSettings, R.id.linShare, R.id.linRate,
                R.id.linAbout };
        for (int id : entries) {
            System.out.println("  " + texts(main.findViewById(id)));
        }
        System.out.println("Categories:");
        ListView list = main.findViewById(R.id.list_categories);
        // Rows come straight from the adapter with no recycled view, so every category prints, not
        // just the rows the ListView has laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + texts(list.getAdapter().getView(i, null, list)));
        }
    }

    /**
     * Flattens a view to text. A TextView gives its own text; any other view is cast to ViewGroup
     * and its children's texts are joined depth-first with two spaces. For example, a row holding
     * "Love Status" and "3" prints "Love Status  3".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder line = new StringBuilder();
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            line.append(i > 0 ? "  " : "").append(texts(group.getChildAt(i)));
        }
        return line.toString();
    }
}
