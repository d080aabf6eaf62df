/*
 * Stand-in for the marquee view library (only the members this app calls), which no registry
 * here serves: a factory turns each data item into a view for a SimpleMarqueeView.
 */
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    protected final Context mContext;

    private final List<T> views = new ArrayList<>();

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> data) {
        views.clear();
        for (E item : data) {
            views.add(generateMarqueeItemView(item));
        }
    }

    public List<T> getMarqueeViews() {
        return views;
    }
}
