/*
 * Holds one photo cell's image view, its clickable container and the draft it currently shows;
 * adapters keep it as the view tag, and the grid adapter compares its draft to decide whether to
 * rebind.
 */
package app.photo.holder;

import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;

public class ItemHolder {

	public ImageView imageView;
	public View container;
	public ImageDraftImpl draft;

	public ImageView getImageView() {
		return imageView;
	}

	public View getContainer() {
		return container;
	}

	public ImageDraftImpl getDraft() {
		return draft;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setContainer(View container) {
		this.container = container;
	}

	public void setDraft(ImageDraftImpl draft) {
		this.draft = draft;
	}

}
