/*
 * Infers whether the soft keyboard is showing on each global layout pass, by comparing how much
 * shorter the view is than its root view against the gap seen on the first pass.
 */
package app.swipe;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public boolean attached = false;
    public int rootDiff = -1;
    public boolean keyboardVisible = false;

    public int thresholdPx;
    public View view;

    public KeyboardVisibilityListener(View view) {
        if (!attached && view != null) {

            this.view = view;
            // The 50 dp threshold converted to pixels, for example 100 px at a density of 2.
            thresholdPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    50,
                    view.getContext().getResources().getDisplayMetrics());
            this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);
            attached = true;
        }
    }

    public void onKeyboardShown() {
        throw null;
    }

    public void onKeyboardHidden() {
        throw null;
    }

    @Override
    public void onGlobalLayout() {

        // The first pass sets the baseline. With a root of 2000 px and a view of 1900 px, the
        // baseline is 100. If the view then shrinks to 1200 px, keyboardHeight is 700, which
        // counts as shown.
        if (rootDiff == -1)
            rootDiff = view.getRootView().getHeight() - view.getHeight();

        int diff = view.getRootView().getHeight() - view.getHeight();
        int keyboardHeight = diff - rootDiff;

        if (keyboardHeight >= thresholdPx) {
            // keyboardVisible makes each hook fire once per change rather than on every layout
            // pass.
            if (!keyboardVisible) {
                onKeyboardShown();
                keyboardVisible = true;
            }
        } else {
            if (keyboardVisible) {
                onKeyboardHidden();
                keyboardVisible = false;
            }
        }

    }
}
