// Stand-in for the video cache library's source-info storage (a renamed AndroidVideoCache copy, not
// served). The app only creates one and hands it to its config, which drops it; no member is used.
package com.app.videocache.storage;

public interface SourceInfoStorage {
}
