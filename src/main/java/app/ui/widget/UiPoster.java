/*
 * Runs each posted Runnable 16 ms later on the handler's thread.
 */
package app.ui.widget;

import android.os.Handler;
import android.os.Message;

public class UiPoster {
    /**
     * Built during class initialisation with the no-argument constructor, so it uses the Looper of
     * the thread that first loads this class.
     */
    public static final Handler handler = new RunnableHandler();

    public static class RunnableHandler extends Handler {
        public RunnableHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Ignores every message except code 1000 with a non-null object, which must be a
            // Runnable.
            if (msg.what != 1000 || msg.obj == null) {
                return;
            }
            ((Runnable) msg.obj).run();
        }
    }

    public static void postToMain(Runnable task) {
        Message message = new Message();
        message.what = 1000;
        message.obj = task;
        handler.sendMessageDelayed(message, 16L);
    }
}
