/*
 * Keeps drafts in a DraftCache, filling it from each type's stored history at construction and
 * writing every type back through saveDrafts. Status changes go through updateUploadStat, which
 * edits the cached list, keeps the uploading count in step and then persists. getAllDrafts merges
 * all types into one list sorted by DraftTimeComparator.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.DraftType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DraftManager {
    public ZhiyueModel model;
    public DraftTimeComparator comparator;
    public DraftCache cache;

    public DraftManager(ZhiyueModel model) {
        this.model = model;
        this.comparator = new DraftTimeComparator(0);
        this.cache = new DraftCache();
        loadDrafts();
        // The recount needs the lists just loaded, and the new cache's count of zero makes its
        // result the total.
        cache.recountUploading();
    }

    /**
     * Matching uses Draft equality: a draft not yet present gets a reason and is appended, and a
     * present one replaces its stored copy only when isChanged(). Nothing is persisted here.
     */
    public void addDraft(Draft draft) {
        List<Draft> existings = cache.getDrafts(draft.type());
        if (!existings.contains(draft)) {
            draft.setReason("新草稿");
            existings.add(draft);
        } else if (draft.isChanged()) {
            existings.set(existings.indexOf(draft), draft);
        }
    }

    public synchronized void saveDrafts() {
        for (Map.Entry<DraftType, List<Draft>> draftType : cache.entries()) {
            model.storeDraft(draftType.getValue(), draftType.getKey());
        }
    }

    public int getUploadingCount() {
        return cache.getUploadCount();
    }

    public List<Draft> getAllDrafts() {
        List<Draft> allDrafts = new ArrayList<>();
        for (DraftType type : DraftType.values()) {
            List<Draft> drafts = cache.getDrafts(type);
            allDrafts.addAll(drafts);
        }
        Collections.sort(allDrafts, comparator);
        return allDrafts;
    }

    public final void loadDrafts() {
        for (DraftType type : DraftType.values()) {
            List<Draft> drafts = model.getDraftHistory(type);
            cache.putDrafts(type, drafts);
        }
    }

    // status 2: upload finished, status 3: uploading
    public void updateUploadStat(Draft draft, int status) {
        int orgStatus = draft.getUploadStat();
        draft.setUploadStat(status);
        List<Draft> drafts = cache.getDrafts(draft.type());
        // Leaving state 3 lowers the count once; a draft already finished has state 2 as
        // orgStatus, so finishing it again does not decrement.
        if (status == 2) {
            drafts.remove(draft);
            if (orgStatus == 3) {
                cache.decrementUploading();
            }
        }
        // indexOf gives -1 for an absent draft, which leaves the list unchanged; the count rises
        // only when entering 3 from another state.
        if (status == 3) {
            draft.setUploadStat(3);
            int index = drafts.indexOf(draft);
            if (index >= 0 && index < drafts.size()) {
                drafts.set(index, draft);
            }
            if (orgStatus != 3) {
                cache.incrementUploading();
            }
        }
        saveDrafts();
    }

    public void replaceDrafts(List<Draft> drafts) {
        cache.reload(drafts);
        saveDrafts();
    }
}
