/*
 * A Handler that passes each message to a listener held only through a weak reference, so queued
 * messages do not keep the listener reachable. Once the listener is collected, messages are
 * dropped, as are null ones.
 */
package app.ad.mix;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakMessageHandler extends Handler {
    public final WeakReference<MessageListener> listenerRef;

    public WeakMessageHandler(MessageListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null && msg != null) {
            listener.onMessageReceived(msg);
        }
    }

    public interface MessageListener {
        void onMessageReceived(Message msg);
    }
}
