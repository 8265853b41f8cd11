package app.picker.manager;

import java.util.ArrayList;
import java.util.List;

import app.media.util.FileTypeUtils;

/** The paths chosen in the current picker session, in the order they were chosen, up to a limit. */
public class SelectionManager {

    private static final SelectionManager INSTANCE = new SelectionManager();

    private final ArrayList<String> selectPaths = new ArrayList<>();
    private int maxCount = 1;

    public static SelectionManager getInstance() {
        return INSTANCE;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public ArrayList<String> getSelectPaths() {
        return selectPaths;
    }

    public boolean isImageSelected(String path) {
        return selectPaths.contains(path);
    }

    /** Position of the path in the selection, or -1. */
    public int indexOfPath(String path) {
        return selectPaths.indexOf(path);
    }

    /** Whether one more file may be chosen. */
    public boolean isCanChoose() {
        return selectPaths.size() < maxCount;
    }

    /** Adds the path; false (nothing added) when the limit is reached. A chosen path stays. */
    public boolean addPathToSelectList(String path) {
        if (selectPaths.contains(path)) {
            return true;
        }
        if (!isCanChoose()) {
            return false;
        }
        selectPaths.add(path);
        return true;
    }

    public void addPathsToSelectList(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            addPathToSelectList(path);
        }
    }

    public void addImagePaths(List<String> paths) {
        addPathsToSelectList(paths);
    }

    /** Removes a chosen path or chooses it; false when it cannot be chosen (limit reached). */
    public boolean toggleSelection(String path) {
        if (selectPaths.remove(path)) {
            return true;
        }
        return addPathToSelectList(path);
    }

    public void removeAll() {
        selectPaths.clear();
    }

    /** Whether both files are videos or both are not. */
    public static boolean isSameMediaType(String path1, String path2) {
        return FileTypeUtils.isVideo(path1) == FileTypeUtils.isVideo(path2);
    }
}
