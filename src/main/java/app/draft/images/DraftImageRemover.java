/*
 * Removes one image from a post draft, matched by file path, and tells the gallery which position
 * to drop its view from.
 */
package app.draft.images;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.PostDraft;

import java.util.Iterator;

import app.post.images.ImageDraftGallery;

/**
 * 草稿图片移除
 */
public class DraftImageRemover {
    public final ImageDraftImpl image;
    public final PostDraft draft;
    public final ImageDraftGallery listener;

    public DraftImageRemover(ImageDraftImpl image, PostDraft draft, ImageDraftGallery listener) {
        this.image = image;
        this.draft = draft;
        this.listener = listener;
    }

    /**
     * Only the first image with an equal path is removed. The counter i matches that image's list
     * index, which keeps the gallery in step. A null or empty list, or no match, changes nothing.
     */
    public void removeImage() {
        if (draft.getImages() == null || draft.getImages().size() == 0) {
            return;
        }
        int i = 0;
        Iterator<ImageDraftImpl> iterator = draft.getImages().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getPath().equals(image.getPath())) {
                iterator.remove();
                listener.removeImageView(i);
                return;
            }
            i++;
        }
    }
}
