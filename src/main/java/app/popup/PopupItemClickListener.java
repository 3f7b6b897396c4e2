package app.popup;

import android.view.View;

import browser.activity.callbacks.ContextMenuActionListener;

import com.draneren.browser.common.adapter.UListAdapter;

public class PopupItemClickListener extends UListAdapter.ItemListener {
    public final PopupMenu popup;



    public PopupItemClickListener(PopupMenu popup) {
        this.popup = popup;
    }



    @Override
    public void onItemClick(View view, int position) {
        PopupMenu.ItemSelectListener listener = popup.listener;
        
        // With no listener, the click only closes the popup. The listener is cast to
        // ContextMenuActionListener, so it must implement that as well.
        if(listener != null) {
            UListAdapter adapter = popup.adapter;
            PopupMenu.Item item = (PopupMenu.Item)adapter.getItem(position);
            ((ContextMenuActionListener)listener).onMenuItemSelected(item.id);
        }
        
        // Dismiss runs whether or not a listener got the click.
        popup.popupWindow.dismiss();
    }
}
