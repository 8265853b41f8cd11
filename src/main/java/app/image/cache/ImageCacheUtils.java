package app.image.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.util.AppLogger;
import app.util.StringUtils;

import java.io.File;
import java.security.MessageDigest;

/**
 * Class containing some static utility methods for bitmap caching.
 */
public class ImageCacheUtils {

    /**
     * Every ImageCacheParams takes this format by default, through getCompressFormat().
     */
    public static final CompressFormat DEFAULT_COMPRESS_FORMAT = CompressFormat.JPEG;

    /**
     * A holder class that contains cache parameters.
     */
    public static class ImageCacheParams {
        public File cacheDir;
        public int memCacheSize;
        public CompressFormat compressFormat = getCompressFormat();

        /**
         * Create a set of image cache parameters for the given cache directory.
         */
        public ImageCacheParams(File cacheDir) {
            this.cacheDir = cacheDir;
        }


        /**
         * 从系统参数获取分配给app的内存大小
         */

        public static int getMemoryClass2(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            return activityManager.getMemoryClass();
        }

        /**
         * Computes the memory cache size from a percentage of the max available VM memory.
         * Eg. a percent of 0.2 gives one fifth of the available memory.
         * Throws {@link IllegalArgumentException} if percent is < 0.05 or > 0.8.
         * The computed size is stored in memCacheSize.
         *
         * @param percent Percent ranges between 0.05 and 0.8
         */
        public void setMemCacheSizePercent(Context context, float percent) {
            if (percent < 0.05f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                        + "between 0.05 and 0.8 (inclusive)");
            }
            memCacheSize = Math.round(percent * getMemoryClass2(context) * 1024 * 1024);
        }
    }

    /**
     * Get the size in bytes of a bitmap.
     *
     * @return size in bytes
     */
    public static int getBitmapSize(Bitmap bitmap) {
        // Row bytes include any padding at the end of each row, so this counts the whole pixel
        // buffer. For example, a 100x50 ARGB_8888 bitmap gives 400 * 50 = 20000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Get the cache directory with the given name, creating it if needed.
     *
     * @param context    The context to use
     * @param uniqueName A unique directory name to append to the cache dir
     * @return The cache dir
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File sdCacheDir = ((ZhiyueApplication) context.getApplicationContext())
                .getDeviceInfo().getCacheRoot();
        // Create the cache directory if it doesn't already exist
        final File diskCacheDir = new File(sdCacheDir, uniqueName);
        if(!diskCacheDir.exists()) {
            diskCacheDir.mkdirs();
        }else if(!diskCacheDir.isDirectory()){
            diskCacheDir.delete();
            diskCacheDir.mkdirs();
        }
        return diskCacheDir;
    }

    /**
     * 根据url md5下载后的文件名
     */
    public static String hashKeyForDisk(String key) {
        String cacheKey = "";
        try {
            // Blank keys are not hashed, and the caller gets an empty name back.
            if (StringUtils.isBlank(key)) {
                return cacheKey;
            }
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            mDigest.update(key.getBytes());
            cacheKey = bytesToHex(mDigest.digest());
        } catch (Exception e) {
            // This fallback is the decimal hashCode. It may be negative and is never 32 characters
            // long, so these names look different from MD5 names.
            cacheKey = String.valueOf(key.hashCode());
            AppLogger.debug("ImageCache","hashKeyForDisk error ", e);
        }
        return cacheKey;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns the signed byte into 0-255, so -1 becomes "ff" and not "ffffffff".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            // Values below 16 are padded, so 0x0a becomes "0a". Each byte then gives exactly two
            // characters, and an MD5 digest gives 32.
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Get the method to write the cache to disk in this build.
     *
     * @return The method to use
     */
    public static CompressFormat getCompressFormat() {
        return DEFAULT_COMPRESS_FORMAT;
    }
}
