package app.clip.model.config;

/** A grid whose user-defined clips may use a layout of their own. */
public class ClipLayoutConfig extends ClipRenderer {

    public ClipLayoutConfig(int layout) {
        super(layout, layout);
    }

    public ClipLayoutConfig(int layout, int userDefinedLayout) {
        super(layout, userDefinedLayout);
    }
}
