/*
 * Caches one feed ad item as JSON in the file "square_ad"; reads return the raw JSON text.
 */
package app.cache.store;

import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;

import app.cache.config.CacheConfig;
import app.json.JsonWriter;

import java.io.IOException;

/**
 * <pre>
 *  文章广告缓存
 *
 *
 */
public class SquareAdCache extends FileCache {

    public SquareAdCache(CacheConfig config) {
        super(config);
    }

    public  String readSquareAd() throws IOException{
        return readFile("square_ad");
    }



    public  void writeSquareAd(MixFeedItemBvo itemBvo) throws IOException{
        // A null item writes nothing.
        if(itemBvo  == null)
            return;
        // Starts empty, so when serialization throws, the exception is only printed and writeFile
        // still receives an empty string.
        String  squareAdJson = "";
        try {
           squareAdJson =  JsonWriter.toJson(itemBvo);
        } catch (JsonFormaterException e) {
            e.printStackTrace();
        }
        writeFile(squareAdJson,"square_ad");
    }

}
