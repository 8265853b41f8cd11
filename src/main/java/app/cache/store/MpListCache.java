/*
 * Caches list and task text as files. listKey builds list keys from an optional channel and sub
 * key, and task keys are "mptask_" plus the task id.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

/** MpList 相关内容缓存应用
 * <pre>
 *
 *  默认的list的缓存数据key "mplist"，带mId时为 "mplist_mId"
 *  带频道时的key : FChannelId_mplist 或 FChannelId_mplist_mId
 *
 *
 *  task信息缓存的key： mptask_taskid
 *
 */
public class MpListCache extends FileCache {

    public MpListCache(CacheConfig config) {
        super(config);
    }


    /**
     * 生成缓存的文件名称
     *
     * @param fchannel 频道id，为空或"0"时使用默认key
     * @param mId      子key
     */
    public final String listKey(String fchannel,String mId) {

        // A blank or "0" channel uses the default key: ("0", "7") gives "mplist_7", ("3", blank)
        // gives "3_mplist", and ("3", "7") gives "3_mplist_7".
        if (StringUtils.isBlank(fchannel) ||StringUtils.nullSafeEquals(fchannel,"0")) {
            return StringUtils.isBlank(mId)? "mplist" :"mplist_"+ mId;
        }
        return StringUtils.isBlank(mId)? fchannel+ "_mplist":fchannel+ "_mplist_"+ mId;
    }

    public  String readMpList(String fchannel,String mId) throws IOException{
         return readFile(listKey(fchannel,mId));
    }


    public  String readMpTask(String mTaskId) throws IOException{
        return readFile("mptask_" + mTaskId);
    }



    public  void writeMpList(String fchannel,String content,String mId) throws IOException{
        // Blank content is skipped, so any existing cache file for that key is kept.
        if(StringUtils.isBlank(content))
            return;
        writeFile(content,listKey(fchannel,mId));
    }

    public void writeMpTask(String mTaskId, String content) throws IOException {
        if(StringUtils.isBlank(content))
            return;
        // The task id is used unchecked, so a null id gives "mptask_null".
        writeFile(content,"mptask_" + mTaskId);
    }


}
