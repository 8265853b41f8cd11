// Stand-in for the video cache library's file-name generator (a renamed AndroidVideoCache copy,
// not served): the cache file name of a URL.
package com.app.videocache.file;

public interface NameGenerator {
    String generate(String url);
}
