/*
 * Holds the shared dependencies a card list needs to render and open items, and opens a tapped
 * article with flags and a template type derived from its data. openArticle takes the template
 * from the card link, falls back to the template of the article's clip, then hands off to
 * ArticleOpener. It shows an error toast on bad data or a failed open. This class only stores the
 * dirty flag and forwards the shown and hidden notifications; callers act on them.
 */
package app.ui.main.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.guanquan.R;

import app.device.DeviceInfo;
import app.feed.holder.MainMenuController;
import app.image.cache.ImageRequestManager;
import app.userhome.ArticleOpener;
import app.util.StringUtils;
import app.util.ToastUtils2;

public class CardRenderer {
    public final Context context;
    public final ZhiyueApplication application;
    public final ImageRequestManager adapter;
    public final LayoutInflater inflater;
    public final ZhiyueModel model;
    public final DeviceInfo screen;
    public final Resources resources;
    public final PushCallback callback;
    public final int layoutType;

    public boolean dirty;

    /**
     * The screen info is read from the application's device info once, at construction; layoutType
     * is forwarded to every ArticleOpener call.
     */
    public CardRenderer(Context context, ZhiyueApplication application,
                        ImageRequestManager adapter, LayoutInflater inflater, ZhiyueModel model, Resources resources, int layoutType, MainMenuController mainMenuController,
                        PushCallback callback) {
        this.context = context;
        this.application = application;
        this.adapter = adapter;
        this.inflater = inflater;
        this.model = model;
        this.resources = resources;
        this.callback = callback;
        this.screen = application.getDeviceInfo();
        this.layoutType = layoutType;
    }

    public ZhiyueApplication getApplication() {
        return application;
    }

    public DisplayMetrics getDisplayMetrics() {
        return screen.getDisplayMetrics();
    }

    public ImageRequestManager getAdapter() {
        return adapter;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public DeviceInfo getScreen() {
        return screen;
    }

    public ZhiyueModel getModel() {
        return model;
    }


    /**
     * Requires meta to be non-null and context to be an Activity, because meta.cardLink is read
     * and context is cast for ArticleOpener. A null atom or article only shows the error toast.
     */
    public void openArticle(CardMetaAtom atom, MainMeta meta) {
        ZhiyueApplication application = ZhiyueApplication.getInstance();
        if (atom == null || atom.getArticle() == null) {
            ToastUtils2.showResource(context, R.string.error_article_data);
            return;
        }
        // Share is on for any nonzero value, while href, commenting and liking are on only for
        // exactly 1; for example, share 2 enables sharing but cmtAble 2 disables commenting.
        boolean href = atom.getArticle().getHref() == 1 ? true : false;
        boolean share = atom.getArticle().getShare() == 0 ? false : true;
        boolean cmtAble = atom.getArticle().getCmtAble() == 1 ? true : false;
        boolean likeAble = atom.getArticle().getLikeAble() == 1 ? true : false;

        int type = ArticleOpener.getTemplateType(meta.cardLink);
        int action = atom.getArticle().getAction();

        // 类型未定时按文章所在栏目的模板确定
        if (type == 0) {
            String clipId = atom.getArticle().getClipId();

            // The article's own clip id wins; the atom's clip meta id is used only when that id is
            // blank.
            if (StringUtils.isBlank(clipId) && atom.getClip() != null && atom.getClip().getMeta() != null) {
                clipId = atom.getClip().getMeta().getId();
            }
            if(StringUtils.hasText(clipId)) {

                ClipMetaList clipMetaList = application.getZhiyueModel().getAppClips();
                ClipMeta clipMeta = clipMetaList == null ? null : clipMetaList.getClip(clipId);

                // If the clip is unknown or the app has no clip list, type stays 0 and the article
                // opens through the application-based path below.
                if (clipMeta != null) {
                    type = ArticleOpener.getTemplateType(CardLink.getType(clipMeta.getTemplate(), application.getDefaultShowType()));
                }
            }
        }

        // Liked-items lists always open through meta.entry, whatever the template type; other
        // lists use the application only when type is still 0.
        if (meta.dataType == IReLoadableMainActivity.DataType.MYLIKE_FEED) {

            if (!ArticleOpener.openArticle((Activity) context, meta.entry, atom, likeAble,share, href, cmtAble, true, true, action,type,layoutType)) {
                ToastUtils2.showResource(context, R.string.error_article_data);
            }
        } else {
            switch (type) {
                case 0:
                    if (!ArticleOpener.openArticle((Activity) context, application, atom, likeAble, share, href, cmtAble, true, true, action,type,layoutType)) {
                        ToastUtils2.showResource(context, R.string.error_article_data);
                    }
                    break;
                default:
                    if (!ArticleOpener.openArticle((Activity)context, meta.entry, atom,  likeAble, share, href, cmtAble, true, true, action,type,layoutType)) {
                        ToastUtils2.showResource(context, R.string.error_article_data);
                    }
                    break;
            }
        }
    }

    public Context getContext() {
        return context;
    }


    public Resources getResources() {
        return resources;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Both notifications do nothing without a callback, so a renderer built with a null callback
     * still works.
     */
    public void notifyStart() {
        if (null != callback) {
            callback.onShown();
        }
    }

    public void notifyEnd() {
        if (null != callback) {
            callback.onHidden();
        }
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
