package net.jalvovia;

import app.util.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip压缩文件
 */
public class GZipUtil {

    /**
     * Returns the whole file gzip-compressed in memory, or null when file is null or compression fails.
     */
    public static byte[] compressFile(File file) {
        if (file == null) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzipStream = new GZIPOutputStream(out);
             InputStream io = new FileInputStream(file)) {
            byte[] bytes = new byte[100];
            int count;
            while ((count = io.read(bytes)) != -1) {
                gzipStream.write(bytes, 0, count);
            }
            io.close();
            // Closing writes the gzip trailer; out is complete only after this.
            gzipStream.close();
        } catch (IOException e) {
            // A warning is logged and null is returned, as the output would be incomplete.
            AppLogger.logWarning("GZipUtil", "gzip compress error.", e);
            return null;
        }
        return out.toByteArray();
    }

}
