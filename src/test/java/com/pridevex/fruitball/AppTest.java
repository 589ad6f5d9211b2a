/*
 * Gives each test a freshly launched MainActivity on a 1080x1920 screen (360x640 dp at xxhdpi,
 * three pixels per dp), with billing created and posted main-thread work drained. close tears the
 * activity down unless a test already did, and restart builds a new one, so only persisted state
 * survives. logs returns the messages logged under one tag, in order.
 */
package com.pridevex.fruitball;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Launches MainActivity on a 1080x1920 screen and creates its billing, as Unity does at start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void launch() {
        // setup() carries the activity through create, start and resume before any test code runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Creates billing with "a#b"; the Billing logs in the tests then begin with "store over a
        // b".
        activity.internalCreateBilling("a#b");
        idle();
    }

    @After
    public void close() {
        // Skips teardown for tests that destroyed the activity themselves, since destroying it
        // twice would fail.
        if (!activity.isDestroyed()) controller.pause().stop().destroy();
        idle();
    }

    protected void restart() {
        close();
        launch();
    }

    protected static void idle() {
        // Runs everything queued on the main looper; calls that post their work need this before
        // their effect can be asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }
}
