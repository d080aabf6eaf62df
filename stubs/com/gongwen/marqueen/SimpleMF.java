/* Stand-in for the marquee library's text factory: one TextView an item; see MarqueeFactory. */
package com.gongwen.marqueen;

import android.content.Context;
import android.widget.TextView;

public class SimpleMF<E extends CharSequence> extends MarqueeFactory<TextView, E> {

    public SimpleMF(Context context) {
        super(context);
    }

    @Override
    protected TextView generateMarqueeItemView(E data) {
        TextView view = new TextView(mContext);
        view.setText(data);
        return view;
    }
}
