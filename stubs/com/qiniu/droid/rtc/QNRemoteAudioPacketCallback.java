// Stand-in for the Qiniu RTC SDK (not served): sessions that start and stop, views that show nothing, no remote media.
package com.qiniu.droid.rtc;

import java.nio.ByteBuffer;

public interface QNRemoteAudioPacketCallback {
    int onSetMaxDecryptSize(int size);

    int onDecrypt(ByteBuffer inBuffer, int size, ByteBuffer outBuffer);

    void onGetExtraData(ByteBuffer extraBuffer, int size);
}
