/*
 * Copies the height and width of a ClipDimensions into a new instance when constructed.
 */
package app.clip.model.config;

public class ClipDimensionsCopy extends ClipDimensions {

    public ClipDimensionsCopy(ClipDimensions from) {
        setHeight(from.getHeight());
        setWidth(from.getWidth());
    }
}
