/*
 * Item click handler for the list in EditScriptActivity. Every tap passes the activity and the
 * tapped position to EditScriptActivity.openItemDialog; long clicks are not overridden here.
 */
package app.ui.scripts;

import android.view.View;

import com.draneren.browser.activity.scripts.EditScriptActivity;
import com.draneren.browser.common.adapter.UListAdapter;

public class EditItemClickListener extends UListAdapter.ItemListener {
    public final EditScriptActivity activity;

    public EditItemClickListener(EditScriptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        EditScriptActivity.openItemDialog(activity, position);
    }
}
