/*
 * Answers whether a size, checked against a limit, should trigger eviction.
 */
package app.videocache;

public interface CacheEvictor {
    boolean update(long threshold, long limit);

}
