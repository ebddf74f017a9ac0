/* Stand-in for Play services Tasks: completes once; listeners and continuations run on the main looper. */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    void finish(T result, Exception exception) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        this.result = result;
        this.exception = exception;
        waiting.forEach(Task::post);
        waiting.clear();
    }

    private Task<T> whenDone(Runnable r) {
        if (complete) {
            post(r);
        } else {
            waiting.add(r);
        }
        return this;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public boolean isComplete() { return complete; }

    public boolean isSuccessful() { return complete && exception == null; }

    public Exception getException() { return exception; }

    public T getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not complete");
        }
        if (exception != null) {
            // A failed task throws a plain RuntimeException here, whereas Play services throws its
            // RuntimeExecutionException wrapping the cause.
            throw new RuntimeException(exception);
        }
        return result;
    }

    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        return getResult();
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> l) {
        return whenDone(() -> { if (exception == null) l.onSuccess(result); });
    }

    public Task<T> addOnFailureListener(OnFailureListener l) {
        return whenDone(() -> { if (exception != null) l.onFailure(exception); });
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> l) {
        return whenDone(() -> l.onComplete(this));
    }

    /**
     * The activity is ignored in this stub, so the listener is never removed when that activity
     * stops, unlike Play services, which unregisters activity-scoped listeners on stop.
     */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> l) {
        return addOnCompleteListener(l);
    }

    public <R> Task<R> continueWith(Continuation<T, R> c) {
        return continueWithTask(t -> {
            TaskCompletionSource<R> s = new TaskCompletionSource<>();
            s.setResult(c.then(t));
            return s.getTask();
        });
    }

    public <R> Task<R> continueWithTask(Continuation<T, Task<R>> c) {
        Task<R> next = new Task<>();
        whenDone(() -> {
            try {
                Task<R> inner = c.then(this);
                inner.whenDone(() -> next.finish(inner.result, inner.exception));
            } catch (Exception e) {
                next.finish(null, e);
            }
        });
        return next;
    }
}
