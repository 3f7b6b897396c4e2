/*
 * Handles clicks on script list rows according to whether the selector is in multi-select mode.
 * While it is active, a tap toggles that row's selection; otherwise a tap opens the editor. A long
 * press starts selection mode with the pressed row already selected.
 */
package app.ui.scripts;

import android.view.View;


import com.draneren.browser.activity.scripts.ScriptActivity;
import com.draneren.browser.common.adapter.UListAdapter;

public class ScriptItemClickListener extends UListAdapter.ItemListener {
    public final ScriptActivity activity;

    public ScriptItemClickListener(ScriptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ScriptActivity.getSelector(activity).isActive()) {
            ScriptActivity.getSelector(activity).toggleSelection(position);
            // Redraws only this row so that ScriptListAdapter re-binds it with its new selected or
            // unselected background.
            ScriptActivity.getAdapter(activity).notifyItemChanged(position);
        } else {
            ScriptActivity.openEditorAt(activity, position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press while selection is already active does nothing.
        if (!ScriptActivity.getSelector(activity).isActive()) {
            ScriptActivity.getSelector(activity).startActionMode(activity);
            ScriptActivity.getSelector(activity).toggleSelection(position);
            ScriptActivity.getAdapter(activity).notifyItemChanged(position);
        }
    }
}
