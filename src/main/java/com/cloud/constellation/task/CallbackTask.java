/*
 * Base for tasks launched by start(). When a task finishes, notifyListener() reports its key to a
 * weakly held KeyedListener.
 */
package com.cloud.constellation.task;

import java.lang.ref.WeakReference;

public abstract class CallbackTask {
    
    String key;

    WeakReference<KeyedListener> listenerRef;

    /**
     * 启动任务
     */
    public abstract boolean start();

    /**
     * Does nothing unless both key and listener are set and the listener has not been collected.
     */
    public final void notifyListener() {

        if (listenerRef != null && key != null) {

            KeyedListener listener = listenerRef.get();

            if (listener != null) {

                listener.onTaskFinished(key);
            }
        }
    }


    public String getKey() {

        return null;
    }
}
