package app.popup;

import com.draneren.browser.R;
import com.draneren.browser.common.adapter.UListAdapter;
import com.draneren.browser.common.adapter.UViewHolder;

public class PopupAdapter extends UListAdapter {
    @Override
    public void bindItem(UViewHolder holder, Object item, int position) {
        // Every item in this adapter must be a ContextMenuPopup.Item, or the cast throws.
        ContextMenuPopup.Item menuItem = (ContextMenuPopup.Item)item;
        holder.setText(R.id.title, menuItem.title);
    }

    public PopupAdapter(ContextMenuPopup menu, int layoutResId) {
        super(layoutResId);
    }
}
