/*
 * Gives every callback of MixFeedItemBvo.ITypeSwitchHandle an empty body, so passing any feed item
 * type to this handler has no effect. Each method gets the parts of a feed item for one type, such
 * as a ticket, job, résumé, article or ad together with its FeedInfoBvo and FeedAdMeta, and
 * ignores all of them. Neither the class nor its methods are final, so a subclass can override
 * only the types it cares about and leave the rest as no-ops. The methods share no state, and none
 * of them depends on being called in any order relative to the others.
 */
package app.comment;

import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.FeedAdMeta;
import com.dormevio.zhiyue.android.api.model.meta.FeedCorporate;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.FeedItemHtmlBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.LocalServiceResultBean;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.MultiArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MultiSubjectBvo;
import com.dormevio.zhiyue.android.api.model.meta.MultiUserBvo;
import com.dormevio.zhiyue.android.api.model.meta.ShowBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.ResumeBvo;
import com.dormevio.zhiyue.android.model.meta.UserDynamic;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidFeedBvo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;

import java.util.List;

/**
 * Declared without fields, so one instance can be shared between callers with no state carried
 * from one dispatch to the next.
 */
public class FeedTypeSwitchHandler implements MixFeedItemBvo.ITypeSwitchHandle {
    @Override
    public void multiSellHolder(List<OrderItemMeta> orderItemMetas, FeedInfoBvo feedInfoBvo, FeedAdMeta feedAdMeta) {

    }

    @Override
    public void agreeHandle(MixFeedItemBvo.Agree agree, ClipInfo clipInfo, MixFeedItemBvo.RefArticle refArticle, FeedInfoBvo feedInfoBvo) {

    }

    /**
     * This callback, like proclamationHandle, ttAd, wellaTroAd and mutualAnswer, receives the
     * whole MixFeedItemBvo rather than pieces of it.
     */
    @Override
    public void areaNews(MixFeedItemBvo mixFeedItemBvo) {

    }

    @Override
    public void commentHandle(CommentBvo commentBvo, MixFeedItemBvo.RefArticle refArticle, ClipInfo clipInfo, FeedInfoBvo feedInfoBvo) {

    }

    @Override
    public void proclamationHandle(MixFeedItemBvo mixFeedItemBvo) {

    }

    @Override
    public void ttAd(MixFeedItemBvo mixFeedItemBvo) {

    }

    @Override
    public void agreeCommentHandle(MixFeedItemBvo.Agree agree, ClipInfo clipInfo, CommentBvo commentBvo, MixFeedItemBvo.RefArticle refArticle, FeedInfoBvo feedInfoBvo) {

    }

    /**
     * Takes no arguments, like UxFeedVideoHolder, multiPostsHandle, feedVideoHolder and
     * invalidTypeHandle, so an override can only react to having been called.
     */
    @Override
    public void newFeedSubject() {

    }

    @Override
    public void wellaTroAd(MixFeedItemBvo mixFeedItemBvo) {

    }

    @Override
    public void htmlHandle(FeedItemHtmlBvo feedItemHtmlBvo, FeedInfoBvo feedInfoBvo, FeedAdMeta feedAdMeta) {

    }

    @Override
    public void collectPostHolder(CardMetaAtom cardMetaAtom) {

    }

    /**
     * Gets no data about the item, so an override cannot tell which unknown type caused the call.
     */
    @Override
    public void invalidTypeHandle() {

    }

    @Override
    public void collectShopHolder(OrderItemMeta orderItemMeta) {

    }

    /**
     * Receives a list of whole feed items instead of a single one; here the list is not read.
     */
    @Override
    public void littleVideo(List<MixFeedItemBvo> mixFeedItemBvoList) {

    }

    @Override
    public void anyHandle(ShowBvo showBvo, LinkBvo linkBvo, FeedInfoBvo feedInfoBvo) {

    }

    @Override
    public void multiUserHandle(MultiUserBvo multiUserBvo, FeedInfoBvo feedInfoBvo) {

    }

    @Override
    public void corporateHandle(FeedCorporate feedCorporate, FeedInfoBvo feedInfoBvo, FeedAdMeta feedAdMeta) {

    }

    @Override
    public void userDynamic(UserDynamic userDynamic) {

    }

    @Override
    public void localServiceHolder(LocalServiceResultBean localServiceResultBean) {

    }

    @Override
    public void tabloid(TabloidFeedBvo tabloidFeedBvo) {

    }

    @Override
    public void UxFeedVideoHolder() {

    }

    @Override
    public void multiTicketHolder(List<VoTicket> voTickets, FeedInfoBvo feedInfoBvo, FeedAdMeta feedAdMeta) {

    }

    @Override
    public void multiPostsHandle() {

    }

    @Override
    public void feedVideoHolder() {

    }

    @Override
    public void resumeHolder(ResumeBvo resumeBvo, FeedInfoBvo feedInfoBvo, FeedAdMeta feedAdMeta) {

    }

    @Override
    public void mutualHelpNewHandle(VoArticleDetail bean, FeedInfoBvo feedInfoBvo, FeedAdMeta feedAdMeta) {

    }

    @Override
    public void collectRimHolder(SpItem spItem) {

    }

    @Override
    public void multiArticleHandle(MultiArticleBvo multiArticleBvo, FeedInfoBvo feedInfoBvo) {

    }

    @Override
    public void jobHolder(JobBvo jobBvo, FeedInfoBvo feedInfoBvo, FeedAdMeta feedAdMeta) {

    }

    /**
     * Receives the nested LocalServiceBean list, while localServiceHolder receives the enclosing
     * LocalServiceResultBean.
     */
    @Override
    public void multiLocalServiceHolder(List<LocalServiceResultBean.LocalServiceBean> localServiceBeans, FeedInfoBvo feedInfoBvo, FeedAdMeta feedAdMeta) {

    }

    @Override
    public void ticketNewHandle(VoTicket ticket, FeedInfoBvo feedInfoBvo, FeedAdMeta feedAdMeta) {

    }

    @Override
    public void mutualHelpHandle(VoArticleDetail bean, FeedInfoBvo feedInfoBvo, FeedAdMeta feedAdMeta) {

    }

    @Override
    public void headlineHandle(ShowBvo show, LinkBvo link, FeedInfoBvo feedInfoBvo) {

    }

    @Override
    public void multiSubjectHandle(MultiSubjectBvo multiSubjectBvo, FeedInfoBvo feedInfoBvo) {

    }

    @Override
    public void ticketHandle(VoTicket ticket, FeedInfoBvo feedInfoBvo, FeedAdMeta feedAdMeta) {

    }

    @Override
    public void adHandle(FeedAdMeta feedAdMeta, FeedInfoBvo feedInfoBvo) {

    }

    @Override
    public void mutualAnswer(MixFeedItemBvo mixFeedItemBvo) {

    }

    @Override
    public void subjectHandle(TopicListBean bean, FeedInfoBvo feedInfoBvo) {

    }

    /**
     * articleHandle, articleNewHandle and articleThreeImageHolder all share the signature
     * (VoArticleDetail, ClipMeta, FeedInfoBvo) and are handled the same way here, by doing
     * nothing.
     */
    @Override
    public void articleHandle(VoArticleDetail bean, ClipMeta clipMeta, FeedInfoBvo feedInfoBvo) {

    }

    @Override
    public void articleNewHandle(VoArticleDetail bean, ClipMeta clipMeta, FeedInfoBvo feedInfoBvo) {

    }

    @Override
    public void subjectArticleHandle(TopicListBean bean, FeedInfoBvo feedInfoBvo) {

    }

    @Override
    public void articleThreeImageHolder(VoArticleDetail bean, ClipMeta clipMeta, FeedInfoBvo feedInfoBvo) {

    }
}
