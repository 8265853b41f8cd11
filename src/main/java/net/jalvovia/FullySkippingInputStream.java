/*
 * Wraps a stream so skip keeps going until the requested count is skipped or the stream ends.
 */
package net.jalvovia;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FullySkippingInputStream extends FilterInputStream {

    public FullySkippingInputStream(final InputStream in) {
        super(in);
    }

    @Override
    public long skip(final long bytes) throws IOException {
        long remaining = bytes;

        while (remaining > 0) {
            long skipped = in.skip(remaining);
            // A zero skip gives no sign of end, so one byte is read: -1 stops, otherwise that byte
            // counts as skipped.
            if (skipped == 0) {
                // force end of stream check
                if (read() < 0)
                    break;
                skipped++;
            }
            remaining -= skipped;
        }

        // Actual count skipped; zero for a non-positive request.
        return bytes - remaining;
    }
}
