package app.clip.model.config;

/** The size of one cell of a clip grid, in pixels; a row of the grid is one cell high. */
public class ClipDimensions {
    public int width;
    public int height;

    public ClipDimensions() {
    }

    /** A square cell. */
    public ClipDimensions(int size) {
        this(size, size);
    }

    public ClipDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRowHeight() {
        return height;
    }
}
