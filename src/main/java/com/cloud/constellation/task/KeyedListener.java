/*
 * Single-method callback interface whose one call carries the finished task's key string.
 */
package com.cloud.constellation.task;

/**
 * Told the key of a CallbackTask once it has finished.
 */
public interface KeyedListener {

    void onTaskFinished(String key);
}
