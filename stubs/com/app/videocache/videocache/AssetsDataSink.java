// Stand-in for the video cache library's default header injector (a renamed AndroidVideoCache copy,
// not served): adds no headers.
package com.app.videocache.videocache;

import java.util.Collections;
import java.util.Map;

public class AssetsDataSink implements HeaderInjector {

    @Override
    public Map<String, String> addHeaders(String url) {
        return Collections.emptyMap();
    }
}
