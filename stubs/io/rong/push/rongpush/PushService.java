// Stand-in for the RongCloud push module (not served): no push service here; answers nothing.
package io.rong.push.rongpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Takes registration info from the vendor receivers; keeps nothing. */
public class PushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
