// Stand-in for the video cache library's disk-usage policy (a renamed AndroidVideoCache copy, not
// served): told of every cache file that was used, so it can trim the cache.
package com.app.videocache.file;

import java.io.File;
import java.io.IOException;

public interface DiskUsage {
    void touch(File file) throws IOException;
}
