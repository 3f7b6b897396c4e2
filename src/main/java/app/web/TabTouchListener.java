/*
 * Feeds every touch on a tab's view to that tab's gesture detector, then returns false so the view
 * still receives and handles the event itself.
 */
package app.web;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class TabTouchListener implements View.OnTouchListener {

    public final WebTab tab;

    @SuppressWarnings("WeakerAccess")
    public TabTouchListener(WebTab tab) {
        this.tab = tab;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        tab.gestureDetector.onTouchEvent(ev);
        return false;
    }
}
