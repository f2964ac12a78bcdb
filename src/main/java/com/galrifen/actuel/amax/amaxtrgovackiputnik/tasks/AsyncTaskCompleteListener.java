/*
 * Generic callback that takes a result, either alone or with a Float value.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks;

public interface AsyncTaskCompleteListener<T> {
    void onTaskComplete(T result);

    void onTaskComplete(T result, Float value);
}
