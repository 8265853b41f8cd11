/*
 * A FileCache with a null config; its constructor is protected.
 */
package app.cache.store;

public class EmptyFileCache extends FileCache {
    protected EmptyFileCache() {
        super(null);
    }
}
