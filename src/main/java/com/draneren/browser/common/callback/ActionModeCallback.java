/*
 * Base ActionMode callback that inflates the menu resource given at construction into each new
 * action mode. After inflating, it calls populateMenu for changes, then hands clicks to
 * handleMenuItem and the mode's end to finishActionMode.
 */
package com.draneren.browser.common.callback;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

/**
 * Inflates the given menu into the action mode and hands its events to the hooks.
 */
public abstract class ActionModeCallback implements ActionMode.Callback {

    /**
     * Menu resource inflated each time an action mode is created.
     */
    public final int menuRes;

    public ActionModeCallback(int menuRes) {
        this.menuRes = menuRes;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(menuRes, menu);
        populateMenu(menu);
        // true lets the action mode start; false would abort it.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false tells the framework the menu was not changed on refresh.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The subclass returns true when it has handled the click.
        return handleMenuItem(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Called when the mode ends, whichever way it was closed.
        finishActionMode(mode);
    }

    /**
     * Adjusts the inflated menu; the menu is kept as inflated by default.
     */
    public void populateMenu(Menu menu) {
    }

    public abstract boolean handleMenuItem(ActionMode mode, MenuItem item);

    public abstract void finishActionMode(ActionMode mode);
}
