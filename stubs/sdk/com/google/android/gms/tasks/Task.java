/*
 * Stand-in for Google Play services' task (the SDK can't be had here): completes once, on the main
 * looper, and tells each listener, including one added after it completed.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Task<TResult> {
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;

    /** A task that completes on the main looper, with no result to read. */
    public static <TResult> Task<TResult> completing() {
        Task<TResult> task = new Task<>();
        // Always completes and never fails, unlike a real task, which may fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            task.complete = true;
            for (OnCompleteListener<TResult> listener : task.listeners) {
                listener.onComplete(task);
            }
            task.listeners.clear();
        });
        return task;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        if (complete) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        } else {
            listeners.add(listener);
        }
        return this;
    }
}
