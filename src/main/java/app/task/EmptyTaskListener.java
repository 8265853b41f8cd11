/*
 * A do-nothing TaskListener for callers that need one; the constructor's flag is not stored.
 */
package app.task;

public class EmptyTaskListener<T> implements TaskListener<T> {
    public EmptyTaskListener(boolean flag) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onFinish() {

    }
}
