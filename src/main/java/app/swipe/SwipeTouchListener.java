package app.swipe;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the view along one axis, up to maxTranslation. On release it springs back and reports the
 * swipe direction.
 */
public class SwipeTouchListener implements View.OnTouchListener {
    public SwipeCallback callback;
    public View view;
    public int downX;
    public int downY;
    public int touchSlop;
    public int maxTranslation;
    public int swipeDirection;
    // 4 = horizontal, 2 = vertical, -1 = not locked yet
    public int lockedAxis;
    public static class SwipeCallback {
        public int getBlockedAxis() {
            throw null;
        }
        public void onSwipeStart() {
        }

        public void onSwipe(int direction) {
            throw null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A blocked axis of -1 turns swiping off, and the event is not consumed.
        if (callback.getBlockedAxis() == -1) {
            return false;
        }
        int eventX = (int) event.getRawX();
        int eventY = (int) event.getRawY();
        int action = event.getAction();
        switch (action) {
            // ACTION_DOWN stores the start point that later deltas are measured from.
            case MotionEvent.ACTION_DOWN: {
                downX = eventX;
                downY = eventY;
                return true;
            }
            // ACTION_CANCEL springs back like an up, reporting no swipe (-1).
            case MotionEvent.ACTION_CANCEL: {
                swipeDirection = -1;
                view.animate().translationX(0).translationY(0).setDuration(140).setListener(new HideAnimatorListener(this));
                return true;
            }
            // ACTION_UP with a locked axis animates back to the origin over 140 ms. Without a
            // lock, a tap (0) is reported and there is no break, so handling continues into the move
            // case.
            case MotionEvent.ACTION_UP: {
                if (lockedAxis != -1) {
                    view.animate().translationX(0).translationY(0).setDuration(140).setListener(new HideAnimatorListener(this));
                    return true;
                }
                callback.onSwipe(0);
            }
            case MotionEvent.ACTION_MOVE: {
                int dx;
                // A blocked axis of 4 blocks horizontal movement and 2 blocks vertical movement,
                // matching the lockedAxis codes.
                if (callback.getBlockedAxis() == 4) {
                    dx = 0;
                } else {
                    dx = eventX - downX;
                }

                int dy;
                if (callback.getBlockedAxis() == 2) {
                    dy = 0;
                } else {
                    dy = eventY - downY;
                }
                if (Math.abs(dx) >= touchSlop || Math.abs(dy) > touchSlop) {
                    if (lockedAxis == -1) {
                        // The axis is picked once per gesture from the larger delta, and a tie
                        // picks vertical.
                        lockedAxis = Math.abs(dx) > Math.abs(dy) ? 4 : 2;
                        callback.onSwipeStart();
                    }
                    if (lockedAxis == 4) {
                        dy = 0;
                    } else if (lockedAxis == 2) {
                        dx = 0;
                    }

                    if (Math.abs(dx) >= maxTranslation) {
                        // The start point is moved to keep the clamp. For example, with max 100
                        // and dx 130, downX becomes eventX − 100, so moving back reduces dx at
                        // once.
                        dx = maxTranslation * (dx > 0 ? 1 : -1);
                        downX = eventX - dx;
                    }

                    if (Math.abs(dy) >= maxTranslation) {
                        dy = maxTranslation * (dy > 0 ? 1 : -1);
                        downY = eventY - dy;
                    }

                    view.setTranslationX(dx);
                    view.setTranslationY(dy);

                }
                if (lockedAxis != -1) {
                    // 1 = right, 2 = left, 3 = up, 4 = down, and -1 = locked but below the
                    // maximum. The value is 0 before any axis is locked.
                    swipeDirection = Math.abs(dx) >= maxTranslation ? (dx > 0 ? 1 : 2) : (Math.abs(dy) >= maxTranslation ? (dy < 0 ? 3 : 4) : -1);
                } else {
                    swipeDirection = 0;
                }

            }
            default: {
            }
        }
        return true;
    }
}
