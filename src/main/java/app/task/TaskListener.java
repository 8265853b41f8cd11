/*
 * Generic callbacks for a task's start, typed success result and finish.
 */
package app.task;

public interface TaskListener<T> {
    void onStart();

    void onSuccess(T result);

    void onFinish();
}
