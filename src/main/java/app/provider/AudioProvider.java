/*
 * Downloads audio by key into a disk cache configured with an item limit of 50, and links uploaded
 * voice comments to cached audio. downloadAudio returns the cached file when there is one and
 * otherwise streams the network body into a new cache file, deleting it if the transfer fails.
 * saveComment posts a comment and then moves a local file into the cache under the id the server
 * returned.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;

import app.api.request.ApiService;
import app.cache.config.CacheConfig;
import app.cache.store.ByteCache;
import app.device.DeviceInfo;
import app.util.AppLogger;
import app.util.FileUtils2;
import app.util.IoUtils;
import app.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpException;

public class AudioProvider {
    public final ByteCache cache;
    public ApiService api;
    public static final String TAG = "i.g.a.a.v.g.f";

    public AudioProvider(final DeviceInfo appContext, ApiService api) {
        this.cache = new ByteCache(new CacheConfig() {

            @Override
            public File getRootDir() {
                File root = new File(appContext.getAppRootDir(), "audios");
                if (!root.exists()) root.mkdirs();
                return root;
            }

            @Override
            public int getMaxItems() {
                return 50;
            }
        });
        this.api = api;
    }

    public File downloadAudio(String key) throws HttpException {

        File file = null;
        try {
            // A read error is only logged and treated as a miss, so the audio is downloaded again.
            file = cache.getCachedFile(key);
        } catch (IOException e) {
            AppLogger.logThrowable(TAG, e);
        }

        if (file == null) {
            file = cache.newFile(key);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                api.fetchStreamToOutput(key, out);
            } catch (FileNotFoundException e) {
                AppLogger.logThrowable(TAG, e);
                // A file that cannot be opened is reported as HttpException, the only checked
                // exception this method declares.
                throw new HttpException(e.getMessage(), e);
            } catch (HttpException e) {
                AppLogger.logThrowable(TAG, e);
                // drop the partially downloaded file
                try {
                    // Without this delete a later call would find the partial file and return it
                    // as a cache hit; a failed delete is ignored and the original error is
                    // rethrown.
                    FileUtils2.forceDelete(file);
                } catch (IOException e2) {
                }
                throw e;
            } finally {
                IoUtils.closeQuietly(out);
            }
        }

        return file;
    }

    public CommentBvo saveComment(String commentId, String paragraphKey, String postId, String userId, String userName, String headUrl, String content, String client_request_id) throws HttpException, DataParserException {

        CommentBvo comment = api.postComment(commentId, paragraphKey, postId, userId, userName, headUrl, content, client_request_id);

        if (comment != null && StringUtils.hasText(comment.getId())) {
            File audioFile = cache.newFile(comment.getId());
            // commentId is used here as the path of a local file, which is renamed to the cache
            // entry for the new id; nothing moves when the post returns null or an id without
            // text.
            new File(commentId).renameTo(audioFile);
        }

        return comment;
    }
}
