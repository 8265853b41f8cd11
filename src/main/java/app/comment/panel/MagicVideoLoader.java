/*
 * Downloads a video-effect zip once per effect id, unpacks it under the app's external downloads
 * folder and stores a record through MagicDao, so later requests are answered from that record.
 * download looks the id up first. On a miss, DownloadManager2 fetches the zip, and onComplete
 * unpacks it into a folder named after the file, deletes the zip, inserts a DBMagicInfo and calls
 * back. The shared singleton holds the base path and the last unzip folder.
 */
package app.comment.panel;

import android.os.Environment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.VideoEffectBvo;
import com.dormevio.zhiyue.android.sqlite.model.DBMagicInfo;

import app.db2.MagicDao;
import app.download.DownloadManager2;
import app.download.listener.DownloadListener;
import app.util.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * <p>Magic管理，负责下载、查询、管理</p>
 */
public class MagicVideoLoader {
    public static final String TAG = "f";
    /**
     * Volatile so that the double-checked locking in getInstance hands a fully built loader to
     * other threads.
     */
    public static volatile MagicVideoLoader instance;
    public String baseDir;
    /**
     * Each completed download writes this before unzipping, so it holds the folder of whichever
     * download finished last.
     */
    public String unzipDir;
    public MagicDao magicDao;

    public MagicVideoLoader() {
        this.baseDir = ZhiyueApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/video_magic/";
        magicDao = new MagicDao(ZhiyueApplication.getInstance());
    }

    public static MagicVideoLoader getInstance() {
        if (instance == null) {
            synchronized (MagicVideoLoader.class) {
                if (instance == null) {
                    instance = new MagicVideoLoader();
                }
            }
        }
        return instance;
    }

    public void download(VideoEffectBvo.DataDTO data, MagicLoadCallback callback) {
        // A stored record for this id answers the callback at once, on the calling thread, with no
        // download.
        DBMagicInfo magicInfo = magicDao.findById(data.getId() + "");
        if (magicInfo != null) {
            callback.onLoaded(magicInfo);
            return;
        }
        final String url = data.getFileUrl();
        // The zip is saved in video_magic under the URL's last path segment, so .../fx/snow.zip
        // becomes video_magic/snow.zip.
        DownloadManager2.getInstance().download(
                url,
                url,
                ZhiyueApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/video_magic/" + url.substring(url.lastIndexOf("/") + 1),
                new DownloadListener() {
                    @Override
                    public void onProgress(BaseDownloadTask task, int progress, int sum) {
                    }

                    @Override
                    public void onComplete(BaseDownloadTask task) {
                        AppLogger.logWarn(TAG, "task: " + task.getTag() + ", complete: " + task.getPath());
                        try {
                            // The folder name is the text between the last slash and the last dot,
                            // so snow.zip gives snow. A URL with no dot after its last slash makes
                            // substring throw, and the catch below absorbs that, so nothing is
                            // stored or reported.
                            String dirName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                            unzipDir = baseDir + dirName + File.separator;
                            File src = new File(task.getPath());
                            unzip(src, unzipDir);
                            File target = new File(unzipDir);
                            // unzip creates the target folder, so it normally exists here. If it
                            // does not, the zip is kept and the method returns with no record and
                            // no callback.
                            if (target.exists()) {
                                src.delete();
                            } else {
                                return;
                            }
                            DBMagicInfo magicInfo = new DBMagicInfo();
                            magicInfo.setMagicId(data.getId() + "");
                            magicInfo.setName(data.getName());
                            magicInfo.setImg(data.getImg());
                            magicInfo.setFilePath(unzipDir);
                            magicInfo.setJson("");
                            // Once this record is inserted, later download calls for this id skip
                            // the network.
                            magicDao.insert(magicInfo);
                            if (callback != null) {
                                callback.onLoaded(magicInfo);
                            }
                        } catch (Exception e) {
                            // Any failure in this block, including an entry path that unzip
                            // rejects, is only printed, and the callback is not called.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(BaseDownloadTask task, Throwable throwable) {
                        // A failed download is only logged, and the callback is never told.
                        AppLogger.logAlert(TAG, "task: " + task.getTag() + " ,error: " + throwable.getMessage());
                    }
                });
    }

    /**
     * 解压
     *
     * @param src    压缩文件
     * @param target 解压后的目标目录
     */
    @SuppressWarnings("rawtypes")
    public static void unzip(File src, String target) throws IOException {
        // Unpacks every file entry of src below target, making parent folders as needed and
        // overwriting files that already exist. Directory entries are skipped because their
        // folders are made on demand for the files inside them.
        int BUFF_SIZE = 1024 * 1024; // 1M Byte
        File target_file = new File(target);
        if (!target_file.exists()) {
            target_file.mkdirs();
        }
        ZipEntry entry = null;
        File zip_file = src;
        ZipFile z_file = new ZipFile(zip_file);
        try {
        for (Enumeration entrys = z_file.entries(); entrys.hasMoreElements();
             ) {
            entry = (ZipEntry) entrys.nextElement();
            if (entry.isDirectory()) {
                continue;
            }
            InputStream in = z_file.getInputStream(entry);
            String enrty_path = target + File.separator + entry.getName();
            // 按 UTF-8 重新解码路径
            enrty_path = new String(enrty_path.getBytes(), "utf-8");
            File target_entry_file = new File(enrty_path);
            String canonicalTarget = target_file.getCanonicalPath() + File.separator;
            // Comparing canonical paths catches names such as ../x that would land outside target.
            // The first such entry stops the whole unzip with an IOException, and files already
            // written stay in place.
            if (!target_entry_file.getCanonicalPath().startsWith(canonicalTarget)) {
                in.close();
                throw new IOException("Entry is outside of the target dir: " + entry.getName());
            }
            if (!target_entry_file.exists()) {
                File parent = target_entry_file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                target_entry_file.createNewFile();
            }
            OutputStream os = new FileOutputStream(target_entry_file);
            try {
                byte[] buf = new byte[BUFF_SIZE];
                int len = 0;
                while ((len = in.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }
                in.close();
            } finally {
                os.close();
            }
        }
        } finally {
            z_file.close();
        }
    }

    public interface MagicLoadCallback {
        void onLoaded(DBMagicInfo magicInfo);
    }
}
