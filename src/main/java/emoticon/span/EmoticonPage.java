/*
 * Views one fixed-size page of a shared emoticon array, mapping page-relative indexes to absolute
 * array indexes.
 */
package emoticon.span;

public class EmoticonPage {
	public final Emoticon[] items;
	public final int pageSize;
	public final int pageIndex;

	public EmoticonPage(Emoticon[] items, int pageSize, int pageIndex) {
		this.items = items;
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
	}

	public Emoticon getItem(int index) {
		return items[pageSize * pageIndex + index];
	}

	public int getItemCount() {
		// Every page but the last is full; the last holds the rest, e.g. 55 items, size 20: page 2
		// gets (54 % 20) + 1 = 15.
		int page = items.length / pageSize + ((items.length % pageSize > 0 ? 1
				: 0)), itemCount = (items.length - 1) % pageSize + 1;
		page--;
		return pageIndex < page ? pageSize : itemCount;
	}
}
