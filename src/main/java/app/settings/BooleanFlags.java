/*
 * Process-wide singleton holding int-keyed boolean flags in a SparseBooleanArray. testAndSet gives
 * true the first time a key is seen, and after that returns whatever value was last stored for it.
 */
package app.settings;

import android.util.SparseBooleanArray;

public class BooleanFlags {
    public static volatile BooleanFlags instance;
    public SparseBooleanArray flags = new SparseBooleanArray();



    public static BooleanFlags getInstance() {
        if (instance == null) {
            synchronized (BooleanFlags.class) {
                if (instance == null) {
                    instance = new BooleanFlags();
                }
            }
        }

        return instance;
    }



    /**
     * An absent key is stored as true and true is returned. A present key returns its value
     * without changing it. For example, after clearFlag(5), testAndSet(5) returns false and stays
     * false until setFlag(5).
     */
    public boolean testAndSet(int key) {
        if (flags.indexOfKey(key) < 0) {
            flags.put(key, true);
            return true;
        } else {
            return flags.get(key);
        }
    }



    public void clearFlag(int key) {
        flags.put(key, false);
    }

    public void setFlag(int key) {
        flags.put(key, true);
    }
}
