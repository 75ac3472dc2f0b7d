/*
 * Holds a RecyclerView row and caches child lookups by id in a SparseArray stored as the row
 * view's tag. As a result each found id is searched with findViewById only once per row.
 */
package com.dralalia.xldutils.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 描述: 不确定多ItemType，需复用
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private View rootView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        SparseArray<View> viewSparseArray = (SparseArray<View>) rootView.getTag();
        if (viewSparseArray == null) {
            viewSparseArray = new SparseArray<>();
            rootView.setTag(viewSparseArray);
        }
        View childView = viewSparseArray.get(id);
        if (childView == null) {
            childView = rootView.findViewById(id);
            viewSparseArray.put(id, childView);
        }
        return (T) childView;
    }

    public void setText(int id, CharSequence text) {
        // Does nothing when the id does not resolve to a TextView, including when no view has that
        // id.
        if (findView(id) instanceof TextView) {
            ((TextView) findView(id)).setText(text);
        }
    }
}
