package com.ld.sdk.common.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Start of the soft keyboard watcher: a root view 1920 high whose visible frame the keyboard (a
 * device, played here) shrinks and restores. Run: mvn -q test -Dtest=KeyboardExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public class KeyboardExample {

    /** A root view whose visible frame ends at a bottom that the keyboard sets. */
    static class Root extends FrameLayout {
        int visibleBottom = 1920;

        Root(Context context) {
            super(context);
        }

        @Override
        public void getWindowVisibleDisplayFrame(Rect outRect) {
            outRect.set(0, 0, 1080, visibleBottom);
        }

        /** Moves the visible frame's bottom and runs a layout pass. */
        void keyboard(int bottom) {
            visibleBottom = bottom;
            requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Root root = new Root(activity);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("root height " + root.getRootView().getHeight());

        SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(root);
        watcher.addListener(new KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                System.out.println("keyboard shown, height " + height);
            }

            @Override
            public void onKeyboardHidden() {
                System.out.println("keyboard hidden");
            }
        });
        System.out.println("visible frame bottom 1100");
        root.keyboard(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        System.out.println("visible frame bottom 1920");
        root.keyboard(1920);
    }
}
