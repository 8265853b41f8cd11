/*
 * Binds one mutual-help article row in a feed list and wires its taps to opening the article or
 * sharing it. The constructor captures the child views once through bindViews, and each bind call
 * fills them from a VoArticleDetail and its MixFeedItemBvo: creator name and avatar, reply count,
 * a pinned label, the title and a type tag. Binding also installs fresh click listeners, so the
 * article and item captured by the latest bind are what the handlers act on. The ask area routes
 * through shareArticle to showShareDialog, which builds share info from the article's social-share
 * data before showing the share list.
 */
package app.feed.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualTagsBean;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.comment.MixFeedItemViewFactory;
import app.feed.ui.FeedItemBinder;
import app.filter.ImageLoader2;
import app.share.ShareItem;
import app.share.ShareTargetList;
import app.ui.widget.DialogHelper;
import app.util.ActivityUtil;
import app.util.ArticleJumper;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;

import java.util.List;
import java.util.Map;

/**
 * Implements FeedItemBinder, so the feed can bind this row through bind with a context, a feed
 * item and a user.
 */
public class MutualHelpFeedHolder extends FeedItemBaseHolderView implements FeedItemBinder {

    /**
     * Log tag passed to AppLogger when binding throws.
     */
    public final String tag = "FeedItmeMutualHelpHolderView";
    public View itemView;
    public TextView nameView;
    public TextView typeView;
    public TextView nameBaseView;
    public TextView titleView;
    public TextView dingView;
    public TextView numberView;
    public LinearLayout askLayout;
    public LinearLayout answerLayout;
    public RoundImageView avatarView;
    public View rootView;
    public View dividerView;
    public View dividerBoldView;
    public Activity activity;

    /**
     * The activity is stored before bindViews, and the application singleton is prepared before
     * any view lookup happens.
     */
    public MutualHelpFeedHolder(View itemView, Activity activity) {
        this.activity = activity;
        ZhiyueApplication.getInstance().prepare();
        bindViews(itemView);
    }

    /**
     * Every bind method dereferences these fields, so this lookup must run before any binding; a
     * missing id leaves the matching field null.
     */
    public final void bindViews(View itemview) {
        itemView = itemview;
        rootView = itemview.findViewById(R.id.lmhi_root);
        avatarView = (RoundImageView) itemview.findViewById(R.id.ilmm_riv_avatar);
        nameView = (TextView) itemview.findViewById(R.id.lmhi_tv_name);
        nameBaseView = (TextView) itemview.findViewById(R.id.lmhi_tv_name_base);
        typeView = (TextView) itemview.findViewById(R.id.lmhi_tv_type);
        titleView = (TextView) itemview.findViewById(R.id.lmhi_tv_title);
        dingView = (TextView) itemview.findViewById(R.id.lmhi_tv_ding);
        numberView = (TextView) itemview.findViewById(R.id.lmhi_tv_number);
        askLayout = (LinearLayout) itemview.findViewById(R.id.lmhi_ll_ask);
        answerLayout = (LinearLayout) itemview.findViewById(R.id.lmhi_ll_answer);
        dividerView = itemview.findViewById(R.id.lmhi_lin);
        dividerBoldView = itemview.findViewById(R.id.lmhi_lin_blod);
    }

    /**
     * Passes a null listener, so taps only open the article and report to no listener.
     */
    public void bindMutualHelp(View containView, final VoArticleDetail article,
                               FeedInfoBvo feedInfo, final MixFeedItemBvo item, final MixFeedItemViewFactory.FeedConfig config) {
        bindMutualHelpData(containView, article, feedInfo, item, config, null);
    }

    public void bindMutualHelpData(View containView, final VoArticleDetail article,
                                   FeedInfoBvo feedInfo, final MixFeedItemBvo item, final MixFeedItemViewFactory.FeedConfig config, final MixFeedItemViewFactory.ItemActionListener listener) {
        // Any exception thrown during binding is caught and logged, so a bad article leaves the
        // row partly bound instead of crashing the list.
        try {
            if (null != article) {

                UserInfo info = article.getCreator();
                if (null != info) {
                    nameView.setText(info.getName());
                    ImageLoader2.getInstance().displayImageDefault(info.getAvatar(), avatarView);
                }
                if (item != null) {

                    // A card flagged as bottom-rounded gets the bottom background; otherwise the
                    // top background is chosen from the item's list position.
                    if (item.isCardViewBottomRound())
                        setBottomBackground(rootView);
                    else
                        setTopRoundBackground(rootView, item.getPostion(), item);
                }
                // Reply count comes from the article's free-form data map under the key
                // "replyCount", not from a typed field.
                Map<String, String> datas = article.getData();
                if (datas != null) {
                    numberView.setText(datas.get("replyCount"));
                }
                // A positive pin value shows the pinned label and indents the title's first line
                // by 36dp so it starts after that label; at a density of 2.0 that indent is 72px.
                if (article.getPin() > 0) {
                    dingView.setVisibility(View.VISIBLE);
                    ViewUtils.setTextIndent(titleView, article.getTitle(), DensityUtils.dp2px(activity, 36.0F));
                } else {
                    dingView.setVisibility(View.GONE);
                    titleView.setText(article.getTitle());
                }


                List<MutualTagsBean> tagss = article.getTags();
                // With no tags, both the tag text and its companion view are hidden.
                if (tagss != null && tagss.size() > 0) {
                    typeView.setVisibility(View.VISIBLE);
                    int tagsSize = tagss.size();
                    // show the first tag flagged as a type tag
                    for (int i = 0; i < tagsSize; i++) {
                        MutualTagsBean tag = tagss.get(i);
                        if (tag != null && tag.getIsTag() == 1) {
                            typeView.setText(tag.getName());
                            nameBaseView.setVisibility(View.VISIBLE);
                            break;
                        }
                        typeView.setText("");
                        nameBaseView.setVisibility(View.GONE);
                    }
                } else {
                    nameBaseView.setVisibility(View.GONE);
                    typeView.setVisibility(View.GONE);
                }
            }

            // Both divider views end up hidden whichever branch runs.
            if (config != null && "help".equals(config.getExtraText())) {
                dividerView.setVisibility(View.GONE);
                dividerBoldView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.GONE);
                dividerBoldView.setVisibility(View.GONE);
            }

            // The answer area and the whole row do the same thing: they open the article through
            // ArticleJumper with this item's config, then notify the listener if there is one.
            answerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instrumentation enter and exit calls bracket each handler's body.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    new ArticleJumper(activity, item, config).openArticle(article);
                    if (listener != null) {
                        listener.onItemAction(item);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The ask area shares the article instead of opening it.
            askLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    shareArticle(MutualHelpFeedHolder.this, article);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    new ArticleJumper(activity, item, config).openArticle(article);
                    if (listener != null) {
                        listener.onItemAction(item);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } catch (Exception e) {
            AppLogger.logWarning(tag, "setMutualHelpData error " ,  e);
        }
    }

    /**
     * Static entry point that forwards to the given holder's instance method.
     */
    public static void shareArticle(final MutualHelpFeedHolder holder, VoArticleDetail art) {
        holder.showShareDialog(art);
    }

    public final void showShareDialog(VoArticleDetail voDetail) {
        // Returns without any feedback when there is no activity or article.
        if (activity == null || voDetail == null) {
            return;
        }
        // A share flag of 0 blocks sharing and shows a centered toast instead of the dialog.
        if (voDetail.getShare() == 0) {
            ToastUtils2.showCenteredText(activity, "本帖暂不支持分享");
            return;
        }
        ShareInfo shareInfo = null;
        List<ImageInfo> shareImages = null;
        String weiboDesc = "";
        // Share info and the Weibo description are filled only when the article carries
        // social-share data; otherwise the description stays empty.
        if (voDetail != null && voDetail.getSocialShare() != null) {
            shareImages = ShareInfo.toImageInfos(voDetail.getSocialShare().getImage());
            shareInfo = new ArticleShareInfo("", voDetail.getSocialShare().getTitle(), voDetail.getId(),
                    voDetail.getItemId(), voDetail.getSocialShare().getDesc(), 0,
                    voDetail.getSocialShare().getUrl(), shareImages, null, ZhiyueApplication.getInstance().getAppConfig().getAppName());
            weiboDesc = voDetail.getSocialShare().getWeiboDesc();
        }
        // Only the first share image is used: its id is resolved to a URL by the application's
        // image fetcher and set as the share image.
        if (shareImages != null && !shareImages.isEmpty()) {
            String url;
            ImageInfo image = shareImages.get(0);
            url = ZhiyueApplication.getInstance().getImageFetcher().getImageUrl(image.getImageId(), image);
            shareInfo.setImageUrl(url);
        }
        // The share targets are built for this activity and shown in a share list dialog that uses
        // the activity's layout inflater.
        List<ShareItem> shareTargets = new ShareTargetList(activity).getUxShareTargets();
        DialogHelper.showShareListWithSequence(ZhiyueApplication.getInstance(),
                activity,
                ActivityUtil.getActivity(activity).getLayoutInflater(), shareTargets, shareInfo, 0, null,
                null, 1, false, "", weiboDesc);
    }

    @Override
    public void bind(Context cxt, MixFeedItemBvo feedItem, User user) {
        // The context must be an Activity, because the cast throws otherwise. The null config
        // passed here means ArticleJumper receives no config.
        this.activity = (Activity) cxt;
        bindMutualHelp(null, feedItem.getArticle(), feedItem.getFeedInfo(), feedItem, null);
    }

    @Override
    public void bindUser(Context cxt, User user) {
    }
}
