/*
 * Downloads a photo-album template zip and unpacks it into a folder named after the template id,
 * under the app's external downloads folder. The result goes back through TemplateLoadCallback,
 * which is called on success and on both kinds of failure. It keeps no record of finished
 * templates, so every download call fetches again. The singleton holds only the base path.
 */
package app.comment.panel;

import android.os.Environment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.template.VideoTemplateBvo;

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
 * <p>制作相册模板管理，负责下载、查询、管理</p>
 */
public class PhotoTemplateLoader {
    public static final String TAG = "g";
    public static volatile PhotoTemplateLoader instance;
    /**
     * There is no trailing separator here, so every path built from it adds File.separator itself.
     */
    public String baseDir;

    public PhotoTemplateLoader() {
        this.baseDir = ZhiyueApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/photoTemplate";
    }

    public static PhotoTemplateLoader getInstance() {
        if (instance == null) {
            synchronized (PhotoTemplateLoader.class) {
                if (instance == null) {
                    instance = new PhotoTemplateLoader();
                }
            }
        }
        return instance;
    }

    public void download(VideoTemplateBvo.DataDTO data, TemplateLoadCallback callback) {
        String dirName = "template";
        // Every template is downloaded to the one fixed path photoTemplate/template. Only the
        // unzip folder chosen in onComplete depends on the template.
        String unzipDir = baseDir + File.separator + dirName;
        final String url = data.getFileUrl();
        DownloadManager2.getInstance().download(
                url,
                url,
                unzipDir,
                new DownloadListener() {
                    @Override
                    public void onProgress(BaseDownloadTask task, int progress, int sum) {
                    }

                    @Override
                    public void onComplete(BaseDownloadTask task) {
                        AppLogger.logWarn(TAG, "task: " + task.getTag() + ", complete: " + task.getPath());
                        try {
                            // This local hides the download path above: a template with id 42
                            // unpacks into photoTemplate/42.
                            String unzipDir = baseDir + File.separator + data.getId();
                            File src = new File(task.getPath());
                            unzip(src, unzipDir);
                            // The downloaded zip is removed once unzip returns without throwing.
                            src.delete();
                            // The callback is called on every outcome without a null check, so
                            // callers must pass one.
                            callback.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unzip failures, including a rejected entry path, reach the caller
                            // through onError, and the zip then stays on disk.
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onError(BaseDownloadTask task, Throwable throwable) {
                        AppLogger.logAlert(TAG, "task: " + task.getTag() + " ,error: " + throwable.getMessage());
                        // Download failures are reported too, with the downloader's throwable.
                        callback.onError(throwable);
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
        // Same unpacking as MagicVideoLoader.unzip: only file entries are written, parent folders
        // are made on demand and existing files are overwritten.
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
                // A canonical path outside target, such as one from an entry named ../x, closes
                // this entry's stream and stops the whole unzip with an IOException.
                if (!target_entry_file.getCanonicalPath().startsWith(canonicalTarget)) {
                    in.close();
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                // The finally below closes each entry's input stream even when creating or writing
                // the output file throws.
                try {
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
                    } finally {
                        os.close();
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            z_file.close();
        }
    }

    public interface TemplateLoadCallback {
        void onComplete();

        void onError(Throwable throwable);
    }
}
