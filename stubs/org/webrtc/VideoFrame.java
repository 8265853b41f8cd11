// Stand-in for the WebRTC types that come with the Qiniu RTC SDK (not served).
package org.webrtc;

public class VideoFrame {
    public interface TextureBuffer {
    }
}
