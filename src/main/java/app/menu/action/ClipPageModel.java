/*
 * Maps a flat list of clips onto pages of ten, giving the clip at a page and column, a page's
 * start index and a page count of zero, one or two. A null list yields zero pages and no clips.
 */
package app.menu.action;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import java.util.List;

public class ClipPageModel {

	public List<ClipMeta> clips;

	public ClipPageModel(List<ClipMeta> appClips) {
		this.clips = appClips;
	}

	public ClipMeta getClipAt(int page, int column) {
		if ((clips == null) || (clips.size() == 0)) {
			return null;
		}

		// Ten clips per page, so page 1, column 3 gives index 13; any index past the end returns
		// null.
		int idx = column + 10 * page;
		if (idx >= clips.size()) {
			return null;
		}

		return clips.get(idx);
	}

	public int getStartIndex(int page) {
		if (clips == null) {
			return 0;
		} else if (page == 0) {
			return Math.min(10, clips.size());
		} else {
			int idx = clips.size() - 10;
			if (idx < 0) {
				idx = 0;
			}
			return idx;
		}
	}

	public int getPageCount() {
		if (clips == null) {
			return 0;
		} else {
			return (clips.size() <= 10) ? 1 : 2;
		}
	}

	public void setClips(List<ClipMeta> appClips) {
		this.clips = appClips;
	}
}
