// Stand-in for the WebRTC types that come with the Qiniu RTC SDK (not served).
package org.webrtc;

public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
