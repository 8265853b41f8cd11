/*
 * Empties the app's internal cache directory and, while external storage is mounted, its external
 * cache directory, and reports their combined size. clearAllCache alternates deletion passes with
 * size checks. The size is a recursive sum of file lengths, and getTotalCacheSizeShow turns it
 * into text in 1024-based units. All the state lives in the file system; the Companion instance
 * holds none.
 */
package com.wellatro.shenghuoquan.bmanagercenter.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DataCleanManager {

    /**
     * The single shared instance through which callers reach these methods.
     */
    public static final DataCleanManager.Companion Companion = new DataCleanManager.Companion(null);

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored; this only delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The size check counts only file bytes. The loop therefore stops once no bytes remain,
         * even if empty directories or zero-length files are still there. It also stops once a
         * pass frees no further bytes.
         */
        public final void clearAllCache(Context context) {
            // Starting at Long.MAX_VALUE lets the first comparison pass for any positive size.
            // Example: 500 bytes remain after the first pass and 500 again after the second, so
            // the loop stops after one extra pass.
            long previous = Long.MAX_VALUE;
            this.cleanCache(context);
            long remaining = this.getTotalCacheSize(context);
            while (remaining > 0L && remaining < previous) {
                previous = remaining;
                this.cleanCache(context);
                remaining = this.getTotalCacheSize(context);
            }

        }

        private final void cleanCache(Context context) {
            File cacheDir = context.getCacheDir();
            // deleteDir also removes the cache directory itself once everything inside it is gone.
            this.deleteDir(cacheDir);
            // The external cache is touched
            // only while that storage is mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File externalCacheDir = context.getExternalCacheDir();
                if (externalCacheDir != null) {
                    DataCleanManager.Companion.deleteDir(externalCacheDir);
                }
            }

        }

        // Deletes every deletable entry below dir, then dir itself
        private final boolean deleteDir(File dir) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (String child : children) {
                    // Each child is removed depth-first before dir is deleted.
                    this.deleteDir(new File(dir, child));
                }
            }
            // A directory that still holds anything is not deleted, so this returns false when
            // some entry below survived. The callers here ignore the result.
            return dir.delete();
        }

        private final long getTotalCacheSize(Context context) {
            long cacheSize = getFolderSize(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // getExternalCacheDir can return null; getFolderSize counts null as 0 bytes.
                cacheSize += getFolderSize(context.getExternalCacheDir());

            }
            return cacheSize;
        }


        private final long getFolderSize(File file) {
            long size = 0L;

            try {
                // A null file, a plain file or a listing that fails gives no entries and a size of
                // 0.
                File[] fileList = file != null ? file.listFiles() : null;
                if (fileList != null) {
                    int length = fileList.length;

                    for (int i = 0; i < length; ++i) {
                        // Only file lengths are added; directories contribute only through what
                        // they contain.
                        size += fileList[i].isDirectory() ? getFolderSize(fileList[i]) : fileList[i].length();
                    }
                }
            } catch (Exception e) {
                // On an exception the sum gathered so far is returned.
                e.printStackTrace();
            }

            return size;
        }

        public final String getTotalCacheSizeShow(Context context) {
            return getFormatSize((double) getTotalCacheSize(context));
        }

        /**
         * 格式化单位
         */
        private final String getFormatSize(double size) {
            // Example: 1536 bytes gives 1.5 K and 0.0015 M, so the result is "1.50K". 5242880
            // bytes gives 5120 K and then 5 M, so the result is "5.00M".
            double kiloByte = size / 1024;
            if (kiloByte < 1) {
                // Anything under 1024 bytes, including an empty cache, shows as "0K".
                return "0K";
            }
            double megaByte = kiloByte / 1024;
            if (megaByte < 1) {
                BigDecimal result1 = new BigDecimal(kiloByte);
                // setScale(2, ROUND_HALF_UP) rounds the exact binary value of the double to two
                // decimals. toPlainString keeps exponent notation out of the text.
                return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "K";
            }
            double GigaByte = megaByte / 1024;
            if (GigaByte < 1) {
                BigDecimal result2 = new BigDecimal(megaByte);
                return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "M";
            }
            double TeraBytes = GigaByte / 1024;
            if (TeraBytes < 1) {
                BigDecimal result3 = new BigDecimal(GigaByte);
                return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "G";
            }
            // 1024 G and above is shown in T, with no larger unit.
            BigDecimal result4 = new BigDecimal(TeraBytes);
            return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "T";
        }

    }

}
