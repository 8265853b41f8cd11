/*
 * Makes a new ClipDimensions that carries over only the source's height.
 */
package app.nav.layout;

import app.clip.model.config.ClipDimensions;

public class SizeCopier {

    public static ClipDimensions copy(ClipDimensions from) {
        return new ClipDimensions(from.getHeight());
    }
}
