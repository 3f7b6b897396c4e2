/*
 * Forwards a long press on a list row to the adapter's item listener, with the holder's layout
 * position at the moment of the press.
 */
package app.adapter.listeners;

import android.view.View;

import com.draneren.browser.common.adapter.UListAdapter;
import com.draneren.browser.common.adapter.UViewHolder;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final UListAdapter adapter;
    public final UViewHolder viewHolder;
    public ItemLongClickListener(UListAdapter adapter, UViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemLongClick(v, viewHolder.getLayoutPosition());
        }
        // Reports the press as consumed even when no listener is set, so the view does not also
        // deliver a normal click for it.
        return true;
    }
}
