package app.image.cache;

import java.io.OutputStream;

/** Downloads an image URL into a stream; false when it could not. */
public interface ImageCallback {
    boolean downloadUrlToStream(String url, OutputStream outputStream);
}
