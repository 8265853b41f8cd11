/*
 * Base class for download observers in which every hook except onSucess does nothing by default,
 * so a subclass must supply only the success handler, which may throw IOException. onError and
 * onFail still reject null arguments, and onEnd is final and empty.
 */
package app.core.download;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

@NBSInstrumented
public abstract class DownloadCallback {
    public void onStart() {
    }

    public void onError(Exception exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
    }

    public void onFail(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
    }

    public abstract void onSucess(String filename) throws IOException;

    public void onProgress(int size, int total) {
    }

    public final void onEnd() {
    }
}
