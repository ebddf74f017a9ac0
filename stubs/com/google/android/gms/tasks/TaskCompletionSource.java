/* Stand-in for Play services Tasks: completes its Task. */
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() { return task; }

    public void setResult(T result) { task.finish(result, null); }

    public void setException(Exception e) { task.finish(null, e); }

    /** A task already completed with the result, or with e when e is not null. */
    public static <T> Task<T> completed(T result, Exception e) {
        TaskCompletionSource<T> s = new TaskCompletionSource<>();
        if (e == null) {
            s.setResult(result);
        } else {
            s.setException(e);
        }
        return s.getTask();
    }
}
