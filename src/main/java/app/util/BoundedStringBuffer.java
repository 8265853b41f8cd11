package app.util;

/**
 * Safely makes use of a limited size StringBuffer to accumulate Strings up to
 * a specified limit.
 *
 */
public class BoundedStringBuffer {

    /**
     * The contained StringBuffer instance.
     */
    public StringBuffer buffer;

    /**
     * The maximum length.
     */
    public int maxLength;

    /**
     * A flag indicating whether appends are rejected once the limit has been
     * reached.
     */
    public boolean enforceLimit;


    /**
     * Create a new instance with given buffer size.
     *
     * @param bufferSize
     *       The length of the buffer.
     * @param enforceLimit
     *       If true, appends are rejected once the buffer has reached the
     *       limit; the append that crosses the limit is still completed.
     *       Otherwise appends are never rejected.
     */
    public BoundedStringBuffer(int bufferSize, boolean enforceLimit) {
        this.buffer = new StringBuffer(bufferSize);
        this.maxLength = bufferSize;
        this.enforceLimit = enforceLimit;
    }

    public boolean tryAppend(String string) {
        // The limit is checked before appending, so the last accepted append may overshoot.
        // Example: max 10, length 8, append 5 gives 13, and the next call is rejected.
        if (buffer.length() >= maxLength && enforceLimit) {
            return false;
        }
        buffer.append(string);
        return true;
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
