/*
 * Supplies order delivery details for a caller-given key, using a disk cache under delivery
 * configured with an item limit of 30. getDelivery wires fetch, parse and per-key read and write
 * hooks into a ContentProviderTemplateMethod and runs it with the caller's ExcuteType.
 * saveDelivery writes an already built object as JSON into the same per-key slot.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.meta.order.OrderDeliveryMeta;

import app.api.request.ApiService;
import app.cache.config.CacheConfig;
import app.cache.store.DeliveryBeanCache;
import app.device.DeviceInfo;
import app.json.JsonWriter;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

public class DeliveryProvider {
    /**
     * All three fields are public and not final, so other code can replace the service or cache
     * that later calls use.
     */
    public DeviceInfo app;
    public ApiService api;
    public DeliveryBeanCache cache;

    public DeliveryProvider(final DeviceInfo app, ApiService api) {
        this.app = app;
        this.api = api;
        this.cache = new DeliveryBeanCache(new CacheConfig() {
            @Override
            public File getRootDir() {
                File root = new File(app.getAppRootDir(), "delivery");
                if (!root.exists()) root.mkdirs();
                return root;
            }

            @Override
            public int getMaxItems() {
                return 30;
            }
        });
    }

    public static DeliveryBeanCache getCache(DeliveryProvider ref) {
        return ref.cache;
    }

    public OrderDeliveryMeta getDelivery(final ExcuteType excuteType, final String key) throws HttpException, DataParserException, NetworkUnusableException, IOException {
        return new ContentProviderTemplateMethod<OrderDeliveryMeta>(app) {
            @Override
            public String getContentFromInternet() throws HttpException {
                // The key is sent to the service and also names the cache slot read and written
                // below.
                return api.fetchOrderDelivery(key);
            }

            @Override
            public OrderDeliveryMeta parseContent(String content) throws DataParserException {
                return api.getParser().parseOrderDeliveryMeta(content);
            }

            @Override
            public String getContentKey() {
                return "delivery";
            }

            @Override
            public String readContentFromStore() throws IOException {
                return getCache(DeliveryProvider.this).readBean(key);
            }

            @Override
            public void storeContent(String content) throws IOException {
                // writeBean takes the content first and the key second, the same order
                // saveDelivery uses.
                getCache(DeliveryProvider.this).writeBean(content, key);
            }
        }.execute(excuteType);
    }

    public void saveDelivery(OrderDeliveryMeta orderDeliveryMeta, String key) {
        // Any exception from JSON conversion or the write is printed and swallowed, so the caller
        // gets no sign that the delivery was not saved.
        try {
            String json = JsonWriter.toJson(orderDeliveryMeta);
            cache.writeBean(json, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
