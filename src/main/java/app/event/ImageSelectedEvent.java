package app.event;

/** Sticky event with the path of a picture (a screenshot) picked for upload. */
public class ImageSelectedEvent {
    public String imagePath;

    public ImageSelectedEvent(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
