// Stand-in for the Qiniu RTC SDK (not served): sessions that start and stop, views that show nothing, no remote media.
package com.qiniu.droid.rtc;

import java.nio.ByteBuffer;

public interface QNLocalAudioPacketCallback {
    int onSetMaxEncryptSize(int size);

    int onEncrypt(ByteBuffer inBuffer, int size, ByteBuffer outBuffer);

    int onPutExtraData(ByteBuffer extraBuffer, int size);
}
