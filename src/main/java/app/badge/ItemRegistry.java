/*
 * Keeps BadgeEntry objects in a map keyed by themselves, so lookups rely on BadgeEntry equality
 * and a freshly built probe entry can fetch the stored instance.
 */
package app.badge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ItemRegistry {
	public HashMap<BadgeEntry, BadgeEntry> items = new HashMap<BadgeEntry, BadgeEntry>();

	public void addItem(BadgeEntry item) {
		items.put(item, item);
	}

	public void clear() {
		items.clear();
	}

	public boolean contains(BadgeEntry item) {
		return items.get(item) != null;
	}

	public final BadgeEntry find(int type, String key, int count) {
		BadgeEntry item = new BadgeEntry(null, type, key, count);
		return items.get(item);
	}

	public List<BadgeEntry> findAll(int type, String key) {
		List<BadgeEntry> founds = new ArrayList<BadgeEntry>();

		// Only counts 0 to 12 are probed; an entry stored with any other count is never returned
		// here.
		int[] counts = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
		for (int c : counts) {
			BadgeEntry item = find(type, key, c);
			if (item != null)
				founds.add(item);
		}
		return founds;
	}

	public Set<BadgeEntry> keys() {
		return items.keySet();
	}

	public BadgeEntry remove(BadgeEntry item) {
		return items.remove(item);
	}
}
