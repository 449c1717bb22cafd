/*
 * Generic RecyclerView adapter that keeps its rows in one list. It creates holders through the
 * abstract getViewHolder and binds each position by passing the item to the holder's updateViews.
 * A single ClickHandler, set with setItemClickSupport, receives clicks and long clicks from item
 * views through two shared listeners. Each mutator changes mItems and then sends the matching
 * notify call, so the list and the displayed rows stay in step.
 */
package com.jalmezo.luckydog.rewards.base.recycler.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.ClickHandler;

import com.jalmezo.luckydog.rewards.base.recycler.holder.BaseViewHolder;
import com.jalmezo.luckydog.rewards.base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Public and returned live by getDatas, so an edit made from outside skips the notify calls
     * and must be followed by one.
     */
    public List<T> mItems = new ArrayList<>(0);
    private ClickHandler mItemClickSupport;
    /**
     * Shared by every wired item view; it reads mItemClickSupport at click time, so replacing the
     * handler later takes effect for views that already have the listener.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mItemClickSupport != null) {
                mItemClickSupport.onClick(v);
            }
        }
    };
    /**
     * Returns false when no handler is set, so the long press is not consumed.
     */
    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mItemClickSupport != null) {
                return mItemClickSupport.onLongClick(v);
            }
            return false;
        }
    };

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = this.getViewHolder(parent, viewType);
        // Listeners are attached only if a handler is set when the holder is created, so
        // setItemClickSupport must be called before holders are built or those rows never report
        // clicks.
        if (this.mItemClickSupport != null) {
            viewHolder.itemView.setOnClickListener(this.mClickListener);
            viewHolder.itemView.setOnLongClickListener(this.mLongClickListener);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // A position at or past the list size leaves the holder showing its previous content
        // instead of throwing.
        if (!CollectionUtils.isListEmpty(this.mItems) && this.mItems.size() > position) {
            T item = this.mItems.get(position);
            holder.updateViews(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isListEmpty(this.mItems) ? 0 : this.mItems.size();
    }

    /**
     * pos must be in 0..size-1, otherwise ArrayList throws before any notification is sent.
     */
    public void remove(int pos) {
        this.mItems.remove(pos);
        this.notifyItemRemoved(pos);
    }

    public void add(int pos, T item) {
        this.mItems.add(pos, item);
        this.notifyItemInserted(pos);
    }

    /**
     * Same insert as add, but redraws every row instead of animating the single insertion.
     */
    public void addAndNotifyDataSetChanged(int pos, T item) {
        this.mItems.add(pos, item);
        this.notifyDataSetChanged();
    }

    /**
     * The elements are copied into the existing list, so later changes to the argument list are
     * not seen by the adapter.
     */
    public void setDatas(List<T> list) {
        mItems.clear();
        mItems.addAll(list);
        this.notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return this.mItems;
    }

    public abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    public void setItemClickSupport(ClickHandler itemClickSupport) {
        this.mItemClickSupport = itemClickSupport;
    }
}
