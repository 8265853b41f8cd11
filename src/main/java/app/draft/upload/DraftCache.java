/*
 * Holds drafts grouped by DraftType and a count of drafts in the uploading state. Lists come in
 * through putDrafts or reload and are read back with getDrafts or entries, while the count moves
 * one step at a time or is rebuilt by recountUploading.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.DraftType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The map is guarded by listLock and the count by countLock. clear() also resets the count, holding
 * listLock and then countLock.
 */
public class DraftCache {

    public int uploadCount;
    public Object listLock = new Object();
    public Object countLock = new Object();
    public Map<DraftType, List<Draft>> drafts;

    public DraftCache() {
        drafts = new HashMap<DraftType, List<Draft>>();
    }

    public void clear() {
        synchronized (listLock) {
            drafts.clear();
            synchronized (countLock) {
                uploadCount = 0;
            }
        }
    }

    public void decrementUploading() {
        synchronized (countLock) {
            uploadCount--;
        }
    }

    public Set<Map.Entry<DraftType, List<Draft>>> entries() {
        synchronized (listLock) {
            return drafts.entrySet();
        }
    }

    /**
     * Hands out the stored list itself, so callers that add or remove drafts change the cache
     * directly; a type never put gives null.
     */
    public List<Draft> getDrafts(DraftType type) {
        synchronized (listLock) {
            return drafts.get(type);
        }
    }

    public int getUploadCount() {
        synchronized (countLock) {
            return uploadCount;
        }
    }

    public void incrementUploading() {
        synchronized (countLock) {
            uploadCount++;
        }
    }

    // counts drafts in upload state 3 (null entries are counted too)
    public void recountUploading() {
        // Adds to uploadCount rather than resetting it, so the total is right only when the count
        // starts at zero, as after construction or after clear() in reload. Every type's list must
        // be non-null for the inner loop; for example two drafts in state 3 and one null entry add
        // 3.
        synchronized (listLock) {
            synchronized (countLock) {
                for (Map.Entry<DraftType, List<Draft>> d : drafts.entrySet()) {
                    for (Draft draft : d.getValue()) {
                        if (draft == null || draft.getUploadStat() == 3) {
                            uploadCount++;
                        }
                    }
                }
            }
        }
    }

    public void putDrafts(DraftType type, List<Draft> drafts) {
        synchronized (listLock) {
            this.drafts.put(type, drafts);
        }
    }

    public void reload(List<Draft> draftList) {
        clear();
        List<List<Draft>> savedDrafts = new ArrayList<>();
        int len = DraftType.values().length;
        for (int i = 0; i < len; i++) {
            savedDrafts.add(new ArrayList<Draft>());
        }
        // Buckets are indexed by ordinal so bucket i matches DraftType.values()[i] in the next
        // loop; a draft whose type is the third constant goes into bucket 2, and every type gets a
        // list even if it stays empty.
        for (Draft draft : draftList) {
            savedDrafts.get(draft.type().ordinal()).add(draft);
        }
        for (int i = 0; i < len; i++) {
            DraftType type = DraftType.values()[i];
            List<Draft> drafts = savedDrafts.get(i);
            putDrafts(type, drafts);
        }
        recountUploading();
    }

}
