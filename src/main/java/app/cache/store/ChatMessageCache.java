/*
 * Caches chat message text per user and optional chat, one file for each key built by chatKey.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

/**
 * <pre>
 *  对话消息缓存
 *
 */
public class ChatMessageCache extends FileCache {


    public ChatMessageCache(CacheConfig config) {
        super(config);
    }

    /**
     * A blank chatId drops the suffix: user "u1" gives "message_u1", and with chat "c2" it gives
     * "message_u1_c2".
     */
    public final String chatKey(String userId, String chatId) {
        if (StringUtils.isBlank(chatId)) {
            return "message_" + userId;
        }
        return "message_" + userId + "_" + chatId;
    }

    public String readChat(String userId, String chatId) throws IOException {
        return readFile(chatKey(userId, chatId));
    }

    public void writeChat(String userId, String content, String chatId) throws IOException {
        // Blank content is skipped without an error.
        if (StringUtils.isBlank(content))
            return;
        writeFile(content, chatKey(userId, chatId));
    }

}
