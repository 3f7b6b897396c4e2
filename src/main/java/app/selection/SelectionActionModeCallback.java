package app.selection;

import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.draneren.browser.common.callback.ActionModeCallback;

/**
 * Forwards action mode events to its MultiSelector.
 */
public class SelectionActionModeCallback extends ActionModeCallback {
    public final MultiSelector selector;
    public SelectionActionModeCallback(MultiSelector selector, int menuId) {
        super(menuId);
        this.selector = selector;
    }

    @Override
    public boolean handleMenuItem(ActionMode mode, MenuItem item) {
        // The clicked menu item's id is passed to onMenuItemClick, and that result tells the action
        // mode whether the item was handled.
        return selector.callbacks.onMenuItemClick(item.getItemId());
    }

    @Override
    public void finishActionMode(ActionMode mode) {
        // Closing the action mode ends the selection state too.
        selector.finishActionMode();
    }
}
