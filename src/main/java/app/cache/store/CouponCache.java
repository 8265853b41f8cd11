/*
 * Caches member-card text under the fixed name my_member_card and coupon text in one file per
 * coupon id; writers skip blank content, leaving an earlier file as it was.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class CouponCache extends FileCache {
    public CouponCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    /**
     * The int id is appended directly, so id 42 maps to my_coupon_42 and a negative id keeps its
     * minus sign.
     */
    public final String buildKey(int couponId) {
        return "my_coupon_" + couponId;
    }

    public String readCoupon(int couponId) throws IOException {
        return readFile(buildKey(couponId));
    }

    public String readMemberCard() throws IOException {
        return readFile("my_member_card");
    }

    public void writeCoupon(int couponId, String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            writeFile(content, buildKey(couponId));
        }
    }

    public void writeMemberCard(String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            writeFile(content, "my_member_card");
        }
    }
}
