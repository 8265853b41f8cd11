/*
 * Eviction rule that is true once update's first argument reaches the fixed threshold, ignoring
 * limit. With 307,200, the value 307,199 gives false.
 */
package app.videocache;

public final class SizeEvictor implements CacheEvictor {
    public final long threshold;

    public SizeEvictor(long threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean update(long threshold, long limit) {
        return threshold >= this.threshold;
    }
}
