/*
 * Fetches a Messages object through ContentProviderTemplateMethod and keeps the raw response text
 * in a MessageCache under a "msg" folder. The caller's key serves three roles: it is the
 * template's content key, the entry name inside the messageType group, and the first id passed to
 * the remote fetch. channelId and cityCode affect only the request.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.meta.message.Messages;

import app.api.request.ApiService;
import app.cache.store.MessageCache;
import app.cache.config.CacheConfig;
import app.device.DeviceInfo;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

public class MessagesProvider {
    /**
     * Not final, and the hooks read it only when they run, so a new service takes effect on later
     * calls.
     */
    public ApiService api;

    public final DeviceInfo context;
    public final MessageCache cache;

    public MessagesProvider(final DeviceInfo context, ApiService api) {
        this.context = context;
        this.api = api;
        // The root folder is made on demand when missing, and 20 is handed back as the item limit.
        cache = new MessageCache(new CacheConfig() {
            @Override
            public File getRootDir() {
                File dir = new File(context.getAppRootDir(), "msg");
                if (!dir.exists())
                    dir.mkdirs();
                return dir;
            }

            @Override
            public int getMaxItems() {
                return 20;
            }
        });
    }

    /**
     * No argument is checked here; each one goes straight to the cache calls or the request.
     */
    public Messages getMessages(ExcuteType excuteType, final String messageType,
            final String key, final String channelId, final String cityCode) throws HttpException,
            NetworkUnusableException, DataParserException, IOException {
        ContentProviderTemplateMethod<Messages> method = new ContentProviderTemplateMethod<Messages>(
                context) {
            @Override
            public String getContentKey() {
                return key;
            }

            @Override
            public String readContentFromStore() throws IOException {
                // Addressed by messageType then key; writeMessage uses the same pair, so a stored
                // response is found again only by a call with identical messageType and key.
                return cache.readMessage(messageType, key);
            }

            @Override
            public void storeContent(
                    String content) throws IOException {
                cache.writeMessage(messageType, key, content);
            }

            @Override
            public String getContentFromInternet() throws HttpException {
                return api.fetchRawStringByIds(key, channelId, cityCode);
            }

            @Override
            public Messages parseContent(
                    String content) throws DataParserException {
                return api.getParser().parseMessages(content);
            }
        };
        return method.execute(excuteType);
    }
}
