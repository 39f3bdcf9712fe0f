/*
 * Drives SoftKeyboardWatcher through KeyboardExample.Root, whose visible frame starts 1920 high.
 * Each keyboard() call moves the frame bottom and runs a layout pass, and listener calls are
 * recorded as strings. The tests fix the timing: a shrink is reported only after 150 ms, once,
 * with the height measured when it began. A show that is undone within 150 ms reports nothing, and
 * the keyboard counts as hidden once the gap drops below 500.
 */
package com.ld.sdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public class SoftKeyboardWatcherTest {
    private final List<String> events = new ArrayList<>();
    private KeyboardExample.Root root;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new KeyboardExample.Root(activity);
        activity.setContentView(root);
        // Lets the first layout finish, so the root is 1920 high before the watcher starts
        // measuring.
        shadowOf(Looper.getMainLooper()).idle();
        new SoftKeyboardWatcher(root).addListener(new KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                events.add("shown " + height);
            }

            @Override
            public void onKeyboardHidden() {
                events.add("hidden");
            }
        });
    }

    /**
     * Advances the paused main looper's clock and runs posts that fall due, without real sleeping.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void shownOnce150msLaterThenHiddenUnder500() {
        // Trace: 1920 − 1100 = 820. Nothing is reported at 149 ms; at 150 ms "shown 820" is due.
        // The later 1000 bottom adds no second event, and a gap of 500 at 1420 still counts as
        // shown.
        root.keyboard(1100);
        wait(149);
        assertEquals(0, events.size());
        wait(1);
        root.keyboard(1000);
        wait(150);
        root.keyboard(1420);
        assertEquals("[shown 820]", events.toString());
        // A gap of 1920 − 1421 = 499, under 500, is reported as hidden.
        root.keyboard(1421);
        assertEquals("[shown 820, hidden]", events.toString());
    }

    @Test
    public void showThenHideWithin150msReportsNothing() {
        // Restored after 100 ms, before the 150 ms delay ends, so even 500 ms later no event has
        // been recorded.
        root.keyboard(1100);
        wait(100);
        root.keyboard(1920);
        wait(500);
        assertEquals(0, events.size());
    }
}
