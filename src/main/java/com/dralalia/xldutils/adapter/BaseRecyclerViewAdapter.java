/*
 * Adapts a list to RecyclerView with a single item layout and an optional single header at adapter
 * position 0. When a header exists, getItemViewType picks the header type for position 0, and
 * onBindViewHolder subtracts the header before indexing items. The items list is held by
 * reference, so callers change it and then call a notify method.
 */
package com.dralalia.xldutils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralalia.xldutils.adapter.holder.ItemViewHolder;

import java.util.List;

/**
 * One item layout bound through onBind, with an optional header view above the items.
 * Positions handed to onBind and to the click listener count the items only.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
    /**
     * The header type is only returned while headerView is non-null, so onCreateViewHolder can use
     * the field directly.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;

    protected List<T> items;
    protected Context context;
    private final int layoutId;
    private View headerView;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseRecyclerViewAdapter(List<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces any earlier header; the full refresh is needed because every item's adapter
     * position moves by one.
     */
    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context stays null until the first view holder is created; onBind always runs after
        // that, so subclasses can use it there.
        context = parent.getContext();
        if (viewType == TYPE_HEADER) {
            headerView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(headerView);
        }
        return new ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int adapterPosition) {
        // The header view comes ready from the caller and needs no binding here.
        if (getItemViewType(adapterPosition) == TYPE_HEADER) {
            return;
        }
        // With a header, adapter position 3 maps to item 2; without one, adapter positions and
        // item indexes match.
        final int position = adapterPosition - getHeaderCount();
        onBind(position, items.get(position), holder);
        // The listener is attached at bind time, so a listener set later reaches only rows bound
        // afterwards, and the captured position is the item index at that bind.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + getHeaderCount();
    }

    public abstract void onBind(int position, T item, ItemViewHolder holder);
}
