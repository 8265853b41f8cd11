package app.clip.model.config;

/** How a clip grid draws its cells: the layout of an ordinary clip and of a user-defined one. */
public abstract class ClipRenderer implements ClipSizes {
    public final int firstLayout;
    public final int secondLayout;

    public ClipRenderer(int firstLayout, int secondLayout) {
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

    @Override
    public int getFirst() {
        return firstLayout;
    }

    @Override
    public int getSecond() {
        return secondLayout;
    }
}
