/*
 * Binds each VoArticleDetail row of the Dongtai list to its
 * DongtaiListController.DongtaiViewHolder and wires every click on that row. onItemClick builds an
 * Article from the detail, then fills the text, header, vote page, agree, comment, share and media
 * areas in turn. It hands the built Article to the agree and share listeners, and shareArticle,
 * shareGrab and openDetail serve as click targets. The binder keeps no row state of its own: it
 * reads and writes the controller given to the constructor (activity, model, listener, linkHelper,
 * shareHelper) and builds the vote link text through that controller's buildVideoText and
 * buildImageText.
 */
package app.feed.ui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.http.SslError;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUser;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.transform.ArticleAbstractTransform;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.GrabShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.article.likeview.ArticleAgreeUsersActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.filter.ImageLoader2;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.nav.main.NavLauncher;
import app.menu.action.MenuAction;
import app.article.action.ArticleLikeAction;
import app.task.UserActionLogger;
import app.ui.widget.DialogHelper;
import app.ui.widget.SpanClickMovement;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.share.ShareItem;
import app.share.ShareTargetList;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor stores the controller, and every listener below reaches the activity, model and
 * helpers through that controller.
 */
public class DongtaiItemBinder extends ItemClickAdapter<VoArticleDetail> {

    /**
     * Owning controller. shareArticle and shareGrab write shareHelper back to it lazily, so one
     * share target list serves every row of that controller.
     */
    private final DongtaiListController outer;

    public DongtaiItemBinder(DongtaiListController outer) {
        this.outer = outer;
    }

    /**
     * Despite its name, this does the full bind of one row. After super.bindItem, the row click
     * opens the detail, and the rest of the method fills the holder from detail. pos is read only
     * by the row click, for its statistics stamp.
     */
    @Override
    public void onItemClick(final View v, final VoArticleDetail detail, GenericListController.ItemPosition pos) {
        super.bindItem(v, detail);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail(detail, false);
                // The entry type is VIPCENTER_OTHER when the creator's user id equals the
                // logged-in user's id, and USER_ACTIVITYS otherwise; a missing creator compares as
                // the empty string.
                UserInfo userInfo = detail.getCreator();
                // 列表点击埋点
                ViewArticleCommiter.OtherEntry pt = StringUtils.nullSafeEquals(userInfo != null ? userInfo.getUserId() : "", ZhiyueApplication.getInstance().getZhiyueModel().getUserId()) ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER : ViewArticleCommiter.OtherEntry.USER_ACTIVITYS;
                // The stamp records the item id, the row position and the category type from
                // getCatType before StatisticalUtil.commit sends it.
                ViewArticleCommiter.ViewArticleStamp info = ViewArticleCommiter.otherEntryStamp(pt, detail.getItemId(), pos
                        .getPosition(), ViewArticleCommiter.getCatType(detail));
                StatisticalUtil.commit(info);
            }
        });
        /**
         *  Bind 操作
         */
        DongtaiListController.DongtaiViewHolder holder = (DongtaiListController.DongtaiViewHolder) v.getTag();
        Article article = null;
        // A failure while building the article or setting the summary is printed and the content
        // text and expand link are cleared. The article
        // stays null, the rest of the row still binds, and sharing then shows the not-supported
        // toast.
        try {
            HtmlParserImpl htmlParser = ZhiyueApplication.getInstance().getHtmlParser();
            // ArticleBuilder.make takes the detail, a summary transform sized by the app's HTML
            // parser, the parser itself and the model's maximum article image width; its
            // getSummary is the text shown below.
            article = ArticleBuilder.make(detail, new ArticleAbstractTransform(htmlParser.getSize(), htmlParser), htmlParser, ZhiyueApplication.getInstance().getZhiyueModel().getMaxArticleImageWidth());
            // Vote posts get the summary plus a clickable link. A vote with videos gets the video
            // link, a vote with images but no videos gets the image link, and anything else shows
            // the plain summary. Videos are checked first, so a vote post with both videos and
            // images gets only the video link.
            if (!TextUtils.isEmpty(detail.getVoteUrl()) && null != detail.getVideos() && detail.getVideos().size() > 0) {
                AppLogger.logVerbose("OtherCenterDongtaiListController:", "投票且视频不为空");
                // buildVideoText receives the built summary and the detail, whose first video's
                // mp4 becomes the link target.
                SpannableStringBuilder videoBuilder = outer.buildVideoText(outer.activity, article.getSummary(), detail);
                holder.contentView.setText(videoBuilder);
                holder.contentPartView.setText(videoBuilder);

                // The built text carries ClickableSpans, and a TextView only dispatches taps to
                // them with a movement method set, so both views get one.
                holder.contentView.setMovementMethod(SpanClickMovement.getInstance());
                holder.contentPartView.setMovementMethod(SpanClickMovement.getInstance());


            } else if (!TextUtils.isEmpty(detail.getVoteUrl()) && null != detail.getImageIds() && detail.getImageIds().size() > 0) {
                AppLogger.logVerbose("OtherCenterDongtaiListController:", "投票且图片不为空");
                // buildImageText links to the detail's first image id.
                SpannableStringBuilder imageBuilder = outer.buildImageText(outer.activity, article.getSummary(), detail);
                holder.contentView.setText(imageBuilder);
                holder.contentPartView.setText(imageBuilder);

                holder.contentView.setMovementMethod(SpanClickMovement.getInstance());
                holder.contentPartView.setMovementMethod(SpanClickMovement.getInstance());


            } else {
                AppLogger.logVerbose("OtherCenterDongtaiListController:", "无投票");
                holder.contentView.setText(article.getSummary());
                holder.contentPartView.setText(article.getSummary());
            }
            // Both text views are measured against the screen width (AT_MOST) with unbounded
            // height, so their heights can be compared before layout.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            holder.contentView.measure(widthMeasureSpec, heightMeasureSpec);
            holder.contentPartView.measure(widthMeasureSpec, heightMeasureSpec);
            // The expand link shows only when the full view measures taller than the partial one;
            // equal heights hide it.
            if (holder.contentView.getMeasuredHeight() > holder.contentPartView.getMeasuredHeight()) {
                holder.expandView.setVisibility(View.VISIBLE);
            } else {
                holder.expandView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            holder.contentView.setText("");
            holder.contentPartView.setText("");
            holder.expandView.setVisibility(View.GONE);
        }
        // Final copy so the agree and share listeners can capture the article built above, or null
        // when building threw.
        final Article boundArticle = article;
        // Second-hand info reads only detail, so it binds whether or not the article was built.
        bindSecondHand(holder, detail);
        String title = detail.getTitle();
        // A blank title hides the title view instead of leaving empty space.
        if (StringUtils.isBlank(title)) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(title);
        }
        // The creator may be null, and the name then falls back to the empty string.
        holder.nameView.setText(detail.getCreator() == null ? "" : detail.getCreator().getName());
        // The article time is multiplied by 1000L to give the milliseconds formatRelativeTime
        // takes, and the long literal keeps the product in long arithmetic.
        holder.createDateView.setText(DateUtils.formatRelativeTime(detail.getArticleTime() * 1000L));


        // The format puts the clip name after a three-character prefix (two characters and a
        // space), so the color span from index 2 to the end tints the space and the clip name; for
        // clip name "AB" the string has length 5 and the span is [2, 5).
        final String articleFromStr = String.format("来自 %1$s", detail.getClipName());
        SpannableString articleFromSpa = new SpannableString(articleFromStr);
        articleFromSpa.setSpan(new ForegroundColorSpan(outer.activity.getResources().getColor(R.color.iOS7_a__district)), 2, articleFromStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.fromView.setText(articleFromSpa);

        holder.fromView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clip is looked up by id in the model's app clips at click time, not at bind
                // time, and handed to MenuAction.onClipClicked with true.
                ClipMeta clipMeta = outer.model.getAppClips().getClip(detail.getClipId());
                NavLauncher navLauncher = new NavLauncher(outer.activity);
                MenuAction action = new MenuAction(outer.activity, navLauncher);
                action.onClipClicked(clipMeta, true);
            }
        });

        /**
         * 设置头像
         */
        if (detail.getCreator() != null
                && StringUtils.hasText(detail.getCreator().getAvatar())) {
            // The avatar loads only when a creator exists and its avatar text is non-empty;
            // otherwise the fixed default drawable replaces whatever the view showed.
            ImageLoader2.getInstance().displayAvatar(detail.getCreator().getAvatar(), holder.avatarView, ImageLoader2.getDefaultAvatarPlaceholder());
        } else {
            holder.avatarView.setImageResource(R.drawable.default_avatar_ios7);
        }
        /**
         * 处理投票
         */
        if (TextUtils.isEmpty(detail.getVoteUrl())) {
            // Without a vote URL the web view is hidden and nothing is loaded into it.
            holder.voteWebView.setVisibility(View.GONE);
        } else {
            // JavaScript is enabled and JsWebView.init runs before the client is set and the URL
            // loads. Every override in the client only delegates to JsWebViewClient.
            holder.voteWebView.getSettings().setJavaScriptEnabled(true);
            holder.voteWebView.setVisibility(View.VISIBLE);
            holder.voteWebView.init();
            holder.voteWebView.setWebViewClient(new JsWebView.JsWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    return super.shouldOverrideUrlLoading(webView, url);
                }

                @Override
                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                    super.onPageStarted(webView, url, favicon);
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                }
            });
            // The vote page loads with the application's web headers.
            holder.voteWebView.loadUrl(detail.getVoteUrl(), ZhiyueApplication.getInstance().getWebHeaders());
        }
        /**
         * agree
         */
        bindAgreeInfo(holder, detail.getStat().getAgrees(), detail.getAgreeUsers(), detail.getStat().getComments());
        // The first icon comes from the detail's agreed flag; after a toggle, the listener sets it
        // from actionLike instead.
        if (detail.isAgreed()) {
            holder.agreeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.agree_icon_down, 0, 0, 0);
        } else {
            holder.agreeView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.agree_icon, 0, 0, 0);
        }
        holder.agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a new ArticleLikeAction and calls toggleLike on boundArticle
                // with "0" as its second argument.
                new ArticleLikeAction(outer.activity, outer.model, null, new ArticleLikeAction.LikeListener() {
                    @Override
                    public void onLikeResult(boolean actionLike, LikeResult likeResult, Article article) {
                        // The result first re-enables the view that onBegin disabled, so only one
                        // toggle per row runs at a time. It then redraws the agree row from the
                        // returned article's agree count and users, keeping the comment count from
                        // detail.
                        holder.agreeView.setClickable(true);
                        if (outer.listener!=null){
                            outer.listener.onActionFinished();
                        }
                        List<AgreeUser> agreeUsers = article.getAgreeUsers();
                        int agreementCount = article.getStat().getAgrees();
                        bindAgreeInfo(holder, agreementCount, agreeUsers, detail.getStat().getComments());
                        // The icon follows actionLike from the result, not detail.isAgreed(),
                        // which this listener does not update.
                        if (actionLike) {
                            holder.agreeView
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.agree_icon_down, 0, 0, 0);
                        } else {
                            holder.agreeView.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.agree_icon, 0, 0, 0);

                        }
                    }

                    @Override
                    public void onBegin() {
                        // The agree view stays unclickable until onLikeResult runs, and the
                        // controller's PlaybackCallback, if any, is told that an action started.
                        holder.agreeView.setClickable(false);
                        if (outer.listener!=null){
                            outer.listener.onActionStarted();
                        }
                    }
                }).toggleLike(boundArticle, "0");
            }
        });

        // The avatar strip opens the list of users who agreed, keyed by the detail's id.
        holder.agreesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点赞用户
                ArticleAgreeUsersActivity.start(outer.activity, detail.getId(), 0);
            }
        });
        /**
         * 评论
         */
        int commentCount = detail.getStat().getComments();
        // Zero comments shows the plain label and hides both the inline list and the more link.
        if (commentCount == 0) {
            holder.commentsView.setText("评论");
            holder.commentsListView.setVisibility(View.GONE);
            holder.moreCommentsView.setVisibility(View.GONE);
        } else {
            holder.commentsView.setText(String
                    .valueOf(commentCount));

            holder.commentsListView.setVisibility(View.VISIBLE);
            // CommentListAdapter shows at most three comments, so the more link below appears only
            // when the stat count goes past three. The count comes from the stat, while the rows
            // come from detail.getComments().
            holder.commentsListView.setAdapter(outer.new CommentListAdapter(detail.getComments()));


            if (commentCount > 3) {
                holder.moreCommentsView.setVisibility(View.VISIBLE);
            } else {
                holder.moreCommentsView.setVisibility(View.GONE);
            }
        }
        holder.commentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳轉到評論
                openDetail(detail, true);
            }
        });
        /**
         * 点击查看剩余的评论 (与跳转到评论一致)
         */
        holder.moreCommentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail(detail, true);

            }
        });
        /**
         * 分享
         */
        int shareCount = detail.getStat().getShares();
        // A zero share count shows the plain label instead of a number.
        if (shareCount == 0) {
            holder.shareView.setText("分享");
        } else {
            holder.shareView.setText(String.valueOf(shareCount));
        }
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs a built article whose share flag is non-zero. Category 7 goes
                // through shareGrab, and every other category goes through shareArticle.
                if (boundArticle == null || boundArticle.getShare() == 0) {
                    ToastUtils2.showCenteredText(outer.activity, "本帖暂不支持分享");
                    return;
                }
                if (boundArticle.getCat() == 7) {
                    shareGrab(boundArticle);
                } else {
                    shareArticle(boundArticle);
                }
            }
        });
        /**
         *视频
         */
        List<VideoBvo> videos = detail.getVideos();
        // A missing, empty or null first video leaves the images to decide the media area;
        // otherwise the first video's cover and mp4 decide it.
        if (videos == null || videos.size() == 0 || videos.get(0) == null) {
            holder.videoMaskView.setVisibility(View.GONE);
            List<String> images = detail.getImageIds();
            if (images != null && images.size() > 0) {
                // With a vote URL the images are reached from the image link in the content text,
                // so the grid and the single image are both hidden.
                if ((TextUtils.isEmpty(detail.getVoteUrl()))) {
                    // Two or more images use the grid, whose adapter shows at most nine; exactly
                    // one image uses the single image view.
                    if (images.size() > 1) {
                        holder.picsGridView.setVisibility(View.VISIBLE);
                        holder.onePicView.setVisibility(View.GONE);
                        holder.picsGridView.setAdapter(outer.new ImageGridAdapter(images));
                    } else {
                        holder.picsGridView.setVisibility(View.GONE);
                        holder.onePicView.setVisibility(View.VISIBLE);
                        holder.votePicLayout.setVisibility(View.GONE);
                        ImageLoader2.getInstance().displayImageMedium(images.get(0), holder.onePicView, ImageLoader2.getFailedImagePlaceholder());
                        final List<String> imageList = images;
                        holder.onePicView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each image id resolves to a URL sized to the device width
                                // (height argument 0), and the viewer opens at index 0.
                                List<String> list = new ArrayList<String>();
                                for (String imageId : imageList) {
                                    list.add(ApiUrls.resolveResizedImageUrl(imageId, ZhiyueApplication.getInstance().getDeviceInfo().getMetrics().widthPixels, 0));
                                }
                                ImgViewerActivityFactory.start(outer.activity, list, 0, null, null, null, false);
                            }
                        });

                    }
                } else {
                    holder.picsGridView.setVisibility(View.GONE);
                    holder.onePicView.setVisibility(View.GONE);
                    holder.votePicLayout.setVisibility(View.GONE);
                }
            } else {
                holder.picsGridView.setVisibility(View.GONE);
                holder.onePicView.setVisibility(View.GONE);
            }
        } else {
            // Only the first video is used: its cover image and its mp4 URL.
            String imageUrl = videos.get(0).getImage();
            String mp4Url = videos.get(0).getMp4();
            if (TextUtils.isEmpty(detail.getVoteUrl())) {
                ImageLoader2.getInstance().displayImageMedium(imageUrl, holder.onePicView, ImageLoader2.getFailedImagePlaceholder());
                if (!TextUtils.isEmpty(mp4Url)) {
                    final String videoUrl = mp4Url;
                    holder.onePicView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same entry rule as the row click, but the stamp is built with "o"
                            // and no position before the preview starts.
                            ViewArticleCommiter.OtherEntry pt = StringUtils.nullSafeEquals(null != detail.getCreator() ? detail.getCreator().getUserId() : "", ZhiyueApplication.getInstance().getZhiyueModel().getUserId()) ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER : ViewArticleCommiter.OtherEntry.USER_ACTIVITYS;
                            ViewArticleCommiter.ViewArticleStamp info = ViewArticleCommiter.buildOtherEntryStamp("o", pt, detail.getItemId(), ViewArticleCommiter.getCatType(detail));
                            StatisticalUtil.commit(info);
                            VideoPreviewActivity.startPreview(outer.activity, videoUrl);
                        }
                    });
                } else {
                    // With no mp4 the cover still shows, and an empty listener replaces any
                    // earlier one so that a tap does nothing.
                    holder.onePicView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }

                // The cover goes into onePicView with the video mask shown over it, and the grid
                // is hidden.
                holder.picsGridView.setVisibility(View.GONE);
                holder.onePicView.setVisibility(View.VISIBLE);
                holder.videoMaskView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(mp4Url)) {
                holder.picsGridView.setVisibility(View.GONE);
                holder.onePicView.setVisibility(View.GONE);
                holder.votePicLayout.setVisibility(View.GONE);
                holder.voteVideoLayout.setVisibility(View.GONE);
                holder.videoMaskView.setVisibility(View.GONE);
            } else {
                holder.picsGridView.setVisibility(View.GONE);
                holder.onePicView.setVisibility(View.GONE);
                holder.votePicLayout.setVisibility(View.GONE);
                holder.voteVideoLayout.setVisibility(View.GONE);
                holder.videoMaskView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the second-hand block only for category 9 posts whose trade type is TRADE_TYPE_SELL;
     * any other post hides the block. A sale price of 0 shows the 免费 label, a negative price shows
     * the 面议 label, and a positive price gets the yuan-sign prefix. An original price of zero or
     * less clears the original-price field.
     */
    public final void bindSecondHand(DongtaiListController.DongtaiViewHolder dvh, VoArticleDetail dvo) {
        if (dvo.getCat() != 9) {
            dvh.secondHandInfoLayout.setVisibility(View.GONE);
            return;
        } else {
            ArticleBvo.SecondHand secondHand = dvo.getSecondHand();
            if (secondHand.getTradeType() == ArticleBvo.SecondHand.TRADE_TYPE_SELL) {
                dvh.secondHandInfoLayout.setVisibility(View.VISIBLE);
                // The strike-through is set on the view's paint, so it applies to whatever text
                // the original-price view shows.
                dvh.secondHandOriginPriceView.getPaint().setStrikeThruText(true);
                if (secondHand.getSalePrice() == 0)
                    dvh.secondHandPriceView.setText("免费");
                else if (secondHand.getSalePrice() < 0)
                    dvh.secondHandPriceView.setText("面议");
                else
                    dvh.secondHandPriceView.setText(String.format("￥%1$s", secondHand.getSalePrice()));
                if (secondHand.getOldPrice() <= 0)
                    dvh.secondHandOriginPriceView.setText("");
                else
                    dvh.secondHandOriginPriceView.setText(String.format("￥%1$s", secondHand.getOldPrice()));
                // Quality levels are 1-based. Level 0 hides the label, and level n shows entry n-1
                // of R.array.quality_level, so level 2 reads index 1.
                if (secondHand.getQualityLevel() == 0) {
                    dvh.qualityLevelView.setVisibility(View.GONE);
                } else {
                    dvh.qualityLevelView.setVisibility(View.VISIBLE);
                    dvh.qualityLevelView.setText(outer.activity.getResources().getStringArray(R.array.quality_level)[secondHand.getQualityLevel() - 1]);

                }
            } else {
                dvh.secondHandInfoLayout.setVisibility(View.GONE);

                return;
            }
        }
    }

    /**
     * Sets the agree label and avatar strip from a count and a user list. onItemClick calls it
     * with the detail's stats, and the like listener calls it again with the toggled article's
     * values. A count of 0 shows the plain label and hides the strip, and null agreeUsers gives an
     * empty avatar list.
     */
    public final void bindAgreeInfo(DongtaiListController.DongtaiViewHolder holder, int agreementCount, List<AgreeUser> agreeUsers, int commentCount) {
        if (agreementCount == 0) {
            holder.agreeView.setText("点赞");
            holder.agreesLayout.setVisibility(View.GONE);
        } else {
            holder.agreeView.setText(String.valueOf(agreementCount));
            holder.agreesLayout.setVisibility(View.VISIBLE);
            List<String> avatars = new ArrayList<String>();
            if (agreeUsers != null) {
                for (AgreeUser agreeUser : agreeUsers) {
                    avatars.add(agreeUser.getAvatar());
                }
            }
            // The count has its own view (agreesCountView), so the avatar row shows none.
            holder.agreeImagesLayout.setAvatars(avatars, 0, 7);
            // Above seven agrees the text count is hidden. From one to seven it shows the count
            // with the 人赞过 suffix, so 5 gives 5人赞过.
            if (agreementCount > 7) {
                holder.agreesCountView
                        .setVisibility(View.GONE);
            } else {
                holder.agreesCountView
                        .setVisibility(View.VISIBLE);
                holder.agreesCountView
                        .setText(String.format("%1$s人赞过",
                                agreementCount));
            }

        }
    }

    /**
     * 分享信息--文章
     */
    public final void shareArticle(Article article) {
        // The article's content images become the share images. The first one, if any, also
        // supplies the single preview URL through the image fetcher.
        List<ImageInfo> imageList = article.getContent().getImageInfos();
        String shareTitle = getShareTitle(article);

        ShareInfo shareInfo = new ArticleShareInfo(
                "",
                shareTitle, /* title */
                article.getId(), //articelid
                article.getItemId(),//itemid
                article.getShareText(),
                0,
                article.getShareUrl(), /* shareUrl */
                imageList /* images */,
                null,
                ZhiyueApplication.getInstance().getAppParams().getIdentity()
        );
        if (imageList != null && !imageList.isEmpty()) {
            ImageInfo image = imageList.get(0);
            shareInfo.setImageUrl(
                    ZhiyueApplication
                            .getInstance()
                            .getImageFetcher()
                            .getImageUrl(image.getImageId(),
                                    image));
        }
        // The share target list is created on first use and kept on the controller, so later
        // shares from any row reuse it.
        if (outer.shareHelper == null) {
            outer.shareHelper = new ShareTargetList(outer.activity);
        }
        List<ShareItem> targets = outer.shareHelper.getTargets();
        // The Weibo text is passed to the dialog separately from the general share text already
        // held in shareInfo.
        DialogHelper.showShareListWithSequence(
                ZhiyueApplication.getInstance(),
                outer.activity,
                outer.activity.getLayoutInflater(), targets, shareInfo, 0, null,
                null, 1, false, "", article.getWeiboShareText());
    }

    /**
     * 获取文章分享标题
     */
    private String getShareTitle(Article article) {
        // Order of preference: a present social-share object's title, used even when that title is
        // empty; then a non-blank article title; then the fixed 动态 title.
        String shareTitle = null;
        if (article.getSocialShare() != null) {
            shareTitle = article.getSocialShare().getTitle();
        } else if (StringUtils.hasText(article.getTitle())) {
            shareTitle = article.getTitle();
        } else {
            shareTitle = "动态";
        }

        return shareTitle;
    }

    /**
     * 分享信息--Grab
     */
    public final void shareGrab(Article article) {
        // Same image handling as shareArticle, but the title comes from the article's own share
        // title and the dialog is the titled variant.
        List<ImageInfo> imageList = article.getContent().getImageInfos();
        ShareInfo shareInfo = new GrabShareInfo(
                article.getShareTitle(), /* title */
                article.getId(),
                article.getShareText(),
                0,
                article.getShareUrl(), /* shareUrl */
                imageList /* images */,
                ZhiyueApplication.getInstance().getAppParams().getIdentity(),
                false);
        if (imageList != null && !imageList.isEmpty()) {
            ImageInfo image = imageList.get(0);
            shareInfo.setImageUrl(
                    ZhiyueApplication
                            .getInstance()
                            .getImageFetcher()
                            .getImageUrl(image.getImageId(),
                                    image));
        }
        if (outer.shareHelper == null) {
            outer.shareHelper = new ShareTargetList(outer.activity);
        }
        List<ShareItem> targets = outer.shareHelper.getTargets();
        DialogHelper.showShareListWithTitle(
                ZhiyueApplication.getInstance(),
                outer.activity,
                outer.activity.getLayoutInflater(), targets, shareInfo,
                3,
                article.getWeiboShareText(), null);
    }

    /**
     * Shared target of the row, comment and more-comments clicks. isCmt is passed as the last flag
     * to openArticleByIdFlags: true from the comment clicks, false from the row click. A deleted
     * post only shows a toast and logs nothing.
     */
    public final void openDetail(VoArticleDetail detail, boolean isCmt){
        if (detail.isDeleted()) {
            ToastUtils2.showCenteredText(outer.activity, "原文已删除，无法查看");
        } else {
            // The view is logged under the ME element and the DYNAMIC position before navigation.
            new UserActionLogger()
                    .commitView(UserActionLogger.ElementType2.ME,
                            UserActionLogger.PositionType.DYNAMIC, "",
                            UserActionLogger.ViewType.ARTICLE,
                            "",
                            detail.getId(), "");
            outer.linkHelper.openArticleByIdFlags(detail.getId(), true, 0, 0, isCmt);
        }
    }

}
