/*
 * Copies the fields of server answers into the app's article and comment models. make fills an
 * Article field by field and hands the counts to toStat and the images and video to toContent. It
 * then picks the main image out of the built content. For a detail answer it also adds the
 * detail-only fields and takes the detail's trade type. The list form of transform runs the single
 * form over each answer and drops those that come out null. No state is kept between calls, and
 * each call builds new objects.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ArticleStatBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleContent;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.model.transform.ArticleAbstractTransform;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds what the screens show from what the server sends: an Article from an article answer and
 * an ArticleComment from a comment answer.
 */
public class ArticleBuilder {

    /**
     * The article of an answer. abstractTransform, when given, turns the summary into the list's
     * abstract; contentTransform resolves the main image; maxImageWidth caps image sizes (0: no
     * cap). A null answer gives null.
     */
    public static Article make(ArticleBvo bvo, ArticleAbstractTransform abstractTransform,
                               ArticleContentTransform contentTransform, int maxImageWidth) {
        if (bvo == null) {
            return null;
        }
        Article article = new Article();
        article.id = bvo.getId();
        article.itemId = bvo.getItemId();
        article.clipId = bvo.getClipId();
        article.pin = bvo.getPin();
        article.title = bvo.getTitle();
        // The transform runs only when one is given; with null the server's summary is copied
        // unchanged.
        article.summary = abstractTransform == null ? bvo.getSummary() : abstractTransform.transform(bvo.getSummary());
        article.creator = bvo.getCreator();
        article.imageId = bvo.getImageId();
        article.imageIds = bvo.getImageIds();
        article.videos = bvo.getVideos();
        article.updateTime = bvo.getUpdateTime();
        article.read = bvo.getRead();
        article.cat = bvo.getCat();
        article.share = bvo.getShare();
        article.shareExtScore = bvo.getShareExtScore();
        article.shareExtScoreText = bvo.getShareExtScoreText();
        article.socialShare = bvo.getSocialShare();
        article.shareText = bvo.getShareText();
        article.weiboShareText = bvo.getWeiboShareText();
        article.shareUrl = bvo.getCuttURL();
        article.subjectInfo = bvo.getSubjectInfo();
        article.address = bvo.getAddress();
        article.fixImage = bvo.getFixImage();
        article.fixLink = bvo.getFixLink();
        article.articleTime = bvo.getArticleTime();
        article.areaName = bvo.getDistrictName();
        // toStat never returns null, so stat is set even when the answer carries no counts.
        article.stat = toStat(bvo.getStat());
        // The first UserStat value is always 0 here; only the agreed and starred flags come from
        // the answer.
        article.userStat = new UserStat(0, bvo.isAgreed(), bvo.isStarred());
        // Content must be built before the main image lookup below, which reads its image map.
        article.content = toContent(bvo.getImages(), bvo.getVideos(), maxImageWidth);
        // The lookup is by image id in the map toContent filled, so the main image is the scaled
        // copy when one was made; an id not among the images leaves mainImageInfo null.
        if (article.imageId != null && article.content.getImages() != null) {
            article.mainImageInfo = article.content.getImages().get(article.imageId);
        }
        // Sets the trade type from the second-hand block; for a detail answer it is set again
        // below.
        if (bvo.getSecondHand() != null) {
            article.tradeType = bvo.getSecondHand().getTradeType();
        }
        if (bvo instanceof VoArticleDetail) {
            VoArticleDetail detail = (VoArticleDetail) bvo;
            article.agreeUsers = detail.getAgreeUsers();
            article.gotoDetailUrl = detail.getGotoDetailUrl();
            article.jobInfo = detail.getJobInfo();
            // Replaces the second-hand trade type set above, so a detail answer always ends with
            // the detail's own value.
            article.tradeType = detail.getTradeType();
            // The sale price is narrowed by a plain cast, which truncates rather than rounds.
            article.salePrice = (int) detail.getSalePrice();
            article.cmts = detail.cmts;
        }
        return article;
    }

    /**
     * likes fills both likes and likeCount. A null stat gives an ArticleStat with only its default
     * values.
     */
    private static ArticleStat toStat(ArticleStatBvo stat) {
        ArticleStat result = new ArticleStat();
        if (stat != null) {
            result.likes = stat.likes;
            result.likeCount = stat.likes;
            result.agrees = stat.agrees;
            result.commentCount = stat.comments;
        }
        return result;
    }

    /** The article's images by id, sized down to maxImageWidth, and its first video. */
    private static ArticleContent toContent(List<ImageInfo> images, List<VideoBvo> videos, int maxImageWidth) {
        ArticleContent content = new ArticleContent();
        content.images = new HashMap<>();
        content.imageInfos = new ArrayList<ImageInfo>();
        if (images != null) {
            for (ImageInfo image : images) {
                // Images with no id are skipped because they could not be keys of the map.
                if (image == null || image.getImageId() == null) {
                    continue;
                }
                ImageInfo shown = image;
                // Scales only when a positive cap is exceeded, keeping the aspect ratio in integer
                // math. For example, 2000x1500 with a cap of 1000 gives height 1500*1000/2000 =
                // 750. The division cannot be by zero, because width is above the cap, which is
                // above 0.
                if (maxImageWidth > 0 && image.getWidth() > maxImageWidth) {
                    // A new ImageInfo is made so the answer's own image keeps its size; only id,
                    // width and height are set on it.
                    shown = new ImageInfo();
                    shown.setImageId(image.getImageId());
                    shown.setWidth(maxImageWidth);
                    shown.setHeight(image.getHeight() * maxImageWidth / image.getWidth());
                }
                // With a duplicate id the map keeps the last image, while the list keeps both.
                content.images.put(shown.getImageId(), shown);
                content.imageInfos.add(shown);
            }
        }
        // Only the first video becomes the hint, and only its mp4 source is kept.
        if (videos != null && !videos.isEmpty() && videos.get(0) != null) {
            ArticleContent.VideoHint hint = new ArticleContent.VideoHint();
            hint.setSrc(videos.get(0).getMp4());
            content.videoHint = hint;
        }
        return content;
    }

    /** The comment of an answer; null gives null. */
    public static ArticleComment transform(CommentBvo bvo) {
        if (bvo == null) {
            return null;
        }
        ArticleComment comment = new ArticleComment();
        comment.id = bvo.getId();
        comment.text = bvo.getText();
        comment.type = bvo.getType();
        comment.createTime = bvo.getCreateTime();
        comment.liked = bvo.getLiked();
        comment.likes = bvo.getLikes();
        comment.quote = bvo.getQuote();
        comment.parentCommentId = bvo.getParentCommentId();
        comment.atUsers = bvo.getAtUsers();
        comment.video = bvo.getVideo();
        comment.replys = bvo.getReplys();
        comment.replies = bvo.getReplies();
        // The deleted flag is stored as 1 or 0.
        comment.deleted = bvo.isDeleted() ? 1 : 0;
        comment.userName = bvo.getName();
        comment.userImageId = bvo.getImage();
        comment.creater = bvo.getUserId();
        // The same id, name and image go both into the flat fields above and into this UserInfo.
        UserInfo user = new UserInfo();
        user.userId = bvo.getUserId();
        user.name = bvo.getName();
        user.avatar = bvo.getImage();
        comment.user = user;
        String images = bvo.getImages();
        // The images come as one comma-separated string, so "a,b" gives two ids. String.split
        // drops trailing empty parts, so "a,b," also gives two, and a null or empty string gives
        // an empty array.
        comment.images = images == null || images.length() == 0 ? new String[0] : images.split(",");
        return comment;
    }

    /** The comments of a list of answers, in order; null gives null. */
    public static List<ArticleComment> transform(List<CommentBvo> bvos) {
        if (bvos == null) {
            return null;
        }
        // Sized to the input, though null answers are dropped, so the result can be shorter.
        List<ArticleComment> comments = new ArrayList<>(bvos.size());
        for (CommentBvo bvo : bvos) {
            ArticleComment comment = transform(bvo);
            if (comment != null) {
                comments.add(comment);
            }
        }
        return comments;
    }
}
