/*
 * Mutable holder grouping an image's path, size array, draft object and list position, with plain
 * getters and setters.
 */
package app.order.shop;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;

public class ImageDraftHolder {
	public int[] sizes;
	public String path;
	public ImageDraftImpl draft;
	public int position;
	public int[] getSizes() {
		return sizes;
	}

	public String getPath() {
		return path;
	}

	public ImageDraftImpl getDraft() {
		return draft;
	}

	public int getPosition() {
		return position;
	}
	
	/**
	 * Writes one slot of sizes in place; the write is skipped when sizes is null or position is
	 * not below its length, e.g. length 2 ignores position 2.
	 */
	public void setSizeAt(int position,int value) {
		if (sizes!=null &&sizes.length>position){
			sizes[position] = value;
		}
	}


	public void setSizes(int[] sizes) {
		this.sizes = sizes;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setDraft(ImageDraftImpl draft) {
		this.draft = draft;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
