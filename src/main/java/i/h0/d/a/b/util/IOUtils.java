package i.h0.d.a.b.util;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams and readers, ignoring nulls and close failures. */
public class IOUtils {

    public static void closeStream(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do: the stream is given up either way
            }
        }
    }
}
