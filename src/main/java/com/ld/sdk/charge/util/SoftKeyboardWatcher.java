/*
 * Detects the soft keyboard by comparing the root view's height with the window's visible frame on
 * every global layout pass, then tells registered KeyboardListener objects when it appears or goes
 * away. The constructor registers the watcher with the view tree observer, so events start once it
 * is built. A show is announced only after a 150 ms quiet period, while a hide is announced at
 * once. keyboardShowing keeps each change from being reported twice.
 */
package com.ld.sdk.charge.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ld.sdk.common.util.KeyboardListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;
    boolean keyboardShowing;
    int keyboardHeight;

    private final List<KeyboardListener> listeners = new LinkedList<KeyboardListener>();

    /**
     * isVisible seeds keyboardShowing, so passing true lets the first reading under 500 report a
     * hide instead of waiting for a tall reading to report a show.
     */
    public SoftKeyboardWatcher(View activityRootView, boolean isVisible) {
        view = activityRootView;
        keyboardShowing = isVisible;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public SoftKeyboardWatcher(View activityRootView) {
        this(activityRootView, false);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        view.getWindowVisibleDisplayFrame(r);

        // Cancelling the pending check first means a burst of layout passes reports a show only
        // 150 ms after the last pass that still measured over 500.
        view.removeCallbacks(layoutCheck);
        // Height hidden below the visible frame, e.g. a root of 1920 and a frame from 300 to 1100
        // give 1920 - 800 = 1120.
        keyboardHeight = view.getRootView().getHeight() - (r.bottom - r.top);

        // A reading of exactly 500 matches neither branch, so the state stays as it is.
        if (!keyboardShowing && keyboardHeight > 500) {//标志位false表示键盘未弹出，并且计算的键盘高度大于500，表示弹出
            view.postDelayed(layoutCheck, 150);
        } else if (keyboardShowing && keyboardHeight < 500) {//标志位true，表示键盘已弹出，并且计算的键盘高度小于500，表示隐藏
            keyboardShowing = false;
            notifyKeyboardHidden();
        }
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
    }

    private void notifyHeightChanged(int height) {
        this.height = height;
        Iterator<KeyboardListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            KeyboardListener next = iterator.next();
            if (next != null) {
                next.onKeyboardShown(height);
            }
        }
    }

    private void notifyKeyboardHidden() {
        Iterator<KeyboardListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            KeyboardListener next = iterator.next();
            if (next != null) {
                next.onKeyboardHidden();
            }
        }
    }

    private class LayoutCheckRunnable implements Runnable {

        @Override
        public void run() {
            keyboardShowing = true;
            notifyHeightChanged(keyboardHeight);
        }
    }

    private final Runnable layoutCheck = new LayoutCheckRunnable();

    private int height;
}
