/*
 * Caches the text of single messages per user and message id, one file each, under keys from
 * messageKey.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

/**
 * <pre>
 *  消息缓存，key : userId + "_msg__" + msgId
 *
 */
public class MessageCache extends FileCache{


    public MessageCache(CacheConfig config) {
        super(config);
    }

    public final String  messageKey(String userId, String mid)
    {
        // There are no blank checks: user "u1" and message "42" give "u1_msg__42", and a null part
        // becomes "null".
        return  userId + "_msg__" + mid;
    }
    public String readMessage(String  userId,String  msgId) throws IOException {
        return readFile(messageKey(userId,msgId));
    }

    public void writeMessage(String  userId,String  msgId, String content) throws IOException {
        // Blank content is not written.
        if(StringUtils.isBlank(content))
            return;
        writeFile(content,messageKey(userId,msgId));
    }



}
