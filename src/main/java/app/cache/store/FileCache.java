/*
 * Gives the store classes text reads and writes on top of FileCache2. Reads resolve names through
 * createFile, while writes build the File directly from the config root directory and return its
 * absolute path.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.FileUtils2;

import java.io.File;
import java.io.IOException;

public class FileCache extends FileCache2 {
    public FileCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public String readFile(String fileName) throws IOException {
        return FileUtils2.readFileToString(createFile(fileName));
    }

    public String writeFile(String content, String fileName) throws IOException {
        File file = new File(getConfig().getRootDir(), fileName);
        FileUtils2.writeStringToFile(content, file);
        return file.getAbsolutePath();
    }
}
