/*
 * Wraps a ResponseBody and reports how much of it has been read, as an integer percent, to the
 * listener registered for its URL. Reads go through a buffered ProgressSource created once. The
 * ProgressSource counts bytes and calls the listener whenever the percent changes, then drops the
 * listener once the count reaches the length.
 */
package app.image.okhttp;

import java.io.IOException;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private BufferedSource bufferedSource;
    private ProgressListener listener;

    public ProgressResponseBody(String url, ResponseBody responseBody) {
        this.responseBody = responseBody;
        // Looked up once, so a listener registered later is not seen; the result may be null.
        listener = ProgressInterceptor.listeners.get(url);
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Cached so that every read goes through the same counting source and no byte is counted
        // twice.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private class ProgressSource extends ForwardingSource {

        /**
         * Starts at 0, so a first read that still rounds to 0% is not reported.
         */
        private int lastPercent;
        // 当前读取字节数
        private long totalRead = 0;

        public ProgressSource(Source delegate) {
            super(delegate);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            // 获取总字节数
            long contentLength = responseBody.contentLength();
            // 如果全部读完毕，已读字节数置为总字节数
            if (bytesRead == -1) {
                // At end of stream the count is forced to the total. With an unknown length of -1,
                // this gives -1*100/-1 = 100, so the final report is still 100.
                totalRead = contentLength;
            } else {
                // 累加当前读取的字符数
                totalRead += bytesRead;
            }
            // Example: 2500 of 10000 bytes gives 25.
            int percent = (int) (totalRead * 100f / contentLength);
            // With an unknown length, the percentages during reading come out negative and are
            // skipped; only the end-of-stream read reports.
            if (listener != null && percent != lastPercent && (contentLength >= 0 || bytesRead == -1)) {
                listener.onProgress(percent);
            }
            if (listener != null && totalRead == contentLength) {
                // Dropping the listener stops any later read from reporting again.
                listener = null;
            }
            lastPercent = percent;
            return bytesRead;
        }
    }
}
