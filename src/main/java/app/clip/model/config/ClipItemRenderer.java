package app.clip.model.config;

/** A grid that draws every clip with the same layout. */
public class ClipItemRenderer extends ClipRenderer {

    public ClipItemRenderer(int layout) {
        super(layout, layout);
    }
}
