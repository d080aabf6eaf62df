/*
 * Generic adapter base. Subclasses create the holders, binding sends each position to the holder's
 * own bindData, and the item count comes from the shared mData list.
 */
package com.welnozo.openim.android.foundation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list; each holder binds the item at its position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {

    public List<T> mData = new ArrayList<>();

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        public int mPosition;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void bindData(int position);
    }

    public void setData(List<T> data) {
        // The given list becomes the backing data itself, not a copy. It must not be null, because
        // getItemCount calls size() on it.
        mData = data;
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    public abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Stored before bindData so a holder's click handlers can later read which row they belong
        // to.
        holder.mPosition = position;
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
