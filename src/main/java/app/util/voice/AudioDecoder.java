/*
 * Prepares a MediaPlayer synchronously, wires completion and error listeners that both end in
 * finish, registers this decoder with the manager and starts playback. A non-null player means
 * playing or paused, and the paused flag tells which. finish releases the player and unregisters,
 * after which every play/pause call does nothing.
 */
package app.util.voice;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

import app.task.AudioCheckTask;

/**
 * Plays one voice file. decode() opens the file and starts playing (it throws when the file is
 * no audio the player can read); while it plays or is paused the player is kept by the manager
 * under the file's path. The callback hears of the end (onCompleted) and of errors (onError).
 */
public class AudioDecoder {

    private final File file;
    private final AudioCheckTask.AudioCheckCallback callback;
    private final VoicePlayerManager manager;
    private MediaPlayer player;
    private boolean paused;

    public AudioDecoder(File file, AudioCheckTask.AudioCheckCallback callback, VoicePlayerManager manager) {
        this.file = file;
        this.callback = callback;
        this.manager = manager;
    }

    public void decode() throws IOException {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(file.getAbsolutePath());
            // If opening or preparing fails, the player is released and the error is rethrown as
            // an IOException. Nothing is registered and the player field stays null.
            mp.prepare();
        } catch (IOException | RuntimeException e) {
            mp.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                // finish runs before the callback, so the callback already sees this decoder
                // stopped and gone from the manager.
                finish();
                if (callback != null) {
                    callback.onCompleted();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                finish();
                if (callback != null) {
                    callback.onError("播放失败");
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener. The callback then hears only onError.
                return true;
            }
        });
        // The player is set and registered before play(), so the manager already finds it once
        // sound starts.
        player = mp;
        if (manager != null) {
            manager.register(file.getAbsolutePath(), this);
        }
        play();
    }

    public synchronized boolean isPlaying() {
        return player != null && !paused;
    }

    public synchronized boolean isPaused() {
        return player != null && paused;
    }

    public boolean canPlay() {
        return player != null;
    }

    public boolean canPause() {
        return isPlaying();
    }

    public boolean canResume() {
        return isPaused();
    }

    public synchronized void play() {
        if (player != null) {
            player.start();
            paused = false;
        }
    }

    public synchronized void pause() {
        if (player != null && !paused) {
            player.pause();
            paused = true;
        }
    }

    public void resume() {
        play();
    }

    public void stop() {
        finish();
    }

    /**
     * Calling finish again does nothing, because player is null by then. Passing this to
     * unregister keeps a newer decoder registered under the same path from being removed.
     */
    private synchronized void finish() {
        if (player != null) {
            player.release();
            player = null;
            paused = false;
            if (manager != null) {
                manager.unregister(file.getAbsolutePath(), this);
            }
        }
    }
}
