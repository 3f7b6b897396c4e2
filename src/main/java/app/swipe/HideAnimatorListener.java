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
        // The direction computed during the last move is reported before both fields go back to -1.
        super.onAnimationStart(animation);
        owner.callback.onSwipe(owner.swipeDirection);
        owner.swipeDirection = -1;
        owner.lockedAxis = -1;
    }
}
