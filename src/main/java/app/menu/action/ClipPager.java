/*
 * Splits a clip list into pages of pageSize items and maps a page and a position to the list index
 * page * pageSize + position. A null list gives zero pages and zero items.
 */
package app.menu.action;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import java.util.List;

/**
 * This object will compute pages internally
 * 
 */
public class ClipPager {

	public List<ClipMeta> clips;
	public final int pageSize;

	public ClipPager(List<ClipMeta> clips, int pageSize) {
		this.clips = clips;
		this.pageSize = pageSize;
	}

	public ClipMeta getClip(int page, int position) {
		if (clips == null || clips.size() == 0)
			return null;

		int index = page * pageSize + position;
		if (index >= clips.size())
			return null;

		return clips.get(index);
	}

	public int getItemCountInPage(int page) {
		if (clips == null)
			return 0;

		int count = clips.size() - page * pageSize;

		if (count < 0)
			return 0;
		else
			return Math.min(count, pageSize);
	}

	public int getPageCount() {
		if (clips == null)
			return 0;

		// The page count rounds up so that a partial last page counts. For example, 13 clips with
		// a page size of 5 give 13 / 5 = 2, and since 10 < 13 the count becomes 3.
		int pageCount = clips.size() / pageSize;
		if (pageCount * pageSize < clips.size())
			pageCount += 1;

		return pageCount;
	}

	public void setClips(List<ClipMeta> clips) {
		this.clips = clips;
	}

}
