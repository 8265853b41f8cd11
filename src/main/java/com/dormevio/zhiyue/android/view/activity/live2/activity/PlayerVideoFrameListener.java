/*
 * Logs each decoded video frame. For frames whose format value is 2, it also parses a payload from
 * the frame bytes and logs it as text.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.util.Log;

import com.pili.pldroid.player.PLOnVideoFrameListener;

import java.util.Arrays;

class PlayerVideoFrameListener implements PLOnVideoFrameListener {
    final PLVideoViewActivity playerActivity;

    PlayerVideoFrameListener(PLVideoViewActivity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void onVideoFrameAvailable(byte[] frameData, int size, int width, int height, int format, long ts) {
        Log.i(PLVideoViewActivity.TAG, "onVideoFrameAvailable: " + size + ", " + width + " x " + height + ", " + format + ", " + ts);
        if (format == 2 && size > 0 && frameData != null) {
            // The parse never reads past the smaller of size and the array length. Any failed
            // bound check returns without logging the payload.
            int limit = Math.min(size, frameData.length);
            int pos = 2;
            int payloadSize = 0;
            // the payload size is a run of 0xff bytes ended by the first other byte, followed by a 16-byte uuid
            while (true) {
                // Parsing starts at offset 2. Each byte adds its unsigned value to the size, and
                // the first byte that is not 0xff is added and then ends the run. The bytes ff 14
                // give 255 + 20 = 275 and leave pos at 4.
                if (pos >= limit) {
                    return;
                }
                payloadSize += frameData[pos] & 0xff;
                if (frameData[pos++] != -1) {
                    break;
                }
            }
            if (limit - pos < 16) {
                return;
            }
            playerActivity.bytesToHex(Arrays.copyOfRange(frameData, pos, pos + 16));
            pos += 16;
            // The counted size includes the 16 uuid bytes, so they are subtracted. 275 becomes
            // 259, which must fit in the bytes left after the uuid.
            payloadSize -= 16;
            if (payloadSize < 0 || payloadSize > limit - pos) {
                return;
            }

            // The payload is decoded with the platform's default charset.
            String content = new String(frameData, pos, payloadSize);
            Log.i(PLVideoViewActivity.TAG, " SEI data size:" + frameData.length + " content: " + content + " length = " + payloadSize);
        }
    }
}
