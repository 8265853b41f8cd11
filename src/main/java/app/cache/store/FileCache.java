package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.FileUtils2;

import java.io.File;
import java.io.IOException;

/**
 * Stores text files whose keys are file names under the configured root directory.
 */
public class FileCache extends FileCache2 {
    public FileCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public String readFile(String str) throws IOException {
        return FileUtils2.readFileToString(createFile(str));
    }

    /**
     * Content comes first and the file name second. Returns the absolute path written.
     */
    public String writeFile(String str, String str2) throws IOException {
        File file = new File(getConfig().getRootDir(), str2);
        FileUtils2.writeStringToFile(str, file);
        return file.getAbsolutePath();
    }
}
