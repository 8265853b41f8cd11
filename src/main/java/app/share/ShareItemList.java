/*
 * Keeps a list of share targets keyed by their key, guarded by a read/write lock, and reports
 * share outcomes to one registered listener. Adds go through add, which skips a key already
 * present, so the alias methods addRecord, addShare and setShareTarget all keep that rule. Lookups
 * scan the whole list under the read lock. updateStatus writes a numeric status into every
 * matching target's value and then picks the listener callback from that number.
 */
package app.share;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ShareItemList {
	/**
	 * Callbacks fired by updateStatus, each given the last target in the list whose key matched.
	 */
	public static interface Listener {
		public void onSuccess(ShareTarget share);

		public void onFailure(ShareTarget share);

		public void onCancel(ShareTarget share);
	}

	/**
	 * Public so callers can hold it around direct use of items; every method here takes it before
	 * touching the list.
	 */
	public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	/**
	 * Insertion order matters, because findLast and updateStatus both prefer the latest match.
	 */
	public List<ShareTarget> items = new ArrayList<ShareTarget>(10);

	public void add(ShareTarget shareTarget) {
		lock.writeLock().lock();
		// contains takes the read lock while this thread already holds the write lock, which a
		// ReentrantReadWriteLock allows, so the check and the add happen as one step.
		if (!contains(shareTarget.getKey()))
			items.add(shareTarget);
		lock.writeLock().unlock();
	}

	/**
	 * Removes every entry with the key, not only the first, using the iterator so removal during
	 * the scan is allowed.
	 */
	public void remove(String key) {
		try {
			lock.writeLock().lock();
			Iterator<ShareTarget> it = items.iterator();
			while (it.hasNext()) {
				ShareTarget shareTarget = it.next();
				if (StringUtils.nullSafeEquals(key, shareTarget.getKey()))
					it.remove();
			}
		} finally {
			lock.writeLock().unlock();
		}

	}

	/**
	 * Key comparison is null-safe, so a null key matches targets whose key is null.
	 */
	public boolean contains(String key) {
		try {
			lock.readLock().lock();

			Iterator<ShareTarget> it = items.iterator();
			while (it.hasNext()) {
				ShareTarget shareTarget = it.next();
				if (StringUtils.nullSafeEquals(key, shareTarget.getKey()))
					return true;
			}
			return false;

		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * Collects all matches and returns the final one, or null when there are none; with keys
	 * ["a","b","a"], findLast("a") returns the third entry.
	 */
	public ShareTarget findLast(String key) {
		List<ShareTarget> result = new ArrayList<ShareTarget>();
		try {
			lock.readLock().lock();

			Iterator<ShareTarget> it = items.iterator();
			while (it.hasNext()) {
				ShareTarget shareTarget = it.next();
				if (StringUtils.nullSafeEquals(key, shareTarget.getKey()))
					result.add(shareTarget);
			}
			return result.size() > 0 ? result.get(result.size() - 1) : null;
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * Returns the first target matching both key and type, or null; either argument may be null
	 * and then matches null fields.
	 */
	public ShareTarget findByKeyAndType(String key, String type) {
		try {
			lock.readLock().lock();
			Iterator<ShareTarget> it = items.iterator();
			while (it.hasNext()) {
				ShareTarget shareTarget = it.next();
				if (StringUtils.nullSafeEquals(key, shareTarget.getKey())
						&& StringUtils.nullSafeEquals(type, shareTarget.getType()))
					return shareTarget;
			}
			return null;
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * Stores the number as text on every matching target, so 5 becomes "5".
	 */
	public void updateValue(String key, Integer value) {
		try {
			lock.readLock().lock();
			Iterator<ShareTarget> it = items.iterator();
			while (it.hasNext()) {
				ShareTarget shareTarget = it.next();
				if (StringUtils.nullSafeEquals(key, shareTarget.getKey()))
					shareTarget.setValue(value + "");
			}
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * Only one listener is held; setListener replaces any earlier one.
	 */
	public Listener listener;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Every matching target gets the new value, and target ends up as the last match. For example,
	 * updateStatus("k", -2) sets "-2" on each "k" entry and then calls onFailure with the last
	 * one.
	 */
	public void updateStatus(String key, Integer value) {
		try {
			lock.readLock().lock();
			ShareTarget target = null;
			Iterator<ShareTarget> it = items.iterator();
			while (it.hasNext()) {
				ShareTarget shareTarget = it.next();
				if (StringUtils.nullSafeEquals(key, shareTarget.getKey())) {
					shareTarget.setValue(value + "");
					target = shareTarget;
				}
			}
			// the listener receives the last matching item
			switch (value) {
			// Only 0, -2 and -3 notify the listener; any other value just updates the stored text.
			// Nothing is sent when no key matched or no listener is set.
			case 0:
				if (target != null && listener != null)
					listener.onSuccess(target);
				break;
			case -2:
				if (target != null && listener != null)
					listener.onFailure(target);
				break;
			case -3:
				if (target != null && listener != null)
					listener.onCancel(target);
				break;
			default:
				break;
			}
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * addRecord, addShare and setShareTarget all delegate to add, and getTarget and removeTarget
	 * delegate to findLast and remove, so they share the same duplicate and locking rules.
	 */
	public void addRecord(ShareTarget record) {
		add(record);
	}

	public void addShare(ShareTarget share) {
		add(share);
	}

	public void setShareTarget(ShareTarget target) {
		add(target);
	}

	public ShareTarget getTarget(String key) {
		return findLast(key);
	}

	public void removeTarget(String key) {
		remove(key);
	}
}
