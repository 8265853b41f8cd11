// Stand-in for the QQ Connect SDK (not served): signs nobody in and shares nothing; listeners get an error.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
