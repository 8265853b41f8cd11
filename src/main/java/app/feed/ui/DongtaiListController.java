/*
 * Drives the paged Dongtai list of a profile screen. It owns the PagedListController, fetches
 * pages through the model's OtherCenterDontaiManager, and supplies the holder, adapters and span
 * builders that DongtaiItemBinder uses. ensureDataLoader builds the paged controller once, and its
 * load callbacks call requestDongtaiList, whose result replaces the whole list. ImageGridAdapter
 * and CommentListAdapter are inner classes so they can reach the activity, and buildVideoText and
 * buildImageText build the vote link text. The public fields are shared state that the binder
 * reads and, for shareHelper, writes.
 */
package app.feed.ui;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentQuoteBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.model.meta.VoArticles;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextView;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.CommentAgreeAvatarLayout;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.dormevio.zhiyue.android.view.widget.ListViewForEmbed;
import com.guanquan.R;
import com.wellatro.xarc.xbrid.XBrid;

import app.api.request.ApiUrls;
import app.filter.ImageLoader2;
import app.comment.GenericListController;
import app.comment.ListViewCallback;
import app.comment.PagedListController;
import app.comment.PlaybackCallback;
import app.grab.ui.OtherProfileHeaderView;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.share.ShareTargetList;

import java.util.ArrayList;
import java.util.List;
import androidx.core.content.ContextCompat;

public class DongtaiListController {
    /**
     * Taken from the application at construction; requestDongtaiList reads the current user id and
     * the list manager from it.
     */
    public ZhiyueModel model;
    public Activity activity;
    public LoadMoreListView listView;
    /**
     * Opens articles for the binder's openDetail and carries the link param set in the
     * constructor.
     */
    public final ArticleJumper linkHelper;
    public String userId;
    /**
     * Optional profile header. When present, its header view is attached to the list, its profile
     * reloads with each first-page load, and its footer shows the empty state.
     */
    public OtherProfileHeaderView host;
    /**
     * Created lazily by DongtaiItemBinder's share methods and reused after that.
     */
    public ShareTargetList shareHelper;
    /**
     * Null until ensureDataLoader runs, and null again after cancelDataLoader.
     */
    public PagedListController<VoArticleDetail> dataLoader;
    /**
     * Optional; told about load success, failure, an empty result and a non-empty result.
     */
    public ListViewCallback callback;
    /**
     * Optional; DongtaiItemBinder reports the start and end of each agree toggle to it.
     */
    public PlaybackCallback listener;

    public DongtaiListController(Activity activity, LoadMoreListView listView, OtherProfileHeaderView host, String userId, PlaybackCallback listener) {
        this.activity = activity;
        this.listView = listView;
        this.host = host;
        this.userId = userId;
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        linkHelper = new ArticleJumper(activity);
        // The ME element and DYNAMIC position set here travel with linkHelper into each article it
        // opens from this list.
        CardMetaAtom.LinkParam lparam = new CardMetaAtom.LinkParam();
        lparam.entry = UserActionLogger.ElementType2.ME;
        lparam.subEntry = UserActionLogger.PositionType.DYNAMIC;
        linkHelper.setLinkParam(lparam);
        this.listener = listener;
    }

    /**
     * Same as the five-argument constructor, plus the optional list callback.
     */
    public DongtaiListController(Activity activity, LoadMoreListView listView, OtherProfileHeaderView host, String userId, PlaybackCallback listener, ListViewCallback callback){
        this(activity,listView,host,userId,listener);
        this.callback = callback;
    }

    /**
     * Clears the current loader's data and drops it, so the next ensureDataLoader builds a new
     * one; it does nothing when no loader exists.
     */
    public void cancelDataLoader() {
        if (dataLoader != null) {
            dataLoader.clearData();
            dataLoader = null;
        }
    }

    public int linkColor = 0xFF1283FF;

    /**
     * Builds the paged controller only when none exists, and isMe is passed straight to it. The
     * item layout, the list view, the host's header view when a host exists, and a new
     * DongtaiItemBinder are handed over.
     */
    public final void ensureDataLoader(boolean isMe) {
        if (dataLoader == null) {
            dataLoader = new PagedListController<VoArticleDetail>(activity, R.layout.item_list_other_center_dongtai, listView, host == null ? null : host.getHeaderView(),
                    new DongtaiItemBinder(this),
                    new PagedListController.PagedDataListener() {
                        @Override
                        public void onLoadMore2(List<Object> dataGetted) {
                            // A load-more request fetches the next page with needDVO false.
                            requestDongtaiList(userId, false, false);
                        }

                        @Override
                        public void onLoadStateChanged(boolean isFirstPage) {
                            // A load-state change fetches from scratch with needDVO true. On the
                            // first page the host profile also reloads, and the manager's posts
                            // for the user are cleaned first.
                            if (isFirstPage) {
                                if (host != null) {
                                    host.loadProfile();
                                }
                            }
                            requestDongtaiList(userId, true, isFirstPage);
                        }
                    }, isMe) {
                @Override
                public GenericListController.ListItemHolder createHolder(View itemView) {
                    // Looks up each row view once, and the binder then reads the views from the
                    // holder.
                    DongtaiViewHolder holder = new DongtaiViewHolder();
                    holder.contentView = (TextView) itemView.findViewById(R.id.tv_ilocd_content);
                    holder.contentPartView = (TextView) itemView.findViewById(R.id.tv_ilocd_content_part);
                    holder.expandView = (TextView) itemView.findViewById(R.id.tv_ilocd_quanwen);
                    holder.titleView = (TextView) itemView.findViewById(R.id.tv_ilocd_title);
                    holder.nameView = (TextView) itemView.findViewById(R.id.tv_ilocd_name);
                    holder.videoMaskView = (ImageView) itemView.findViewById(R.id.iv_ilocd_video_mask);
                    holder.createDateView = (TextView) itemView.findViewById(R.id.tv_ilocd_create_date);
                    holder.fromView = (TextView) itemView.findViewById(R.id.tv_ilocd_from);
                    holder.avatarView = (ImageView) itemView.findViewById(R.id.iv_ilocd_avatar);
                    holder.agreeView = (TextView) itemView.findViewById(R.id.tv_ilocd_agree);
                    holder.commentsView = (TextView) itemView.findViewById(R.id.tv_ilocd_comments);
                    holder.shareView = (TextView) itemView.findViewById(R.id.tv_ilocd_share);
                    holder.picsGridView = (GridViewForEmbed) itemView.findViewById(R.id.gv_ilocd_pics);
                    holder.onePicView = (ImageView) itemView.findViewById(R.id.iv_ilocd_onepic);
                    holder.agreesLayout = (RelativeLayout) itemView.findViewById(R.id.rl_ilocd_agrees);
                    holder.agreeImagesLayout = (CommentAgreeAvatarLayout) itemView.findViewById(R.id.al_ilocd_agrees);
                    holder.agreesCountView = (TextView) itemView.findViewById(R.id.tv_ilocd_agrees_count);
                    holder.commentsListView = (ListViewForEmbed) itemView.findViewById(R.id.lv_ilocd_comments);
                    holder.moreCommentsView = (TextView) itemView.findViewById(R.id.tv_ilocd_to_morecomments);
                    holder.secondHandPriceView = (TextView) itemView.findViewById(R.id.tv_ilocd_secondhand_price);
                    holder.secondHandOriginPriceView = (TextView) itemView.findViewById(R.id.tv_ilocd_secondhand_origin_price);
                    holder.qualityLevelView = (TextView) itemView.findViewById(R.id.tv_ilocd_secondhand_qualityLevel);
                    holder.secondHandInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_ilocd_secondhand_info);
                    holder.secondHandInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_ilocd_secondhand_info);

                    //投票
                    holder.voteWebView = (JsWebView) itemView.findViewById(R.id.vote_webview);
                    // The vote web view found in the layout is passed to XBrid.obtainView with the
                    // activity and a tag string, and the view it returns is the one kept.
                    holder.voteWebView = (JsWebView) XBrid.getInstance().obtainView(DongtaiListController.this.activity, "OtherCenterDongtaiListController", holder.voteWebView);
                    //投票的图片、视频布局
                    holder.votePicLayout = (LinearLayout) itemView.findViewById(R.id.ll_vote_pic);
                    holder.voteVideoLayout = (LinearLayout) itemView.findViewById(R.id.ll_vote_video);

                    return holder;
                }
            };
        }
    }

    /**
     * 获取动态信息列表
     */
    public final void requestDongtaiList(final String userIds, final boolean needDVO, final boolean isFirstPage) {
        // The query runs inside ImageUploadTask2 and the callback applies its result. needDVO true
        // loads a fresh list, cleaning first when isFirstPage, and counts the returned items.
        // needDVO false loads more and then reads all the manager's posts for the user, so both
        // paths end with the full list.
        new ImageUploadTask2<VoArticles>() {
            @Override
            public void query(ImageUploadTask2<VoArticles>.ImageUploadResult e) throws Exception {
                if (needDVO) {
                    if (isFirstPage) {
                        model.getOtherCenterDontaiManager().clean(userIds);
                    }
                    // The last argument is "1013" when the requested user is the logged-in user
                    // and "person" otherwise; both calls pass "20" as the second argument.
                    if (StringUtils.nullSafeEquals(model.getUserId(), userIds)) {
                        e.data = model.getOtherCenterDontaiManager().loadDongtaiListNew(userIds, "20","1013");
                    } else {
                        e.data = model.getOtherCenterDontaiManager().loadDongtaiListNew(userIds, "20","person");
                    }
                    // A null result counts as zero items.
                    e.count = e.data == null ? 0 : e.data.size();
                } else {
                    if (StringUtils.nullSafeEquals(model.getUserId(), userIds)) {
                        e.count = model.getOtherCenterDontaiManager().loadDongtaiListMore(userIds, "20","1013");
                    } else {
                        e.count = model.getOtherCenterDontaiManager().loadDongtaiListMore(userIds, "20","person");
                    }
                    e.data = model.getOtherCenterDontaiManager().getPosts(userIds);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<VoArticles>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, VoArticles result, int resultFlag) {
                // loadMoreIfNeeded runs first for every outcome, errors included.
                dataLoader.loadMoreIfNeeded();
                if (ex == null && result != null) {
                    if (callback != null) {
                        callback.onLoadSuccess();
                    }
                    // The whole list is replaced rather than appended, which fits both query paths
                    // since each returns every loaded post.
                    dataLoader.replaceData(result.getItems());
                    boolean success = false;
                    if (result != null && result.getItems() != null && result.getItems().size() > 0) {
                        success = true;
                    }
                    // More pages remain unless next is the string "-1".
                    boolean hasMore = !StringUtils.nullSafeEquals(result.getNext(), String.valueOf(-1));
                    // An empty or missing item list shows the no-data state and the host footer's
                    // empty placeholder, and the load-more setting is left as it was.
                    if (!success) {
                        dataLoader.showNoData("");
                        if (host != null && host.getFooterView() != null) {
                            host.getFooterView().setVisibility(View.VISIBLE);
                            host.onCountChanged(R.drawable.pic_dongtai_default);
                            host.onTextChanged("闭关修炼中......");
                        }
                        if (callback != null){callback.isEmpty();}
                    } else {
                        dataLoader.setLoadMoreEnabled(hasMore);
                        if (host != null && host.getFooterView() != null) {
                            host.getFooterView().setVisibility(View.GONE);
                        }
                        if (callback != null){callback.onHasData();}
                    }
                } else {
                    // On an exception or a null result, the toast shows the get_fail string
                    // followed by the exception message, or nothing more when there was no
                    // exception.
                    if (callback != null){callback.onLoadFailed();}
                    ToastUtils2.showCenteredText(activity, activity.getString(R.string.get_fail) + (ex != null ? ex.getMessage() : ""));
                }

            }

        }).execute();
    }

    /**
     * 动态内容
     */
    public class DongtaiViewHolder extends GenericListController.ListItemHolder {
        /**
         * contentView and contentPartView receive the same text, and the binder compares their
         * measured heights to decide whether the expand link shows.
         */
        public TextView contentView;
        public TextView contentPartView;
        public TextView expandView;
        public TextView titleView;
        public TextView nameView;
        public ImageView videoMaskView;
        public TextView createDateView;
        public TextView fromView;
        public ImageView avatarView;
        public TextView agreeView;
        public TextView commentsView;
        public TextView shareView;
        public GridViewForEmbed picsGridView;
        public ImageView onePicView;
        public RelativeLayout agreesLayout;
        public LinearLayout secondHandInfoLayout;
        public LinearLayout votePicLayout;
        public LinearLayout voteVideoLayout;
        /**
         * Shown and loaded only for posts that have a vote URL.
         */
        public JsWebView voteWebView;
        public CommentAgreeAvatarLayout agreeImagesLayout;
        public TextView agreesCountView;
        public ListViewForEmbed commentsListView;
        public TextView moreCommentsView;
        public TextView secondHandPriceView;
        public TextView secondHandOriginPriceView;
        public TextView qualityLevelView;


    }

    public class ImageGridAdapter extends BaseAdapter {
        public List<String> images;
        public final int screenWidth;
        public final float density;
        public final int itemWidth;

        public ImageGridAdapter(List<String> images) {
            this.images = images;
            screenWidth = ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels;
            density = ZhiyueApplication.getInstance().getDisplayMetrics().density;
            // Each cell is a third of the screen width after 42dp (30dp plus 12dp) is taken off;
            // on a 1080-pixel screen at density 3, that is (1080 - 90 - 36) / 3 = 318 pixels.
            itemWidth = (int) ((screenWidth - 30 * density - 12 * density) / 3);
            AppLogger.logVerbose(ImageGridAdapter.class.getSimpleName(), "width = " + screenWidth + "; itemWidth = " + itemWidth + "; density =" + density);

        }

        /**
         * Square, unfocusable CENTER_CROP cell of itemWidth pixels, loaded at that size with the
         * failed-image placeholder.
         */
        public final ImageView createImageView(String imageId) {
            ImageView imgView = null;
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    itemWidth, itemWidth);
            imgView = new ImageView(activity);
            imgView.setLayoutParams(lp);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgView.setFocusable(false);
            ImageLoader2.getInstance().displayImageFull(imgView, imageId, itemWidth, itemWidth, null, ImageLoader2.getFailedImagePlaceholder());
            return imgView;
        }

        /**
         * Shows at most nine cells, and a null or empty list gives zero.
         */
        public int getCount() {
            return images == null || images.size() <= 0 ? 0 : (images.size() > 9 ? 9
                    : images.size());
        }

        public Object getItem(int position) {
            return images.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A new ImageView is made on every call instead of reusing convertView. A tap opens the
         * viewer over every image in the list, not only the nine shown, starting at the tapped
         * position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView = createImageView(images.get(position));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> list = new ArrayList<String>();
                    for (String imageId : images) {
                        list.add(ApiUrls.resolveResizedImageUrl(imageId, ZhiyueApplication.getInstance().getDeviceInfo().getMetrics().widthPixels, 0));
                    }
                    ImgViewerActivityFactory.start(activity, list, position, null, null, null, false);
                }
            });
            return imageView;
        }
    }

    public class CommentListAdapter extends BaseAdapter {
        public List<CommentBvo> comments;

        public CommentListAdapter(List<CommentBvo> comments) {
            this.comments = comments;
        }

        /**
         * Builds one comment row. The commenter name at the start is a clickable span that opens
         * their home page, and in a reply the quoted name after 回复 is drawn in a dark color. The
         * last visible row also gets 20 px of bottom padding, on top of the top padding every row
         * has.
         */
        public final TextView createCommentView(final CommentBvo commentItem, int pos) {
            TextView tv = new EmoticonTextView(activity);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);

            tv.setLayoutParams(lp);
            // getCount caps at three, so the last row index is min(size, 3) - 1.
            if (pos == getCount() - 1) {
                tv.setPadding(0, 20, 0, 20);
            } else {
                tv.setPadding(0, 20, 0, 0);
            }
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setMaxLines(3);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            String name = commentItem.getName();
            CommentQuoteBvo quote = commentItem.getQuote();
            final UserProfileParams upp = new UserProfileParams(commentItem.getUserId());
            upp.setArticleId(commentItem.getArticleId());
            if (quote == null) {
                String comment = buildCommentText(commentItem);
                SpannableString ss = new SpannableString(comment);
                ss.setSpan(new CommentNameSpan() {
                    @Override
                    public void onClick(View widget) {

                        // 进入评论者的个人空间
                        PersonalHomeIntents.openUserHomeSimple(activity, commentItem.getUserId(), false, upp);
                    }
                }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv.setText(ss);
            } else {
                String name2 = quote.getName();
                String comment = buildCommentText(commentItem);
                SpannableString ss = new SpannableString(comment);
                ss.setSpan(new CommentNameSpan() {
                    @Override
                    public void onClick(View widget) {
                        PersonalHomeIntents.openUserHomeSimple(activity, commentItem.getUserId(), false, upp);
                    }

                }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The quoted name starts after the commenter name plus the two characters of 回复.
                // For name "Al" and quote "Bo" the text is Al回复Bo:..., and the span covers [4, 6).
                ss.setSpan(new ForegroundColorSpan(Color
                                .parseColor("#202020")),
                        (name.length() + 2), (name.length() + 2 + name2.length()),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            }
            // LinkMovementMethod lets the name span receive taps.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            return tv;
        }

        /**
         * Formats name:text, or name回复quoted:text for a reply, then appends [语音] when the type is
         * 1 and [图片] when the images field has text; both tags can appear together.
         */
        public final String buildCommentText(CommentBvo commentItem) {
            StringBuilder builder = new StringBuilder();
            String itemName = commentItem.getName();
            CommentQuoteBvo quote = commentItem.getQuote();
            int commentType = commentItem.getType();
            String commentText = commentItem.getText();
            if (quote == null) {
                builder.append(itemName).append(":").append(commentText);
            } else {
                builder.append(itemName).append("回复").append(quote.getName()).append(":").append(commentText);
            }
            if (commentType == 1) {
                builder.append("[语音]");
            }
            if (StringUtils.hasText(commentItem.getImages())) {
                builder.append("[图片]");
            }
            return builder.toString();
        }

        /**
         * Name spans draw without an underline, in the app's iOS7_g__district color.
         */
        public abstract class CommentNameSpan extends ClickableSpan {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(activity.getResources().getColor(R.color.iOS7_g__district));
            }
        }

        /**
         * At most three comments are shown, and a null or empty list gives zero.
         */
        public int getCount() {
            return comments == null || comments.size() <= 0 ? 0 : (comments.size() > 3 ? 3
                    : comments.size());
        }

        public Object getItem(int position) {
            return comments.get(position);
        }

        public long getItemId(int position) {
            // Ids are clamped to 3, though getCount keeps positions between 0 and 2.
            return position > 3 ? 3 : position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return createCommentView(comments.get(position), position);
        }
    }
    /**
     * Appends IV查看视频 to the content. The lookphoto icon covers the two characters IV, and the last
     * four characters become a colored link that plays the first video's mp4 looping. For content
     * "ab" the text has length 8, the icon covers [2, 4) and the link covers [4, 8). The article's
     * at-users are then made clickable.
     */
    public final SpannableStringBuilder buildVideoText(final Context context,String content, final ArticleBvo article){
        String text = content + "IV查看视频";
        AppLogger.logInfo("OtherCenterDongtaiListController","hahah"+text.length());

        final SpannableStringBuilder style=new SpannableStringBuilder();

        style.append(text);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.lookphoto);
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight()+6;
        // The icon's bounds run vertically from 8 to its intrinsic height plus 6.
        drawable.setBounds(0, 8, drawableWidth, drawableHeight);
        style.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), (text.length()-6), (text.length()-4), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AppLogger.logVerbose("OtherCenterDongtaiListController:", "添加图标span");

        style.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                VideoPreviewActivity.startPreviewLooping(context,article.getVideos().get(0).getMp4(),true);
            }
        }, text.length() - 4, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#728FC2")), (text.length()-4), (text.length()),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AppLogger.logVerbose("OtherCenterDongtaiListController:", "查看视频文字变色");

        if (null !=article.getAtUsers() && article.getAtUsers().size()>0){
            for (int i = 0; i <article.getAtUsers().size() ; i++) {
                AtUser atUser = article.getAtUsers().get(i);
                if (null != atUser){
                    final String id = atUser.getId();
                    final String name = atUser.getName();
                    // Only the first occurrence of "@name " followed by a space counts. The span
                    // covers "@name" without the space, and a mention not found in the text is
                    // skipped.
                    int start = text.toString().indexOf("@"+name + " ");
                    if (start!=-1) {
                        style.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(linkColor);
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                // The profile opens with the mentioned user's id, the article's
                                // clip id and the article id.
                                UserProfileParams upp = new UserProfileParams(id, article.getClipId());
                                upp.setArticleId(article.getId());
                                PersonalHomeIntents.openUserHomeSimple(context, id, false, upp);

                            }

                        }, start, start + ("@"+name).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        AppLogger.logVerbose("OtherCenterDongtaiListController:", "@name变色且点击");
        return  style;
    }
    /**
     * Same layout as buildVideoText, with 查看图片 as the link text, but the link opens the image
     * viewer on the first image only, resized to the device width.
     */
    public final SpannableStringBuilder buildImageText(final Context context,String content,final ArticleBvo article){
        String text = content + "IV查看图片";
        AppLogger.logInfo("OtherCenterDongtaiListController","hahah"+text.length());

        final SpannableStringBuilder style=new SpannableStringBuilder();

        style.append(text);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.lookphoto);
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight()+6;
        drawable.setBounds(0, 8, drawableWidth, drawableHeight);
        style.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), (text.length()-6), (text.length()-4), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AppLogger.logVerbose("OtherCenterDongtaiListController:", "添加图标span");
        style.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                List<String> list = new ArrayList<String>();
                    list.add(ApiUrls.resolveResizedImageUrl(article.getImageIds().get(0), ZhiyueApplication.getInstance().getDeviceInfo().getMetrics().widthPixels, 0));
                ImgViewerActivityFactory.start(context,list, 0, null, null, null, false);
            }
        }, text.length() - 4, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AppLogger.logVerbose("OtherCenterDongtaiListController:", "查看图片点击");

        style.setSpan(new ForegroundColorSpan(Color.parseColor("#728FC2")), (text.length()-4), (text.length()),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AppLogger.logVerbose("OtherCenterDongtaiListController:", "查看图片文字变色");
        if (null !=article.getAtUsers() && article.getAtUsers().size()>0){
            for (int i = 0; i <article.getAtUsers().size() ; i++) {
                AtUser atUser = article.getAtUsers().get(i);
                if (null != atUser){
                    final String id = atUser.getId();
                    final String name = atUser.getName();
                    int start = text.toString().indexOf("@"+name + " ");
                    if (start!=-1){
                        style.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(linkColor);
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                UserProfileParams upp = new UserProfileParams(id, article.getClipId());
                                 upp.setArticleId(article.getId());
                                 PersonalHomeIntents.openUserHomeSimple(context, id, false, upp);

                            }

                        }, start, start + ("@"+name).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                }
            }
        }
        AppLogger.logVerbose("OtherCenterDongtaiListController:", "@name变色且点击");
        return  style;
    }

    /**
     * Drops the current loader with its data and builds a new one with the given isMe.
     */
    public void refresh(boolean isMe) {
        cancelDataLoader();
        ensureDataLoader(isMe);
    }
}
