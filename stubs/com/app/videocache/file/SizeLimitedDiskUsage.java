// Stand-in for the video cache library's size-limited disk usage (a renamed AndroidVideoCache copy,
// not served): marks a used file as newest and deletes the least recently used files of its folder
// while the folder holds more than maxSize bytes.
package com.app.videocache.file;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class SizeLimitedDiskUsage implements DiskUsage {

    private final long maxSize;

    public SizeLimitedDiskUsage(long maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public synchronized void touch(File file) {
        file.setLastModified(System.currentTimeMillis());
        File[] files = file.getParentFile() == null ? null : file.getParentFile().listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            if (!f.equals(file)) {
                long length = f.length();
                if (f.delete()) {
                    total -= length;
                }
            }
        }
    }
}
