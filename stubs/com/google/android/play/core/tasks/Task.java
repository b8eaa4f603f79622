// Stand-in for Play Core's Task: a task that has already completed unsuccessfully with the given
// exception.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<ResultT> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return false;
    }

    public ResultT getResult() {
        // Throws IllegalStateException here, where Play Core throws RuntimeExecutionException for
        // a failed task.
        throw new IllegalStateException("Task failed", exception);
    }

    // The listener is called on the main thread.
    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    // Never called, since the task did not succeed.
    public Task<ResultT> addOnSuccessListener(OnSuccessListener<ResultT> listener) {
        return this;
    }
}
