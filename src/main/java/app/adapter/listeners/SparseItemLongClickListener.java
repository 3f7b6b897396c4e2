/*
 * Forwards a long press on a row of the sparse adapter to its item listener, using the layout
 * position read at the moment of the press.
 */
package app.adapter.listeners;

import android.view.View;

import com.draneren.browser.common.adapter.USparseAdapter;
import com.draneren.browser.common.adapter.UViewHolder;

public class SparseItemLongClickListener implements View.OnLongClickListener {
    public final USparseAdapter adapter;
    public final UViewHolder viewHolder;

    public SparseItemLongClickListener(USparseAdapter adapter, UViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemLongClick(v, viewHolder.getLayoutPosition());
        }
        // Returning true even without a listener marks the long press as handled, so no ordinary
        // click follows it.
        return true;
    }
}
