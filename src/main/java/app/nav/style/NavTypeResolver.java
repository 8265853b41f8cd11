/*
 * Picks one of the two sizes held in a ClipSizes according to a split mode. Mode 1 yields the
 * first size and modes 2 and 3 yield the second. Mode 0 or any other value decides by
 * ClipMeta.userDefinedType(type), giving the second size for user-defined types.
 */
package app.nav.style;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import app.clip.model.config.ClipSizes;

public class NavTypeResolver {

    /**
     * type matters only for mode 0 and unknown modes; modes 1 to 3 ignore it.
     */
    public static int resolve(int type, int splitMode, ClipSizes sizes) {
        switch (splitMode) {
            case 0:
                return resolveByClipType(type, sizes);
            case 1:
                return resolveFirst(type, sizes);
            case 2:
                return resolveSecond(type, sizes);
            case 3:
                return resolveSecondFallback(type, sizes);
            default:
                return resolveByClipType(type, sizes);
        }
    }

    public static int resolveByClipType(int type, ClipSizes sizes) {
        return ClipMeta.userDefinedType(type) ? sizes.getSecond() : sizes.getFirst();
    }

    public static int resolveFirst(int type, ClipSizes sizes) {
        return sizes.getFirst();
    }

    public static int resolveSecond(int type, ClipSizes sizes) {
        return sizes.getSecond();
    }

    public static int resolveSecondFallback(int type, ClipSizes sizes) {
        return sizes.getSecond();
    }
}
