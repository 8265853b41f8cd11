// Stand-in for the video cache library's header injector (a renamed AndroidVideoCache copy, not
// served): extra request headers for a video URL.
package com.app.videocache.videocache;

import java.util.Map;

public interface HeaderInjector {
    Map<String, String> addHeaders(String url);
}
