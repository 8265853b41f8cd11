/*
 * Copies a whole stream into memory in 8 KB chunks, converts it to or from a string in a named
 * encoding, and closes streams without throwing. None of the read or write helpers closes the
 * stream it is given; that is left to the caller, for example through closeQuietly.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reads and writes whole streams; the close helpers ignore null streams and close errors. */
public class IoUtils {

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String readString(InputStream in, String encoding) throws IOException {
        // The whole stream is buffered before decoding, so a multi-byte character split across two
        // reads still decodes intact; an unknown encoding name throws
        // UnsupportedEncodingException.
        return new String(toByteArray(in), encoding);
    }

    public static void writeString(String data, OutputStream out, String encoding) throws IOException {
        if (data != null) {
            out.write(data.getBytes(encoding));
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do: the stream is done with
            }
        }
    }

    public static void closeInput(InputStream in) {
        closeQuietly(in);
    }

    public static void closeOutput(OutputStream out) {
        closeQuietly(out);
    }
}
