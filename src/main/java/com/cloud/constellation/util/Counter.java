/*
 * Mutable int holder, so several callbacks can read and update one count through a shared
 * reference.
 */
package com.cloud.constellation.util;

/**
 * A count shared by the callbacks of one load.
 */
public class Counter {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
