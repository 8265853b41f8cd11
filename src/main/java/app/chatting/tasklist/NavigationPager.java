/*
 * Splits a list of quick-navigation entries into fixed-size pages and maps a page and slot to an
 * entry. It returns null for slots past the end. pageSize must be positive, because getPageCount
 * divides by it.
 */
package app.chatting.tasklist;

import com.dormevio.zhiyue.android.api.model.meta.MpColumnNavigation;

import java.util.List;

/**
 * 
 * Description : 快捷导航的分页类
 *
 */
public class NavigationPager {

	// 快捷导航数据集合
	public List<MpColumnNavigation> navList;

	// 每一页显示的数据量
	public final int pageSize;

	public NavigationPager(List<MpColumnNavigation> items, int pageSize) {
		this.navList = items;
		this.pageSize = pageSize;
	}

	/**
	 * 获取每页的数据
	 */
	public MpColumnNavigation getItem(int pageIndex, int itemIndex) {
		if (navList == null || navList.size() == 0) {
			return null;
		}
		// Example: with pageSize 8, page 1 and slot 3 give index 11. With 10 items that is past
		// the end, so the method returns null. Negative indexes are not checked.
		int absoluteIndex = itemIndex + (pageIndex * pageSize);
		if (absoluteIndex >= navList.size()) {
			return null;
		}
		return navList.get(absoluteIndex);
	}

	/**
	 * 获取数据分为几页显示
	 */
	public int getPageCount() {
		if (navList == null) {
			return 0;
		}
		int itemSize = navList.size();

		/** 是否需要多添加一页显示 **/
		int modSize = itemSize / pageSize;
		// This is ceiling division. With 10 items and pageSize 8, 10/8 is 1 and 8 < 10, giving 2
		// pages. 16 items give exactly 2 pages, and an empty list gives 0.
		if ((modSize * pageSize) < navList.size()) {
			return modSize + 1;
		}
		return modSize;
	}

	/**
	 * 设置分页显示的数据
	 */
	public void setItems(List<MpColumnNavigation> navList) {
		this.navList = navList;
	}

}
