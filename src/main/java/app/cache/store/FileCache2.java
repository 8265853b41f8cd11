/*
 * Manages files in a cache directory taken from a CacheConfig: creating, naming, deleting and
 * trimming them. trimCache compares the directory's file count with getMaxItems and, once that
 * count is reached, deletes the oldest tenth chosen by listOldestFiles. Delete failures during
 * trimming are logged and do not stop the loop.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.AppLogger;
import app.util.FileUtils2;
import app.util.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

public class FileCache2 {


    public static final String TAG = "i.g.a.a.v.e.a.y";

    public CacheConfig config;

    public FileCache2(CacheConfig config) {
        this.config = config;
    }

    /**
     * 修剪当前缓存空间，根据文件列表过滤器
     *
     * @param filter 文件列表过滤器
     */
    public void trimCache(FileFilter filter) {
        File[] files = config.getRootDir().listFiles();
        // Trimming starts only when the unfiltered file count reaches getMaxItems; a null listing
        // skips it.
        if (files == null || files.length < config.getMaxItems()) {
            return;
        }
        File[] deleteFiles = listOldestFiles(filter);
        if (deleteFiles == null || deleteFiles.length <= 0) {
            return;
        }
        for (File toDeleteFile : deleteFiles) {
            try {
                FileUtils2.forceDelete(toDeleteFile);
            } catch (IOException e) {
                AppLogger.logThrowable(TAG, e);
            }
        }
    }

    public CacheConfig getConfig() {
        return config;
    }


    /**
     * 创建一个指定名称的文件
     *
     * @param fileName 文件名称。不能为空
     * @return 文件对象引用
     * @throws IOException              低层文件IO错误
     * @throws IllegalArgumentException 当文件名称为空时抛出
     */
    public File createFile(String fileName) throws IOException, IllegalArgumentException {
        if (StringUtils.isBlank(fileName)) {
            throw new IllegalArgumentException("fileName can not be none!");
        }
        File targetFile = new File(config.getRootDir(), fileName);
        // An existing file is returned as it is; otherwise it is created, and a false result from
        // createNewFile becomes a FileNotFoundException.
        if (!targetFile.exists() && !targetFile.createNewFile()) {
            throw new FileNotFoundException("file " + fileName + " not found at dir " + config.getRootDir().getName());
        }
        return targetFile;
    }

    /**
     * 按lastModified冒泡排序，取出最旧的十分之一文件<br/>
     *
     * @return 最旧的文件列表
     */
    public File[] listOldestFiles(FileFilter filter) {
        File[] files = config.getRootDir().listFiles(filter);
        int total = files.length;
        // Only total / 10 files are picked, rounded down: 25 files give 2, and fewer than 10 give
        // an empty array.
        int maxSortFileNum = total / 10;
        File[] oldFiles = new File[maxSortFileNum];
        int i, j;
        // Each pass of this partial bubble sort moves the oldest remaining file to index total -
        // i, so pass i yields the i-th oldest.
        for (i = 1; i <= maxSortFileNum; i++) {
            for (j = 0; j < total - i; j++) {
                if (files[j].lastModified() < files[j + 1].lastModified()) {
                    File temp = files[j + 1];
                    files[j + 1] = files[j];
                    files[j] = temp;
                }
            }
            oldFiles[i - 1] = files[total - i];
        }
        return oldFiles;
    }

    /**
     * 文件名为空时使用随机UUID作为名称
     */
    public File newFile(String fileName) {

        // A name without text is replaced by a random UUID; the file is only described here, not
        // created.
        return new File(config.getRootDir(), !StringUtils.hasText(fileName) ? UUID.randomUUID().toString()
                : fileName);
    }

    /**
     * 删除指定名字的缓存文件
     *
     * @param fileName 文件名称。不能为空
     */
    public void deleteFile(String fileName) throws IllegalArgumentException, IOException {
        if (StringUtils.isBlank(fileName)) {
            throw new IllegalArgumentException("fileName can not be none!");
        }
        FileUtils2.forceDelete(new File(config.getRootDir(), fileName));
    }

}
