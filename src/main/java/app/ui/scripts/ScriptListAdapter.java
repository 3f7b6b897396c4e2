/*
 * Binds each FavoriteEntry in the script list to a row that shows its code, with a background
 * marking whether the activity's selector has that position selected.
 */
package app.ui.scripts;

import com.draneren.browser.R;
import com.draneren.browser.activity.scripts.ScriptActivity;
import com.draneren.browser.common.adapter.UListAdapter;
import com.draneren.browser.common.adapter.UViewHolder;

import app.model.FavoriteEntry;

public class ScriptListAdapter extends UListAdapter {
    public final ScriptActivity activity;

    public ScriptListAdapter(ScriptActivity activity, int layoutId) {
        super(layoutId);
        this.activity = activity;
    }

    @Override
    public void bindItem(UViewHolder holder, Object object, int position) {
        FavoriteEntry item = (FavoriteEntry) object;
        // Both branches set a background, so deselecting a row restores the selectable drawable in
        // place of the selection color.
        int backgroundRes = ScriptActivity.getSelector(activity).isSelected(position) ? R.color.item_selected : R.drawable.bg_item_selectable;
        holder.itemView.setBackgroundResource(backgroundRes);
        holder.setText(R.id.url_text, item.code);
    }
}
