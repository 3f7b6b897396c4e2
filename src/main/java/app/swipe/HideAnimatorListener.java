package app.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class HideAnimatorListener extends AnimatorListenerAdapter {
    public final SwipeTouchListener owner;

    public HideAnimatorListener(SwipeTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The direction computed during the last move is reported before both fields go back to -1
        // (0xffffffff as an int).
        super.onAnimationStart(animation);
        ((SwipeTouchListener)owner).callback.setOffset((int) ((SwipeTouchListener)owner).swipeDirection);
        ((SwipeTouchListener)owner).swipeDirection = 0xffffffff;
        ((SwipeTouchListener)owner).lockedAxis = 0xffffffff;
    }
}
