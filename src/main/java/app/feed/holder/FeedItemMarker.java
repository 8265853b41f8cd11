/*
 * An empty marker interface: it declares no methods, so implementing it adds no behaviour.
 */
package app.feed.holder;

public interface FeedItemMarker {
}
