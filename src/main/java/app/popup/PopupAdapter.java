package app.popup;

import com.draneren.browser.R;
import com.draneren.browser.common.adapter.UListAdapter;
import com.draneren.browser.common.adapter.UViewHolder;

public class PopupAdapter extends UListAdapter {
    @Override
    public void bindItem(UViewHolder holder, Object item, int position) {
        // Every item in this adapter must be a PopupMenu.Item, or the cast throws.
        PopupMenu.Item menuItem = (PopupMenu.Item)item;
        holder.setText(R.id.title, menuItem.title);
    }

    public PopupAdapter(PopupMenu menu, int layoutResId) {
        super(layoutResId);
    }
}
