/*
 * Process-wide, lazily created holder of a SparseArray that maps int keys to AnimationSet objects.
 * getInstance uses double-checked locking on the volatile field.
 */
package app.settings;

import android.util.SparseArray;
import android.view.animation.AnimationSet;

public class AnimationCache {
    public static volatile AnimationCache instance;
    public SparseArray<AnimationSet> animations = new SparseArray<>();



    public static AnimationCache getInstance() {
        if (instance == null) {
            synchronized (AnimationCache.class) {
                if (instance == null) {
                    instance = new AnimationCache();
                }
            }
        }

        return instance;
    }
}
