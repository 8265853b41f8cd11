/*
 * Handles MP message lists and single MP messages. List reads go through
 * ContentProviderTemplateMethod over an MpListCache in an "mplist" folder, with entries addressed
 * by region and cacheKey; storeMpMessageList writes JSON into the same entries. A separate
 * per-region task entry holds raw text that getChattingTasks parses and deleteMpMessageList
 * overwrites. Each of the three getMpMessage* methods sends one request. Their store hooks return
 * null or do nothing, and they always call execute with REMOTE_ONLY, so their responses are never
 * read from or written to the cache.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageListBvo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingTasksWithDiscover;
import com.dormevio.zhiyue.android.model.meta.chatting.Sticker;

import app.api.request.ApiService;
import app.cache.store.MpListCache;
import app.cache.config.CacheConfig;
import app.device.DeviceInfo;
import app.util.StringUtils;
import app.json.JsonWriter;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

public class MpListProvider {

    public final DeviceInfo context;
    public final MpListCache cache;
    /**
     * Not final, and read by the hooks only when they run.
     */
    public ApiService api;

    
    public MpListProvider(final DeviceInfo context, ApiService api) {
        super();
        this.context = context;
        this.api = api;
        cache = new MpListCache(new CacheConfig() {
            @Override
            public File getRootDir() {
                // Made on demand each time the cache asks for its root; the mkdirs result is not
                // checked.
                File path = new File(context.getAppRootDir(), "mplist");
                if (!path.exists())
                    path.mkdirs();
                return path;
            }

            @Override
            public int getMaxItems() {
                return 20;
            }
        });
    }

    /**
     * sortField, order and page reach only the request; the cache entry comes from region and
     * cacheKey alone, so different sorts or pages under one cacheKey share one entry.
     */
    public MpMessageListBvo getMpMessageList(ExcuteType excuteType, final String sortField,
            final String order, final int page, final String cacheKey,
            final String region) throws DataParserException,
            HttpException, IOException,
            NetworkUnusableException {
        ContentProviderTemplateMethod<MpMessageListBvo> method =
                new ContentProviderTemplateMethod<MpMessageListBvo>(context) {
                    // Key handed to the template; the cache calls do not use it.
                    private String key = "MpListProvider";

                    @Override
                    public String getContentKey() {
                        return key;
                    }

                    @Override
                    public String readContentFromStore() throws IOException {
                        return cache.readMpList(region, cacheKey);
                    }

                    @Override
                    public void storeContent(String content) throws IOException {
                        cache.writeMpList(region, content, cacheKey);
                    }

                    @Override
                    public MpMessageListBvo parseContent(String content) throws DataParserException {
                        return api.getParser().parseMpMessageList(content);
                    }

                    @Override
                    public String getContentFromInternet() throws HttpException {
                        // The request takes order before sortField, the reverse of this method's
                        // parameter order.
                        return api.fetchRawString(order, sortField, page, region);
                    }
                };
        return method.execute(excuteType);
    }

    /**
     * Reads the region's task entry directly, with no network. Blank content, as judged by
     * StringUtils.isBlank, yields a new empty ChattingTasksWithDiscover, so callers get a non-null
     * object when nothing is stored. A parse failure still propagates as DataParserException.
     */
    public ChattingTasksWithDiscover getChattingTasks(String region) throws IOException,
            DataParserException {
        String content = cache.readMpTask(region);
        if (StringUtils.isBlank(content)) {
            return new ChattingTasksWithDiscover();
        }
        return api.getParser().parseChattingTasks(content);
    }

    /**
     * Overwrites the region's task entry with the given text, which is what getChattingTasks
     * parses next.
     */
    public void deleteMpMessageList(String region,
            String content) throws IOException {
        cache.writeMpTask(region, content);
    }

    public void storeMpMessageList(String region, MpMessageListBvo bvo,
            String cacheKey) throws JsonFormaterException,
            IOException {
        // A null bvo writes nothing and leaves the earlier entry in place.
        if (bvo != null) {
            String json = JsonWriter.toJson(bvo);
            cache.writeMpList(region, json, cacheKey);
        }
    }

    /**
     * Sends target, type, text and extra through fetchSignedText and parses the reply as one
     * MpMessageBvo.
     */
    public MpMessageBvo getMpMessage(final String target,
            final int type, final String text,
            final String extra) throws NetworkUnusableException, IOException, HttpException,
            DataParserException {
        ContentProviderTemplateMethod<MpMessageBvo> method = new ContentProviderTemplateMethod<MpMessageBvo>(
                context) {

            @Override
            public String getContentKey() {
                // A null key and a null store read, with a storeContent that does nothing, keep
                // this request out of the cache.
                return null;
            }

            @Override
            public String readContentFromStore() throws IOException {
                return null;
            }

            @Override
            public void storeContent(String content) throws IOException {
            }

            @Override
            public String getContentFromInternet() throws HttpException {

                return api.fetchSignedText(target, type, text, extra);
            }

            @Override
            public MpMessageBvo parseContent(String content) throws DataParserException {
                return api.getParser().parseMpMessage(content);
            }
        };
        // Fixed REMOTE_ONLY, since the method takes no ExcuteType from the caller.
        return method.execute(ExcuteType.REMOTE_ONLY);
    }

    /**
     * Same one-shot pattern, sending the sticker through api.sendSticker.
     */
    public MpMessageBvo getMpMessageBySticker(final String target, final String text,
            final Sticker sticker) throws HttpException, NetworkUnusableException,
            DataParserException, IOException {
        ContentProviderTemplateMethod<MpMessageBvo> method = new ContentProviderTemplateMethod<MpMessageBvo>(
                context) {

            @Override
            public String getContentKey() {
                return null;
            }

            @Override
            public String readContentFromStore() throws IOException {

                return null;
            }

            @Override
            public void storeContent(String content) throws IOException {

            }

            @Override
            public String getContentFromInternet() throws HttpException {

                return api.sendSticker(target, text, sticker);
            }

            @Override
            public MpMessageBvo parseContent(String content) throws DataParserException {
                return api.getParser().parseMpMessage(content);
            }
        };
        return method.execute(ExcuteType.REMOTE_ONLY);
    }

    /**
     * Same one-shot pattern without a type argument, through fetchMpMessageText.
     */
    public MpMessageBvo getMpMessageByText(final String target, final String text,
            final String extra) throws NetworkUnusableException, IOException, HttpException,
            DataParserException {
        ContentProviderTemplateMethod<MpMessageBvo> method = new ContentProviderTemplateMethod<MpMessageBvo>(
                context) {
            @Override
            public String getContentKey() {
                return null;
            }

            @Override
            public String readContentFromStore() throws IOException {
                return null;
            }

            @Override
            public void storeContent(String content) throws IOException {

            }

            @Override
            public String getContentFromInternet() throws HttpException {
                return api.fetchMpMessageText(target, text, extra);
            }

            @Override
            public MpMessageBvo parseContent(String content) throws DataParserException {
                return api.getParser().parseMpMessage(content);
            }
        };
        return method.execute(ExcuteType.REMOTE_ONLY);
    }
}
