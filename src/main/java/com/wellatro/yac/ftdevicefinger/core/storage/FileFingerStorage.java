package com.wellatro.yac.ftdevicefinger.core.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the encrypted id in one small file whose directory the subclass chooses. A file that
 * cannot be read or written counts as absent.
 */
abstract class FileFingerStorage implements IFingerStorage {

    static final String FILE_NAME = ".ft_device_finger";

    /** The directory of the copy, or null when there is no place for it. */
    abstract File directory(Context context);

    @Override
    public String readEncryptId(Context context) {
        File dir = directory(context);
        File file = dir == null ? null : new File(dir, FILE_NAME);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String id = new String(data, 0, read, StandardCharsets.UTF_8).trim();
            return id.isEmpty() ? null : id;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void saveEncryptId(Context context, String encryptId) {
        File dir = directory(context);
        if (dir == null || encryptId == null || (!dir.exists() && !dir.mkdirs())) {
            return;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, FILE_NAME))) {
            out.write(encryptId.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // no copy is kept; the preferences still hold the id
        }
    }

    @Override
    public void check(Context context, String encryptId) {
        if (encryptId != null && !encryptId.equals(readEncryptId(context))) {
            saveEncryptId(context, encryptId);
        }
    }
}
