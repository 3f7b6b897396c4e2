/*
 * Forwards a click on a list row to the adapter's item listener, passing the clicked view and the
 * holder's layout position.
 */
package app.adapter.listeners;

import android.view.View;

import com.draneren.browser.common.adapter.UListAdapter;
import com.draneren.browser.common.adapter.UViewHolder;

public class ItemClickListener implements View.OnClickListener {

    public final UListAdapter adapter;
    public final UViewHolder viewHolder;
    public ItemClickListener(UListAdapter adapter, UViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            // The position is read when the click happens, not when the holder was bound, so it
            // follows rows that have moved since.
            adapter.itemListener.onItemClick(v, viewHolder.getLayoutPosition());
        }
    }
}
