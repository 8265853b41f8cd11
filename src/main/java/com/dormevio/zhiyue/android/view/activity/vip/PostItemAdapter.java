/*
 * Binds each MixFeedItemBvo row of the posts list and turns its article into a click handler.
 * onItemClick resolves which article a row stands for: in open mode it takes the item's article,
 * and in pick mode it takes it from plain articles or from a subject. It then fills the activity's
 * ViewHolder, or blanks the row when there is no article. showArticle opens a chosen article
 * through the activity's profileLoader unless it was deleted.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;

public class PostItemAdapter extends ItemClickAdapter<MixFeedItemBvo> {

    /**
     * Source of enterFlag, selectedPositions and profileLoader, which all decide how rows look and
     * behave.
     */
    public final OtherProfilePostsActivity activity;

    public PostItemAdapter(OtherProfilePostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, MixFeedItemBvo object, GenericListController.ItemPosition position) {
        ArticleBvo articleBvo = null;
        super.onItemClick(view, object, position);
        // Open mode takes the item's article directly. Pick mode also accepts subject articles.
        // Any other type, or a subject item without a subject, leaves articleBvo null, and the row
        // is cleared.
        if((activity.enterFlag & 1) != 0){
            articleBvo = object.getArticle();
        }else {
            if(StringUtils.nullSafeEquals(object.getType(),"article")){
                articleBvo = object.getArticle();
            }else if(StringUtils.nullSafeEquals(object.getType(),"subjectArticle")){
                if(object.getSubject() != null){
                    articleBvo = object.getSubject().getArticleBvo();
                }
            }
        }
        // Blanking text and removing both listeners keeps a row that showed an earlier item from
        // carrying over its content or click targets.
        if(articleBvo == null){
            view.setOnClickListener(null);
            OtherProfilePostsActivity.ViewHolder emptyHolder = (OtherProfilePostsActivity.ViewHolder) view.getTag();
            emptyHolder.title.setText("");
            emptyHolder.content.setText("");
            emptyHolder.from.setText("");
            emptyHolder.from.setOnClickListener(null);
            emptyHolder.createTime.setText("");
            emptyHolder.picFrame.setVisibility(View.GONE);
            return;
        }

        // The listener captures this row's article and position, so its effect depends on the mode
        // when it is clicked.
        view.setOnClickListener(new PostItemClickListener(this, articleBvo, position));

        OtherProfilePostsActivity.ViewHolder holder = (OtherProfilePostsActivity.ViewHolder) view.getTag();
        final ArticleBvo article = articleBvo;
        holder.title.setText(article.getTitle());
        holder.content.setText(article.getSummary());
        String from = String.format("\u6765\u81ea %1$s", article.getClipName());
        holder.from.setText(from);
        holder.from.setOnClickListener(new PostClipClickListener(this, article));
        // articleTime is in seconds and is scaled to milliseconds, for example 1,000 becomes
        // 1,000,000, before formatting relative to now.
        holder.createTime.setText(
                DateUtils.formatRelativeTime(article.getArticleTime() * 1000L));

        // The picture choice matches fillDraft: imageId first, else the first of imageIds. The
        // count badge appears only for more than one id; for example three ids show "3".
        if (StringUtils.hasText(article.getImageId()) || (article.getImageIds() != null && article.getImageIds().size() > 0)) {
            holder.picFrame.setVisibility(View.VISIBLE);
            String imageFail = null;
            if(StringUtils.hasText(article.getImageId())){
                imageFail = article.getImageId();
            }else if(article.getImageIds() != null && article.getImageIds().size() > 0){
                imageFail = article.getImageIds().get(0);
            }
            ImageLoader2.getInstance().displayImageMedium(imageFail, holder.picImage, ImageLoader2.getFailedImagePlaceholder());
            if (article.getImageIds() != null && article.getImageIds().size() > 1) {
                holder.picsCount.setVisibility(View.VISIBLE);
                holder.picsCount.setText(String.valueOf(article.getImageIds().size()));
            } else
                holder.picsCount.setVisibility(View.GONE);
        } else {
            holder.picFrame.setVisibility(View.GONE);
        }
        // Without bit 2 of enterFlag the row's background is never touched here.
        if((activity.enterFlag & 2) != 0){
            if(activity.selectedPositions.get(position.getPosition())){
                holder.parentLayout.setBackgroundResource(R.drawable.shape_f_2_g_2_blue);
            }else {
                holder.parentLayout.setBackgroundColor(activity.getResources().getColor(R.color.iOS7_m__district));
            }
        }

        holder.dingLayout.setVisibility(View.GONE);
    }

    /**
     * A deleted article only produces a toast; any other opens by id with the fixed flags true, 0
     * and 0, plus highlightComment.
     */
    public final void showArticle(ArticleBvo article, boolean highlightComment) {
        if (article.isDeleted()) {
            ToastUtils2.showCenteredText(activity.getActivity(), "\u539f\u6587\u5df2\u5220\u9664\uff0c\u65e0\u6cd5\u67e5\u770b");
            return;
        }
        activity.profileLoader.openArticleByIdFlags(article.getId(), true, 0,0,highlightComment);
    }
}
