// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served by any registry): a local HTTP
// proxy on 127.0.0.1. getProxyUrl() gives a file:// URL once a video is fully cached, else a proxy
// URL; the proxy streams the source to the player and, for a read from the first byte to the end,
// keeps the bytes as the cache file. It takes the app's video-cache settings types.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.app.videocache.file.DefaultNameGenerator;
import com.app.videocache.file.DiskUsage;
import com.app.videocache.file.NameGenerator;
import com.app.videocache.file.SizeLimitedDiskUsage;
import com.app.videocache.videocache.AssetsDataSink;
import com.app.videocache.videocache.HeaderInjector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpProxyCacheServer {

    private static final Pattern RANGE = Pattern.compile("[Rr]ange:\\s*bytes=(\\d+)-");

    private final File cacheDir;
    private final NameGenerator nameGenerator;
    private final DiskUsage diskUsage;
    private final HeaderInjector headerInjector;
    private final ServerSocket serverSocket;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private HttpProxyCacheServer(Builder builder) {
        cacheDir = builder.cacheDir;
        nameGenerator = builder.nameGenerator;
        diskUsage = builder.diskUsage;
        headerInjector = builder.headerInjector;
        cacheDir.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("video proxy cannot start", e);
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        });
    }

    /**
     * Unlike the library, which hands back the original URL when its proxy does not answer a ping,
     * this always returns the local proxy URL for a video that is not cached.
     */
    public String getProxyUrl(String url) {
        File cached = new File(cacheDir, nameGenerator.generate(url));
        if (cached.exists()) {
            touch(cached);
            return Uri.fromFile(cached).toString();
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void shutdown() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (Exception e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            long offset = 0;
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                Matcher m = RANGE.matcher(line);
                if (m.find()) {
                    offset = Long.parseLong(m.group(1));
                }
            }
            if (requestLine == null || requestLine.split(" ").length < 2) {
                return;
            }
            String url = URLDecoder.decode(requestLine.split(" ")[1].substring(1), "UTF-8");
            File file = new File(cacheDir, nameGenerator.generate(url));
            OutputStream out = socket.getOutputStream();
            if (file.exists()) {
                serveFile(file, offset, out);
            } else {
                serveSource(url, file, offset, out);
            }
        } catch (Exception ignored) {
            // the player or the preloader closed the connection
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // nothing left to close
            }
        }
    }

    private void serveFile(File file, long offset, OutputStream out) throws IOException {
        touch(file);
        long length = file.length();
        writeHeaders(out, offset, length, URLConnection.guessContentTypeFromName(file.getName()));
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            in.seek(offset);
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }

    private void serveSource(String url, File file, long offset, OutputStream out) throws IOException {
        // Each request opens its own connection to the source, while the library shares one source
        // read among all clients of the same URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        Map<String, String> headers = headerInjector != null ? headerInjector.addHeaders(url) : null;
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        File temp = null;
        OutputStream cache = null;
        try {
            boolean partial = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            long start = partial ? offset : 0;
            long contentLength = connection.getContentLengthLong();
            writeHeaders(out, start, contentLength < 0 ? -1 : start + contentLength, connection.getContentType());
            // Only a read from byte zero is cached here, and an incomplete one is deleted in the
            // finally block; the library keeps a partial .download file and fills it across
            // requests.
            if (start == 0) {
                temp = File.createTempFile(file.getName(), ".download", cacheDir);
                cache = new FileOutputStream(temp);
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            long copied = 0;
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                if (cache != null) {
                    cache.write(buffer, 0, read);
                }
                copied += read;
            }
            out.flush();
            if (cache != null) {
                cache.close();
                cache = null;
                if ((contentLength < 0 || copied == contentLength) && (file.exists() || temp.renameTo(file))) {
                    temp = null;
                    touch(file);
                }
            }
        } finally {
            if (cache != null) {
                cache.close();
            }
            if (temp != null) {
                temp.delete();
            }
            connection.disconnect();
        }
    }

    private static void writeHeaders(OutputStream out, long offset, long total, String contentType) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(offset > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        sb.append("Accept-Ranges: bytes\r\n");
        if (contentType != null) {
            sb.append("Content-Type: ").append(contentType).append("\r\n");
        }
        if (total >= 0) {
            sb.append("Content-Length: ").append(total - offset).append("\r\n");
            if (offset > 0) {
                sb.append("Content-Range: bytes ").append(offset).append('-').append(total - 1).append('/').append(total).append("\r\n");
            }
        }
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void touch(File file) {
        try {
            diskUsage.touch(file);
        } catch (IOException ignored) {
            // trimming the cache is best effort
        }
    }

    public static final class Builder {
        private File cacheDir;
        private NameGenerator nameGenerator = new DefaultNameGenerator();
        private DiskUsage diskUsage = new SizeLimitedDiskUsage(512L * 1024 * 1024);
        /**
         * The library's default header injector adds no headers, while here the default is an
         * injector of the app.
         */
        private HeaderInjector headerInjector = new AssetsDataSink();

        public Builder(Context context) {
            // The cache folder is always under the internal cache directory here; the library
            // prefers the external cache directory when it is usable.
            cacheDir = new File(context.getApplicationContext().getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File dir) {
            cacheDir = dir;
            return this;
        }

        public Builder fileNameGenerator(NameGenerator generator) {
            nameGenerator = generator;
            return this;
        }

        public Builder diskUsage(DiskUsage usage) {
            diskUsage = usage;
            return this;
        }

        public Builder headerInjection(HeaderInjector injector) {
            headerInjector = injector;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
