package app.clip.model.config;

/** How a clip grid draws its cells: the layout of an ordinary clip and of a user-defined one. */
public class ClipRenderer implements ClipSizes {
    public final int firstLayout;
    public final int secondLayout;

    /** Every clip, user-defined or not, with the same layout. */
    public ClipRenderer(int layout) {
        this(layout, layout);
    }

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
