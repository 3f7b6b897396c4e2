/*
 * Tracks which integer ids are selected while a support action mode is open. startActionMode opens
 * the mode, clears old ids and enters the selecting state. toggleSelection then adds or removes
 * ids and reports the count. finishActionMode closes the mode when the last id is removed or when
 * the action mode ends through its callback. Menu clicks in the mode reach SelectionCallbacks
 * through SelectionActionModeCallback.
 */
package app.selection;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MultiSelector {

    public SelectionCallbacks callbacks;
    // 0 = idle, 1 = selecting
    public int state = 0;

    public Set<Integer> selectedIds = new HashSet<>();

    public ActionMode.Callback actionModeCallback;
    public ActionMode actionMode;

    /**
     * Handle item click
     *
     * @param selectedId currently selected item
     * @return true if in selection state, false otherwise
     */
    public boolean toggleSelection(int selectedId) {
        if (state == 1) {
            if (!selectedIds.contains(selectedId)) {
                selectedIds.add(selectedId);
            } else {
                selectedIds.remove(selectedId);
            }
            int selectionCount = selectedIds.size();
            // Removing the last id ends the mode instead of reporting a count of 0. For example,
            // with {3} selected, toggling 3 empties the set and calls finishActionMode.
            if (selectionCount <= 0) {
                finishActionMode();
            } else {
                callbacks.onSelectionChanged(selectionCount);
            }
            return true;
        }
        return false;
    }

    public MultiSelector(SelectionCallbacks callbacks) {
        this.callbacks = callbacks;
        // getMenuId is called once here and its value becomes the action mode's menu.
        // callbacks must not be null.
        actionModeCallback = new SelectionActionModeCallback(this, this.callbacks.getMenuId());
    }

    /**
     * Clear current selection
     */
    public void finishActionMode() {
        // A call while idle does nothing, so onClearSelection is not repeated. The ids are not
        // cleared here: isSelected hides them by checking state, and startActionMode clears them.
        if (state == 0) return;
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
        callbacks.onClearSelection();
        state = 0;
    }

    /**
     * Start selection state.
     */
    public void startActionMode(AppCompatActivity activity) {
        if (state == 1) {
            return;
        }
        actionMode = activity.startSupportActionMode(actionModeCallback);
        selectedIds.clear();
        state = 1;
    }

    public boolean isSelected(int item) {
        return state == 1 && selectedIds.contains(item);
    }

    public int getSingleSelectedId() {
        // Gives -1 unless exactly one id is selected. The state is not checked, so ids left over
        // from a finished mode still count.
        if (selectedIds.size() != 1) return -1;
        Iterator<Integer> iterator = selectedIds.iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return -1;
    }

    public int[] getSelectedIds() {
        if (selectedIds.isEmpty()) return new int[0];
        int[] ids = new int[selectedIds.size()];
        int i = 0;
        for (int item : selectedIds) {
            ids[i] = item;
            i += 1;
        }
        // Ids are returned in ascending order whatever the set's order: {9, 2, 5} gives [2, 5, 9].
        Arrays.sort(ids);
        return ids;
    }

    public boolean isActive() {
        return state == 1;
    }


    public interface SelectionCallbacks {
        void onClearSelection();
        boolean onMenuItemClick(int itemId);
        void onSelectionChanged(int count);
        int getMenuId();
    }
}
