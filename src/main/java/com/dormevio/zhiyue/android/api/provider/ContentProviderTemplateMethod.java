package com.dormevio.zhiyue.android.api.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;

import app.device.DeviceInfo;
import app.util.AppLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * Loads one piece of content either from the local store or from the server, in the order the
 * ExcuteType asks for. A subclass says how the raw text is fetched, stored and parsed; this class
 * decides which of those run. What was parsed is also kept in memory under getContentKey(), for
 * ExcuteType.MEMORY.
 */
public abstract class ContentProviderTemplateMethod<T> {

    private static final String TAG = "ContentProviderTemplateMethod";

    /** Parsed content by content key, shared by all providers of the process. */
    private static final Map<String, Object> memory = new HashMap<>();

    /** Where the content may come from and in which order. */
    public enum ExcuteType {
        /** The stored copy only. */
        LOCAL,
        /** The stored copy; the server when nothing is stored. */
        LOCAL_FIRST,
        /** What this process parsed before; else as LOCAL_FIRST. */
        MEMORY,
        /** The server, and the answer is stored. */
        REMOTE,
        /** The server; the stored copy when the server cannot be reached. */
        REMOTE_FIRST,
        /** The server, and nothing is stored. */
        REMOTE_ONLY
    }

    /**
     * What one execution did: the type it ran with and whether the content was read from the
     * store (local) or fetched from the server (remote). Callers hand one in, and the loaders pass
     * it on to whoever tracks the result.
     */
    public static class ExcuteResult {
        public ExcuteType excuteType;
        public boolean local;
        public boolean remote;

        public void onExecute(ExcuteType excuteType) {
            this.excuteType = excuteType;
            this.local = false;
            this.remote = false;
        }
    }

    /** A new, empty result record for one list's loads. */
    public static ExcuteResult getMode() {
        return new ExcuteResult();
    }

    public final DeviceInfo deviceInfo;

    public ContentProviderTemplateMethod(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /** The raw content from the server. */
    public abstract String getContentFromInternet() throws HttpException;

    /** The stored raw content, or null/empty when nothing is stored. */
    public abstract String readContentFromStore() throws IOException;

    public abstract void storeContent(String content) throws IOException;

    public abstract T parseContent(String content) throws DataParserException;

    /** The key the parsed content is kept under in memory; null keeps it out of memory. */
    public String getContentKey() {
        return null;
    }

    public T execute(ExcuteType excuteType) throws DataParserException, HttpException,
            NetworkUnusableException, IOException {
        return execute(excuteType, null);
    }

    /**
     * Runs the load. result, when given, records the type and where the content came from.
     * Without a usable network a remote step throws NetworkUnusableException, except under
     * REMOTE_FIRST, which then falls back to the stored copy.
     */
    public T execute(ExcuteType excuteType, ExcuteResult result) throws DataParserException,
            HttpException, NetworkUnusableException, IOException {
        if (excuteType == null) {
            excuteType = ExcuteType.LOCAL_FIRST;
        }
        if (result != null) {
            result.onExecute(excuteType);
        }
        switch (excuteType) {
            case LOCAL:
                return fromStore(result);
            case MEMORY: {
                T kept = fromMemory();
                if (kept != null) {
                    return kept;
                }
                T local = fromStore(result);
                return local != null ? local : fromRemote(true, result);
            }
            case LOCAL_FIRST: {
                T local = fromStore(result);
                return local != null ? local : fromRemote(true, result);
            }
            case REMOTE_FIRST:
                try {
                    return fromRemote(true, result);
                } catch (NetworkUnusableException | HttpException e) {
                    T local = fromStore(result);
                    if (local == null) {
                        throw e;
                    }
                    return local;
                }
            case REMOTE_ONLY:
                return fromRemote(false, result);
            case REMOTE:
            default:
                return fromRemote(true, result);
        }
    }

    @SuppressWarnings("unchecked")
    private T fromMemory() {
        String key = getContentKey();
        if (key == null) {
            return null;
        }
        synchronized (memory) {
            return (T) memory.get(key);
        }
    }

    private void keep(T content) {
        String key = getContentKey();
        if (key != null && content != null) {
            synchronized (memory) {
                memory.put(key, content);
            }
        }
    }

    /** The parsed stored copy, or null when nothing is stored or it no longer parses. */
    private T fromStore(ExcuteResult result) throws IOException {
        String content = readContentFromStore();
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            T parsed = parseContent(content);
            if (parsed != null) {
                if (result != null) {
                    result.local = true;
                }
                keep(parsed);
            }
            return parsed;
        } catch (DataParserException e) {
            AppLogger.logVerbose(TAG, "stored content does not parse: " + e.getMessage());
            return null;
        }
    }

    private T fromRemote(boolean store, ExcuteResult result) throws DataParserException,
            HttpException, NetworkUnusableException, IOException {
        if (deviceInfo != null && !deviceInfo.isNetworkAvailable()) {
            throw new NetworkUnusableException();
        }
        String content = getContentFromInternet();
        if (result != null) {
            result.remote = true;
        }
        T parsed = parseContent(content);
        // Only what parses is stored, so a broken answer never replaces a good stored copy.
        if (store && parsed != null) {
            storeContent(content);
        }
        keep(parsed);
        return parsed;
    }
}
