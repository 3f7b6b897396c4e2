/*
 * Same adapter pattern as UListAdapter, but backed by a SparseArray. Row positions run from 0 to
 * size-1, and each position is bound through valueAt, not used as a key. setItems is the only
 * mutator and reports empty-state changes to the shared UListAdapter.EmptyListener type with the
 * same -1 starting value.
 */
package com.draneren.browser.common.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.listeners.SparseItemClickListener;
import app.adapter.listeners.SparseItemLongClickListener;

public abstract class USparseAdapter<T> extends RecyclerView.Adapter<UViewHolder> {

    public final int layoutRes;
    public SparseArray<T> items = new SparseArray<>();

    public void setItems(SparseArray<T> items) {
        // The empty-state check below is the same logic as UListAdapter.updateEmptyState, written
        // inline and skipped when no listener is set.
        this.items = items;
        notifyDataSetChanged();
        if (emptyListener != null) {
            int state = (getItemCount() > 0) ? 1 : 0;
            // 新旧状态不一样才回调emptyListener
            if (lastEmptyState != state) {
                emptyListener.onEmptyChanged(state == 0);
                lastEmptyState = state;
            }
        }
    }

    public static class SparseItemListener {
        public void onItemClick(View view, int pos) {
            throw null;
        }

        public void onItemLongClick(View view, int pos) {
        }
    }

    public USparseAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Nullable
    public SparseItemListener itemListener;

    @Nullable
    public UListAdapter.EmptyListener emptyListener;
    public int lastEmptyState = -1;

    public void setItemListener(SparseItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public UViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        UViewHolder holder = UViewHolder.obtain(null, parent, layoutRes);
        holder.getRoot().setOnClickListener(new SparseItemClickListener(this, holder));
        holder.itemView.setOnLongClickListener(new SparseItemLongClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull UViewHolder viewHolder, int pos) {
        // valueAt follows ascending key order, so pos is a rank. Example: keys 5 and 9 become rows
        // 0 and 1.
        bindItem(viewHolder, items.valueAt(pos), pos);
    }

    public abstract void bindItem(UViewHolder viewHolder, T item, int pos);
}
