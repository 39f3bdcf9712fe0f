package com.ld.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.shadows.ShadowDialog;

/**
 * The player's part in the tests and examples: answers the dialogs that the views show.
 */
public class Taps {

    public static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the latest dialog's text field. */
    public static void type(String text) {
        ((EditText) latest().findViewById(android.R.id.edit)).setText(text);
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the latest dialog and runs what it posts. */
    public static void tap(int button) {
        latest().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until a dialog other than previous shows, as when another thread posts it. */
    public static AlertDialog awaitNew(Dialog previous) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != previous && latest.isShowing()) {
                return (AlertDialog) latest;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no new dialog showed");
    }
}
