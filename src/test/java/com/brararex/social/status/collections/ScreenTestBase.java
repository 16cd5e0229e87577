/*
 * Each test gets a fresh MainActivity in main, with its controller. idle drains the main looper,
 * and click presses a view by id and then idles. title reads the toolbar, shown finds a fragment
 * by tag, and find looks up a view inside that fragment.
 */
package com.brararex.social.status.collections;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts MainActivity as SplashActvitiy does; background tasks run in line, their results come
 * back when the main looper idles. The activity is destroyed after each test, as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    @Before
    public void startMain() {
        // Makes AsyncTask work run on the calling thread. It must come before setup so that loads
        // started while the activity is created use it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Drains callbacks posted while the activity started, so they have run before the test
        // body.
        idle();
    }

    @After
    public void destroyMain() {
        controller.pause().stop().destroy();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    protected String title() {
        return String.valueOf(((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.tool_bar)).getTitle());
    }

    protected Fragment shown(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected <T extends View> T find(String tag, int id) {
        // shown gives null when no fragment has the tag, so call this only for a tag that is being
        // shown.
        return shown(tag).getView().findViewById(id);
    }
}
