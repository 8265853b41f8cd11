/*
 * Carries filter settings in five public final fields: an enabled flag, a level, an optional raw
 * key set, a strict flag and a visibility flag. Each constructor sets a subset and fills the rest
 * with null keys, strict false and visible true.
 */
package app.config2;

import java.util.Set;

public class FilterConfig {
    public final boolean enabled;

    public final int level;

    /**
     * Null unless a constructor taking a Set was used, so callers must check it before reading.
     */
    public final Set keys;

    public final boolean strict;

    public final boolean visible;

    public FilterConfig(boolean enabled, int level) {
        this.enabled = enabled;
        this.level = level;
        this.keys = null;
        this.strict = false;
        this.visible = true;
    }

    public FilterConfig(boolean enabled, int level, boolean visible) {
        this.enabled = enabled;
        this.level = level;
        this.keys = null;
        this.strict = false;
        this.visible = visible;
    }

    public FilterConfig(boolean enabled, int level, Set keys) {
        this.enabled = enabled;
        this.level = level;
        this.keys = keys;
        this.strict = false;
        this.visible = true;
    }

    public FilterConfig(boolean enabled, int level, Set keys, boolean strict) {
        this.enabled = enabled;
        this.level = level;
        this.keys = keys;
        this.strict = strict;
        this.visible = true;
    }
}
