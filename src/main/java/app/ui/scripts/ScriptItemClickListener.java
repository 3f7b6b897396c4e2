package app.ui.scripts;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.draneren.browser.activity.scripts.ScriptActivity;
import com.draneren.browser.common.adapter.UListAdapter;

public class ScriptItemClickListener extends UListAdapter.ItemListener {
    public final ScriptActivity activity;

    public ScriptItemClickListener(ScriptActivity activity) {
        this.activity = activity;
    }

    /**
     * While selection mode is active a tap toggles that row and redraws it; otherwise the tap
     * opens the editor for that position.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (ScriptActivity.getListHelper(activity).isActive()) {
            ScriptActivity.getListHelper(activity).toggleSelection(position);
            ScriptActivity.getScriptAdapter(activity).notifyItemChanged(position);
        } else {
            ScriptActivity.openEditorAt(activity, position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press starts selection mode and selects the pressed row; when the mode is already
        // active it does nothing.
        if (!ScriptActivity.getListHelper(activity).isActive()) {
            ScriptActivity.getListHelper(activity).startActionMode((AppCompatActivity) ScriptActivity.getHostActivity(activity));
            ScriptActivity.getListHelper(activity).toggleSelection(position);
            ScriptActivity.getItemAdapter(activity).notifyItemChanged(position);
        }
    }
}
