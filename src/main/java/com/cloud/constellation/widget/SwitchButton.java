/*
 * Adapts SwitchCompat's checked-change callback to a listener that receives the SwitchButton
 * itself and its new on/off state; setOpened flips the switch from code.
 */
package com.cloud.constellation.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch that tells its listener when it is turned.
 */
public class SwitchButton extends SwitchCompat {

    public interface OnStateChangedListener {
        void onStateChanged(SwitchButton view, boolean opened);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpened(boolean opened) {
        // setChecked fires the checked-change callback whenever the state really changes, so a
        // setOpened from code also reaches the state listener.
        setChecked(opened);
    }

    public void setOnStateChangedListener(final OnStateChangedListener listener) {
        // A null listener clears the underlying callback instead of wrapping null, so no call is
        // ever made on a null listener.
        setOnCheckedChangeListener(listener == null ? null : new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onStateChanged(SwitchButton.this, isChecked);
            }
        });
    }
}
