/*
 * Click handler for a ContextMenuPopup's list. It reads the popup's listener, adapter and window
 * directly. A click reports the tapped item's id to the listener, if one is set, and then closes
 * the popup.
 */
package app.popup;

import android.view.View;

import com.draneren.browser.common.adapter.UListAdapter;

public class PopupItemClickListener extends UListAdapter.ItemListener {
    public final ContextMenuPopup popup;



    public PopupItemClickListener(ContextMenuPopup popup) {
        this.popup = popup;
    }



    @Override
    public void onItemClick(View view, int position) {
        ContextMenuPopup.ItemSelectListener listener = popup.listener;
        
        // With no listener, the click only closes the popup.
        if(listener != null) {
            // The position indexes popup.adapter, whose items must be ContextMenuPopup.Item or the
            // cast throws.
            ContextMenuPopup.Item item = (ContextMenuPopup.Item)popup.adapter.getItem(position);
            listener.onItemSelected(item.id);
        }
        
        // Dismissal runs after the listener returns, so the listener still sees the popup open.
        popup.popupWindow.dismiss();
    }
}
