package app.picker.manager;

import com.imagepicker.utils.ImageLoader;

import java.util.ArrayList;

/**
 * The options of one picker session (title, camera, pictures and/or videos, count limit,
 * preselected paths) and the image loader it uses. reset() starts a new session with the defaults.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private String title;
    private boolean showCamera;
    private boolean showImage;
    private boolean showVideo;
    private boolean singleType;
    private boolean multiMode;
    private boolean clipEnabled;
    private int maxCount;
    private ArrayList<String> imagePaths;
    private ImageLoader imageLoader;

    private ConfigManager() {
        reset();
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The defaults: pictures only, with the camera, one type, several files, up to 9. */
    public void reset() {
        title = null;
        showCamera = true;
        showImage = true;
        showVideo = false;
        singleType = true;
        multiMode = true;
        clipEnabled = false;
        maxCount = 9;
        imagePaths = new ArrayList<>();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /** Whether pictures are offered. */
    public boolean isVideoMode() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    /** Whether videos are offered. */
    public boolean isVideoEnabled() {
        return showVideo;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    /** Whether all chosen files must be of one type (all pictures or all videos). */
    public boolean isSingleType() {
        return singleType;
    }

    public void setSingleType(boolean singleType) {
        this.singleType = singleType;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    /** Several files, or (false) just one. */
    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    /** Whether a recorded video may be cut before it is used. */
    public boolean isClipEnabled() {
        return clipEnabled;
    }

    public void setClipEnabled(boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
    }

    /** The count limit; 1 when only one file may be chosen. */
    public int getMaxCount() {
        return multiMode ? maxCount : 1;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        this.imagePaths = paths != null ? paths : new ArrayList<String>();
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
