/*
 * Base row holder that inflates or wraps a row view, calls initViews once during construction and
 * later receives items through updateViews; findViewById and getContext both read from itemView.
 */
package com.jalmezo.luckydog.rewards.base.recycler.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {


    public BaseViewHolder(View view) {
        super(view);
        // Runs inside the constructor, before any subclass field initializers, so initViews may
        // rely only on itemView.
        initViews();
    }

    public BaseViewHolder(ViewGroup parent, int layoutResId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));

    }

    public <K extends View> K findViewById(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public abstract void initViews();

    // Binds the item data at the given position to the views.

    public abstract void updateViews(T data, int position);


}
