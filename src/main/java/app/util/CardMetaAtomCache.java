/*
 * Two-level cache of CardMetaAtom objects: a process-wide in-memory map keyed by atom id, backed
 * by ByteCache storage where each atom is Java-serialized under "CardMetaAtom_" plus its id.
 * cacheAtom fills the map at once and hands the storage write to a background thread. getAtom
 * checks the map first and falls back to deserializing from storage. Read and write failures are
 * swallowed and show up as null or a skipped write.
 */
package app.util;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.cache.store.ByteCache;

/**
 * 模版元素缓存
 *
 */
public class CardMetaAtomCache {
    public ByteCache byteCache;
    public CardMetaAtomCache(ByteCache byteCache) {
        this.byteCache = byteCache;
    }

    public static String cacheKey(String id) {
        return "CardMetaAtom_" + id;
    }

    /**
     * 本地模版元素hash表
     */
    public volatile static Map<String, CardMetaAtom> cache;

    /**
     * Creates the shared map lazily with double-checked locking; the volatile field lets other
     * threads see the finished map. Every instance shares this one map.
     */
    public static Map<String, CardMetaAtom> getCache() {
        if (CardMetaAtomCache.cache == null) {
            synchronized (CardMetaAtomCache.class) {
                if (CardMetaAtomCache.cache == null) {
                    CardMetaAtomCache.cache = new ConcurrentHashMap<>();
                }
            }
        }
        return CardMetaAtomCache.cache;
    }

    /**
     * 获取模版元素
     *
     * @param atomId 模版元素id
     * @return 模版元素
     */
    public CardMetaAtom getAtom(String atomId) {
        if (StringUtils.isBlank(atomId)) {
            return null;
        }
        CardMetaAtom data = getCache().get(atomId);
        // A storage hit is returned but not put into the map, so later calls for that id read
        // storage again.
        if (data == null) {
            data = loadAtom(atomId);
        }
        return data;
    }

    /**
     * 本地获取模版元素
     */
    public final CardMetaAtom loadAtom(String atomId) {
        if (StringUtils.isBlank(atomId)) {
            return null;
        }
        String key = cacheKey(atomId);
        byte[] bytes = byteCache.readBytes(key);
        if (bytes != null) {
            try (ByteArrayInputStream baos = new ByteArrayInputStream(bytes);
                 ObjectInputStream ois = new ObjectInputStream(baos);
            ) {
                Object o = ois.readObject();
                // Bytes that fail to deserialize or hold another type give null, the same as a
                // missing key.
                if (o instanceof CardMetaAtom) {
                    return (CardMetaAtom) o;
                }
                return null;

            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * 模版元素缓存到本地
     */
    public final void persistAtom(CardMetaAtom atom) {
        if (atom == null) {
            return;
        }
        String key = cacheKey(atom.getAtomId());
        // Each call starts its own thread, so this returns before the bytes are stored. A
        // CardMetaAtom that cannot be serialized raises an IOException that is dropped silently.
        new Thread(()->{
            try (
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    ObjectOutputStream oos = new ObjectOutputStream(baos)
            ) {
                oos.writeObject(atom);
                byte[] bytes = baos.toByteArray();
                byteCache.writeBytes(key, bytes);
            } catch (IOException ignored) {
            }
        }).start();
    }

    /**
     * 缓存模版元素
     */
    public void cacheAtom(CardMetaAtom atom) {
        // The id check keeps a null key out of the ConcurrentHashMap, which rejects null keys.
        if (atom == null || atom.getAtomId() == null) {
            return;
        }
        getCache().put(atom.getAtomId(), atom);
        persistAtom(atom);
    }
}
