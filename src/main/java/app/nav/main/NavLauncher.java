/*
 * Builds MainMeta descriptions of a main page and hands each one to MainPageLauncher.launch with
 * the context given at construction. The reloadMain overloads and reloadWithTag build a fresh meta
 * through buildMeta, then add push, tag, extra and category fields on top. reloadFromMeta and
 * reloadClipMeta instead clone an existing meta, mark the copy as reloaded and launch the copy.
 */
package app.nav.main;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;

import app.util.AppLogger;
import app.util.StringUtils;
import app.userhome.MainPageLauncher;

import java.util.List;
import java.util.Map;

public class NavLauncher implements IReLoadableMainActivity {

    public final Context context;

    public NavLauncher(final Context context) {
        this.context = context;
    }

    @Override
    public void reloadMain(final int showType, final String title,
            final DataType type, final String resId, final String logId,
            final String categoryId, final int columnNum,
            final boolean clipSplitType, final boolean showTitle,
            final boolean refreshClipType, final List<ClipMeta.Tag> tags,
            final boolean pushType, final Map<String, String> extra) {
        // Delegates with extraParam and linkName set to null, so neither one is set on the meta.
        reloadMain(showType, title, type, resId, logId, categoryId, columnNum, clipSplitType, showTitle,
                refreshClipType, tags, pushType, extra, null, null);
    }

    /**
     * As above, for a clip opened from a link: extraParam carries the link's params and linkName
     * names the tag the link selects (both left unset when null).
     */
    public void reloadMain(final int showType, final String title,
            final DataType type, final String resId, final String logId,
            final String categoryId, final int columnNum,
            final boolean clipSplitType, final boolean showTitle,
            final boolean refreshClipType, final List<ClipMeta.Tag> tags,
            final boolean pushType, final Map<String, String> extra,
            final String extraParam, final String linkName) {
        // resId goes into buildMeta's categoryId parameter and so becomes the clip id. The
        // categoryId argument is stored separately by setCategoryId below, and refreshClipType is
        // passed on to launch.
        final MainMeta meta = buildMeta(showType, title, type, resId, columnNum, clipSplitType,
                showTitle, refreshClipType, tags, null);
        // This must come after buildMeta, which sets push type to false.
        meta.setPushType(pushType);

        meta.setTag(logId);
        meta.setExtra(extra);
        meta.setCategoryId(categoryId);
        if (extraParam != null) {
            meta.setExtraParam(extraParam);
        }
        if (linkName != null) {
            meta.setSelectedTag(linkName);
        }

        MainPageLauncher.launch(context, meta, refreshClipType);
    }

    /**
     * Fills only the display fields and sets push type to false; callers add tag, extra and
     * category afterwards. It logs the title, show type, data type and clip id at verbose level.
     */
    public MainMeta buildMeta(int showType, String title, DataType type, String categoryId,
            int columnNum, boolean clipSplitType, boolean showTitle, boolean refreshClipType,
            List<ClipMeta.Tag> tags, String discoverRightDesc) {
        AppLogger.logVerbose("GridMenuActivity", "title = " + title);
        AppLogger.logVerbose("GridMenuActivity", "showType = " + showType);
        AppLogger.logVerbose("GridMenuActivity", "dataType = " + type);
        AppLogger.logVerbose("GridMenuActivity", "clipId = " + categoryId);

        MainMeta meta = new MainMeta();
        meta.setTitle(title);
        meta.setDataType(type);
        meta.setShowType(showType);
        meta.setClipId(categoryId);
        meta.setColumnNum(columnNum);
        meta.setClipSplitType(clipSplitType);
        meta.setPushType(false);
        meta.setShowTitle(showTitle);
        meta.setTags(tags);
        meta.setDiscoverRightDesc(discoverRightDesc);
        return meta;
    }

    public void reloadWithTag(final int showType, final String title,
            final DataType type, final String resId, final String logId,
            final String categoryId, final int columnNum,
            final boolean clipSplitType, final boolean showTitle,
            final boolean refreshClipType, final List<ClipMeta.Tag> tags,
            final boolean pushType, final Map<String, String> extra,
            final String sessionId, final String rightDesc) {
        // Builds the meta the same way as reloadMain and also records sessionId. The title given
        // to buildMeta is then replaced by rightDesc, so the meta carries rightDesc as its title.
        MainMeta meta = buildMeta(showType, title, type, resId, columnNum, clipSplitType,
                showTitle, refreshClipType, tags, null);
        meta.setPushType(pushType);
        meta.setTag(logId);
        meta.setExtra(extra);
        meta.setCategoryId(categoryId);
        meta.setSessionId(sessionId);
        meta.setTitle(rightDesc);

        MainPageLauncher.launch(context, meta, refreshClipType);
    }

    public void reloadFromMeta(final MainMeta meta, final String sessionId, final String rightDesc) {
        // Works on a clone rather than the passed meta. The copy is marked reloaded, titled with
        // rightDesc, tagged with sessionId and launched with the copy's own refreshClipType.
        final MainMeta aa = meta.clone();
        aa.setReloaded(true);
        aa.setTitle(rightDesc);
        aa.setTag(sessionId);
        MainPageLauncher.launch(context, aa, aa.refreshClipType);
    }

    /**
     * Relaunches a clone, using title as the session id and rightDesc as the title. When byClick
     * is true the copied tag is dropped, so the fallback below picks the clip's first tag.
     */
    public void reloadClipMeta(MainMeta meta, String title, String rightDesc, boolean byClick) {
        MainMeta aa = meta.clone();
        aa.setReloaded(true);
        aa.setSessionId(title);
        aa.setTitle(rightDesc);
        if (byClick) {
            aa.setTag(null);
        }
        // Fall back to the clip's first tag when no tag is set
        if (StringUtils.isBlank(aa.getTag())) {
            // The lookup uses the original meta's clip id. If the model or that clip is missing,
            // the tag is left blank.
            ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
            if (zhiyueModel != null) {
                ClipMeta clipMeta = zhiyueModel.getAppClips().getClip(meta.getClipId());
                if (clipMeta != null) {
                    aa.setTag(clipMeta.getFirstTagR());
                }
            }
        }
        MainPageLauncher.launch(context, aa, aa.refreshClipType);
    }
}
