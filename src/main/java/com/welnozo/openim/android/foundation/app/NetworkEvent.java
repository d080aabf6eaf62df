/*
 * Adds a network type to BaseEvent; the constructor leaves networkType at 0 until it is assigned.
 */
package com.welnozo.openim.android.foundation.app;

/**
 * Network change event; networkType is the active network's type, -1 for none.
 */
public class NetworkEvent extends BaseEvent {

    public int networkType;

    public NetworkEvent(int type) {
        super(type);
    }
}
