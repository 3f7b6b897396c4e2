/*
 * RecyclerView holder that stores itself as its root view's tag and caches child views by id.
 * obtain either inflates a new layout and wraps it, or recovers the holder from a view's tag.
 * findView searches for each id once and then serves it from the cache, and setImage and setText
 * are built on findView.
 */
package com.draneren.browser.common.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class UViewHolder extends RecyclerView.ViewHolder {

    public View root;
    public SparseArray<View> views = new SparseArray<>();

    public UViewHolder(View itemView) {
        super(itemView);
        root = itemView;
        // The tag lets obtain return this same holder when its view is passed back in.
        root.setTag(this);
    }

    /**
     * 获取ViewHolder对象,如果有复用视图就复用
     *
     * Using parent explicitly sets the correct layoutParams.
     * 使用viewGroup可以显式设置正确的布局参数
     *
     * @param view   convertView
     * @param parent viewGroup
     * @param layoutRes 布局
     *
     * @return holder
     */
    public static UViewHolder obtain(View view, ViewGroup parent, int layoutRes) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            return new UViewHolder(view);
        } else {
            // The cast holds only for views whose holder was created by this class.
            return (UViewHolder) view.getTag();
        }
    }

    public View getRoot() {
        return root;
    }

    /**
     * 获取viewHolder中的子view
     *
     * @param id viewId
     * @param <T> 子view类型
     */
    @Nullable
    public <T extends View> T findView(@IdRes int id) {
        View view = views.get(id);
        // An id missing from the layout stores null, and get returns null for it again, so that id
        // is searched for on every call.
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public void setImage(@IdRes int id, @DrawableRes int drawableId) {
        ImageView view = findView(id);
        view.setImageResource(drawableId);
    }

    public void setText(@IdRes int id, String text) {
        TextView view = findView(id);
        view.setText(text);
    }
}
