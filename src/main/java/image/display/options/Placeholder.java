package image.display.options;

/** The drawables an image view shows when loading fails and when there is no image. */
public class Placeholder {
    public final int failedResId;
    public final int emptyResId;

    public Placeholder(int failedResId, int emptyResId) {
        this.failedResId = failedResId;
        this.emptyResId = emptyResId;
    }
}
