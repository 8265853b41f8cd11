package com.brarolia.library.http.callback;

/** How a request to the key service ended: its answer, or the failure. */
public interface HttpCallback<T> {
    void onSuccess(T response);

    void onError(Throwable ex);
}
