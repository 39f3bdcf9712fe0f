package com.ld.sdk.common.util;

/**
 * Told by SoftKeyboardWatcher when the soft keyboard is shown, with its height, or hidden.
 */
public interface KeyboardListener {
    void onKeyboardShown(int height);

    void onKeyboardHidden();
}
