/*
 * Plain event carrying an int type and an int state; the one-argument constructor leaves state at
 * 0.
 */
package com.welnozo.openim.android.foundation.app;

/**
 * An EventBus event: its type and an optional state.
 */
public class BaseEvent {

    public int type;

    public int state;

    public BaseEvent(int type, int state) {
        this.type = type;
        this.state = state;
    }

    public BaseEvent(int type) {
        this(type, 0);
    }
}
