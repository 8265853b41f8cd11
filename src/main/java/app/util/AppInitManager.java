package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whoever waits for the app's start-up initialisation that it has finished: each
 * registered listener's doEnd runs every time the application reports an init done, until the
 * listener is removed (listeners usually remove themselves in doEnd).
 */
public class AppInitManager {

    private static final AppInitManager INSTANCE = new AppInitManager();

    private final List<AppInitListener> listeners = new CopyOnWriteArrayList<>();

    public static AppInitManager getInstance() {
        return INSTANCE;
    }

    public void addListener(AppInitListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppInitListener listener) {
        listeners.remove(listener);
    }

    public void addInitListener(AppInitListener listener) {
        addListener(listener);
    }

    public void removeInitListener(AppInitListener listener) {
        removeListener(listener);
    }

    public void register(AppInitListener listener) {
        addListener(listener);
    }

    public void unregister(AppInitListener listener) {
        removeListener(listener);
    }

    /** Called by the application when an initialisation has finished. */
    public void onAppInitDone() {
        for (AppInitListener listener : new ArrayList<>(listeners)) {
            listener.doEnd();
        }
    }

    /** Waits for the end of the app's initialisation. */
    public abstract static class AppInitListener {
        public void doEnd() {
        }
    }
}
