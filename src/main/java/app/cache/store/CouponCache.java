package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class CouponCache extends FileCache {
    public CouponCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    /**
     * For example, 3 gives "my_coupon_3" and -1 gives "my_coupon_-1".
     */
    public final String buildKey(int i) {
        return "my_coupon_" + i;
    }

    public String readCoupon(int i) throws IOException {
        return readFile(buildKey(i));
    }

    public String readMemberCard() throws IOException {
        return readFile("my_member_card");
    }

    /**
     * Blank content is skipped and the old coupon file remains.
     */
    public void writeCoupon(int i, String str) throws IOException {
        if (!StringUtils.isBlank(str)) {
            writeFile(str, buildKey(i));
        }
    }

    public void writeMemberCard(String str) throws IOException {
        if (!StringUtils.isBlank(str)) {
            writeFile(str, "my_member_card");
        }
    }
}
