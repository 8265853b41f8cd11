/*
 * Loads two paged message lists, comment messages and messages to the user, through
 * ContentProviderTemplateMethod and keeps the raw responses in one ChatMessageCache under a
 * "pmlist" folder. Each entry is addressed by a fixed type key, "comment" or "message", plus the
 * caller's cacheKey. Pages or regions that must not share cached text therefore need distinct
 * cacheKeys. The request arguments, region or failedTopic and page, reach only the remote fetch
 * and never change where the result is cached.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.meta.personal.CommentMessageListBvo;
import com.dormevio.zhiyue.android.model.meta.personal.Message2MeListBvo;

import app.api.request.ApiService;
import app.cache.store.ChatMessageCache;
import app.cache.config.CacheConfig;
import app.device.DeviceInfo;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

public class MessageListProvider {

    public final DeviceInfo context;
    /**
     * Not final, and read by the hooks when they run, so reassigning it affects later calls.
     */
    public ApiService api;
    /**
     * Holds both lists; the type key passed first to readChat and writeChat keeps them apart.
     */
    public final ChatMessageCache cache;

    
    public MessageListProvider(final DeviceInfo context, ApiService api) {
        super();
        this.context = context;
        this.api = api;
        cache = new ChatMessageCache(new CacheConfig() {
            @Override
            public File getRootDir() {
                // Made on demand each time the cache asks for its root; the mkdirs result is not
                // checked.
                File path = new File(context.getAppRootDir(), "pmlist");
                if (!path.exists())
                    path.mkdirs();
                return path;
            }

            @Override
            public int getMaxItems() {
                // Returned to the cache as this config's item limit.
                return 20;
            }
        });
    }

    /**
     * The arguments are final so the anonymous hooks can capture them; page is sent as its decimal
     * string, so page 2 goes out as "2".
     */
    public CommentMessageListBvo getCommentMessages(ExcuteType excuteType, final String region,
            final int page, final String cacheKey)
            throws DataParserException, HttpException, IOException, NetworkUnusableException {

        ContentProviderTemplateMethod<CommentMessageListBvo> method =
                new ContentProviderTemplateMethod<CommentMessageListBvo>(
                        context) {

                    @Override
                    public String getContentKey() {
                        return "comment";
                    }

                    @Override
                    public String readContentFromStore() throws IOException {
                        // Reuses getContentKey so read and write hit the same type key; changing
                        // the returned string moves the entry and leaves earlier cached text
                        // unread.
                        return cache.readChat(getContentKey(), cacheKey);
                    }

                    @Override
                    public void storeContent(String content) throws IOException {
                        // Note the argument order differs from readChat: the content sits between
                        // the type key and cacheKey.
                        cache.writeChat(getContentKey(), content, cacheKey);
                    }

                    @Override
                    public CommentMessageListBvo parseContent(
                            String content) throws DataParserException {
                        return api.getParser().parseCommentMessageList(content);
                    }

                    @Override
                    public String getContentFromInternet() throws HttpException {
                        return api.fetchCommentMessages(region, String.valueOf(page));
                    }
                };

        return method.execute(excuteType);
    }

    /**
     * Mirrors getCommentMessages with the "message" type key, parseMessage2MeList and
     * fetchMessagesToMe; failedTopic and page go only to the request.
     */
    public Message2MeListBvo getMessage2Me(ExcuteType excuteType, final String failedTopic, final int page,
            final String cacheKey)
                    throws DataParserException, HttpException, IOException,
                    NetworkUnusableException {

        ContentProviderTemplateMethod<Message2MeListBvo> method =
                new ContentProviderTemplateMethod<Message2MeListBvo>(
                        context) {
                    @Override
                    public String getContentKey() {
                        return "message";
                    }

                    @Override
                    public String readContentFromStore() throws IOException {
                        return cache.readChat(getContentKey(), cacheKey);
                    }

                    @Override
                    public void storeContent(String content) throws IOException {
                        cache.writeChat(getContentKey(), content, cacheKey);
                    }

                    @Override
                    public Message2MeListBvo parseContent(
                            String content) throws DataParserException {
                        return api.getParser().parseMessage2MeList(content);
                    }

                    @Override
                    public String getContentFromInternet() throws HttpException {
                        return api.fetchMessagesToMe(failedTopic,
                                String.valueOf(page));
                    }
                };

        return method.execute(excuteType);
    }
}
