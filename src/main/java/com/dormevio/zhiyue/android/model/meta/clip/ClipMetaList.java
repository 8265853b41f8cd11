package com.dormevio.zhiyue.android.model.meta.clip;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's clips in menu order, with lookups for the clips some screens need by kind.
 * The fixed clips are the ones shown in the bottom navigation (showType 1); the more page
 * lists all the others.
 */
public class ClipMetaList extends ArrayList<ClipMeta> {
    public static final int TYPE_CONTRIB = 4;
    public static final int TYPE_CHATTING = 6;
    public static final int TYPE_SECOND_HAND = 36;
    public static final int TYPE_MUTUAL = 38;
    public static final int TYPE_ZENNETRA = 39;
    public static final int TYPE_EXPERT = 41;
    public static final int TYPE_JOB = 46;
    public static final int SHOW_TYPE_FIX = 1;
    public boolean dot;
    public boolean collect;

    /** Column types of the clips looked up by kind. */
    /** showType of a clip placed in the bottom navigation. */

    /** The list shows a red dot for new items. */
    /** The list was loaded for the favourites menu. */

    public ClipMetaList() {
    }

    public ClipMetaList(List<ClipMeta> clips, boolean dot, boolean collect) {
        super(clips);
        this.dot = dot;
        this.collect = collect;
    }

    public ClipMeta getClip(String id) {
        if (id == null) {
            return null;
        }
        for (ClipMeta clip : this) {
            if (clip != null && id.equals(clip.getId())) {
                return clip;
            }
        }
        return null;
    }

    public String getClipName(String id) {
        ClipMeta clip = getClip(id);
        return clip == null ? "" : clip.getName();
    }

    private ClipMeta byType(int columnType) {
        for (ClipMeta clip : this) {
            if (clip != null && clip.getColumnType() == columnType) {
                return clip;
            }
        }
        return null;
    }

    private String titleOf(int columnType) {
        ClipMeta clip = byType(columnType);
        return clip == null ? null : clip.getName();
    }

    public ClipMeta getMutualClip() {
        return byType(TYPE_MUTUAL);
    }

    public ClipMeta getZenneTraClip() {
        return byType(TYPE_ZENNETRA);
    }

    public ClipMeta getExpertClipMeta() {
        return byType(TYPE_EXPERT);
    }

    public ClipMeta getJobClipMeta() {
        return byType(TYPE_JOB);
    }

    public ClipMeta getSecondHandClip() {
        return byType(TYPE_SECOND_HAND);
    }

    public String getChattingTitle() {
        return titleOf(TYPE_CHATTING);
    }

    public String getContribTitle() {
        return titleOf(TYPE_CONTRIB);
    }

    public List<ClipMeta> getFixClip() {
        List<ClipMeta> fixed = new ArrayList<>();
        for (ClipMeta clip : this) {
            if (clip != null && clip.getShowType() == SHOW_TYPE_FIX) {
                fixed.add(clip);
            }
        }
        return fixed;
    }

    public List<ClipMeta> getMoreClip() {
        List<ClipMeta> more = new ArrayList<>();
        for (ClipMeta clip : this) {
            if (clip != null && clip.getShowType() != SHOW_TYPE_FIX) {
                more.add(clip);
            }
        }
        return more;
    }

}
