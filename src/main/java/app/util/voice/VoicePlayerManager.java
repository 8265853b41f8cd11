package app.util.voice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the voice players of one screen by their local file path, so a row can find the player
 * of its clip again (pause, resume) and the screen can count, pause or stop them all.
 */
public class VoicePlayerManager {

    private final Map<String, AudioDecoder> decoders = new LinkedHashMap<>();

    public synchronized void register(String path, AudioDecoder decoder) {
        decoders.put(path, decoder);
    }

    public synchronized void unregister(String path, AudioDecoder decoder) {
        if (decoders.get(path) == decoder) {
            decoders.remove(path);
        }
    }

    /** The player of the clip at that path, or null. */
    public synchronized AudioDecoder getDecoder(String path) {
        return path == null ? null : decoders.get(path);
    }

    public AudioDecoder getTask(String path) {
        return getDecoder(path);
    }

    /** How many players are playing or paused (not finished). */
    public synchronized int getPlayingCount() {
        return decoders.size();
    }

    public int getActiveCount() {
        return getPlayingCount();
    }

    public int activeCount() {
        return getPlayingCount();
    }

    private synchronized List<AudioDecoder> all() {
        return new ArrayList<>(decoders.values());
    }

    public void pause() {
        for (AudioDecoder decoder : all()) {
            if (decoder.canPause()) {
                decoder.pause();
            }
        }
    }

    public void stop() {
        for (AudioDecoder decoder : all()) {
            decoder.stop();
        }
    }

    public void stopAll() {
        stop();
    }

    public void clear() {
        stop();
        synchronized (this) {
            decoders.clear();
        }
    }
}
