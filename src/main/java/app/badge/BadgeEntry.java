package app.badge;

/**
 * A badge view registered for a count: its type, its key (clip id, message id or a name) and a
 * slot (0 to 12) so that several views can show the same count. Two entries are equal when type,
 * key and slot are; the view is not compared.
 */
public class BadgeEntry {
    public final CountTarget target;
    public final int type;
    public final String key;
    public final int count;

    public BadgeEntry(CountTarget target, int type, String key, int count) {
        this.target = target;
        this.type = type;
        this.key = key == null ? "" : key;
        this.count = count;
    }

    public CountTarget getTarget() {
        return target;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BadgeEntry)) {
            return false;
        }
        BadgeEntry other = (BadgeEntry) o;
        return type == other.type && count == other.count && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return (type * 31 + count) * 31 + key.hashCode();
    }
}
