/*
 * Views that accept a theme and answer flag matches.
 */
package app.theme.core;

import android.content.res.Resources;

public interface Themeable {

    void setTheme(Resources.Theme theme);

    boolean matchesId(long flag);

}
