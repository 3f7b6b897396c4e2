/*
 * Generic RecyclerView adapter over a List that inflates one layout per row and leaves binding to
 * subclasses through bindItem. Each mutator changes the list and sends the matching RecyclerView
 * notification. Calls that can change the size also recompute the empty state, so EmptyListener
 * hears only when the list switches between empty and non-empty. Each new row gets click and
 * long-click listener objects built from the adapter and its holder.
 */
package com.draneren.browser.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.listeners.ItemClickListener;
import app.adapter.listeners.ItemLongClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class UListAdapter<T> extends RecyclerView.Adapter<UViewHolder> {

    public final int layoutRes;
    public List<T> items = new ArrayList<>();

    @Nullable
    public EmptyListener emptyListener;
    /**
     * -1 matches neither 0 nor 1, so the first updateEmptyState after a listener is attached
     * always reports.
     */
    public int lastEmptyState = -1;

    public final void updateEmptyState() {
        if (emptyListener == null) return;

        // Example: going from zero items to one gives state 1, which differs from 0, so the
        // listener receives false. Adding a second item keeps state 1, so no callback follows.
        int state = (getItemCount() > 0) ? 1 : 0;
        // 新旧状态不一样才回调emptyListener
        if (lastEmptyState != state) {
            emptyListener.onEmptyChanged(state == 0);
            lastEmptyState = state;
        }
    }

    public interface EmptyListener {
        void onEmptyChanged(boolean isEmpty);
    }

    public UListAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public static class ItemListener {
        public void onItemClick(View view, int pos) {
            throw null;
        }

        public void onItemLongClick(View view, int pos) {
        }
    }

    @Nullable
    public ItemListener itemListener;

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setEmptyListener(@Nullable EmptyListener listener) {
        this.emptyListener = listener;
        // A new listener is called here only if the current state differs from lastEmptyState,
        // which is kept across listener changes.
        updateEmptyState();
    }

    public void setItems(List<T> items) {
        // The caller's list object itself is stored, not a copy, so changes made through the
        // adapter and through the caller's reference affect the same list.
        this.items = items;
        notifyDataSetChanged();
        updateEmptyState();
    }

    public void insertItem(int pos, T item) {
        items.add(pos, item);
        notifyItemInserted(pos);
        updateEmptyState();
    }

    public void removeAt(int pos) {
        items.remove(pos);
        notifyItemRemoved(pos);
        updateEmptyState();
    }

    /**
     * Adjacent swaps shift the items in between by one place and keep their order. Example:
     * [A,B,C,D] with from=1, to=3 gives [A,C,B,D], then [A,C,D,B]. The size does not change, so no
     * empty-state check is needed.
     */
    public void moveItem(int from, int to) {
        // 逐个相邻交换，把元素从from移到to
        if (to > from) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    /**
     * Going through insertItem gives appends the same notification and empty-state update.
     */
    public void appendItem(T item) {
        insertItem(items.size(), item);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
        updateEmptyState();
    }


    public List<T> getItems() {
        return items;
    }

    public void setItem(int pos, @Nullable T item) {
        this.items.set(pos, item);
        notifyItemChanged(pos);
    }

    public void updateItem(int pos, @Nullable T item) {
        this.items.set(pos, item);
        notifyItemChanged(pos);
    }

    public T getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public UViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing a null view makes obtain inflate a fresh layout for every holder that
        // RecyclerView asks for.
        UViewHolder holder = UViewHolder.obtain(null, parent, layoutRes);
        holder.getRoot().setOnClickListener(new ItemClickListener(this, holder));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull UViewHolder viewHolder, int pos) {
        bindItem(viewHolder, items.get(pos), pos);
    }

    public abstract void bindItem(UViewHolder viewHolder, T item, int pos);
}
