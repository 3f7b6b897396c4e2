/*
 * Forwards a click on a row of the sparse adapter to that adapter's item listener, passing the
 * clicked view and the holder's current layout position.
 */
package app.adapter.listeners;

import android.view.View;

import com.draneren.browser.common.adapter.USparseAdapter;
import com.draneren.browser.common.adapter.UViewHolder;

public class SparseItemClickListener implements View.OnClickListener {

    public final USparseAdapter adapter;
    public final UViewHolder viewHolder;

    public SparseItemClickListener(USparseAdapter adapter, UViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // With no item listener set, the click is dropped rather than failing.
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick(v, viewHolder.getLayoutPosition());
        }
    }
}
