/*
 * Exposes a static, replaceable FtVideoClip reference that is set to the FtVideoClip companion
 * instance when the class loads; the setter can swap it.
 */
package com.wellatro.yac.ftvideoclip;

public final class FtVideoClipKt {
    public static final void setFtVideoClipManager( FtVideoClip clip) {
        FtVideoClipManager = clip;
    }

    public static final FtVideoClip getFtVideoClipManager() {
        return FtVideoClipManager;
    }

    /**
     * 视频裁切单例
     */
    public static FtVideoClip FtVideoClipManager;

    static {
        FtVideoClipManager =  FtVideoClip.Companion.getINSTANCE();
    }
}
