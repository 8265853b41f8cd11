/*
 * Wraps a ClipMeta in a final field and reports its column type as the holder's type.
 */
package app.clip.model;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

public class ClipMetaHolder {
    public final ClipMeta clipMeta;

    public ClipMetaHolder(ClipMeta meta) {
        clipMeta = meta;
    }

    public ClipMeta getClipMeta() {
        return clipMeta;
    }

    public int getType() {
        return clipMeta.getColumnType();
    }
}
