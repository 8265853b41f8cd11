package app.clip.model.config;

/** The two item layouts of a clip grid: the first for ordinary clips, the second for user-defined ones. */
public interface ClipSizes {
    int getFirst();

    int getSecond();
}
