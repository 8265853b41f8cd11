package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMeta;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.model.meta.link.LinkNode;
import com.dormevio.zhiyue.android.model.transform.ArticleAbstractTransform;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the feed answers of the server into the items of the card lists: each feed entry
 * becomes a card item (with its article built), a feed page becomes the cards, headlines and
 * subjects of a clip.
 */
public class CardMetaBuilder {

    public final ArticleContentTransform contentTransform;
    public final ArticleAbstractTransform abstractTransform;
    public final int maxImageWidth;

    public CardMetaBuilder(ArticleContentTransform contentTransform, int maxImageWidth) {
        this.contentTransform = contentTransform;
        this.abstractTransform = new ArticleAbstractTransform(HtmlParserImpl.ABSTRACT_SIZE, contentTransform);
        this.maxImageWidth = maxImageWidth;
    }

    /** The card item of one feed entry; null for none. */
    public CardMetaAtom buildCardMeta(MixFeedItemBvo item) {
        if (item == null) {
            return null;
        }
        CardMetaAtom atom = new CardMetaAtom(item, null);
        VoArticleDetail detail = item.getArticle();
        if (detail != null) {
            atom.setArticle(ArticleBuilder.make(detail, abstractTransform, contentTransform, maxImageWidth));
        }
        return atom;
    }

    /** One card item per article, all of clip (which may be null). */
    public List<CardMetaAtom> buildCardMetaList(Clip clip, List<Article> articles) {
        List<CardMetaAtom> atoms = new ArrayList<>();
        if (articles != null) {
            for (Article article : articles) {
                if (article != null) {
                    atoms.add(new CardMetaAtom(article.getItemId(), article, clip, 0));
                }
            }
        }
        return atoms;
    }

    /** The cards, headlines, subjects and tags of one page of a clip's feed. */
    public MixFeedResult buildClipMixFeed(MixFeedBvo feed, String clipId, String abCode) {
        MixFeedResult result = new MixFeedResult();
        Clip clip = new Clip();
        clip.setMeta(feed.getClip());
        clip.setNext(feed.getNext());
        result.clip = clip;
        if (feed.getArticles() != null) {
            for (MixFeedItemBvo item : feed.getArticles()) {
                CardMetaAtom atom = buildCardMeta(item);
                if (atom != null) {
                    CardMeta card = new CardMeta(1);
                    card.add(atom);
                    result.cardMetas.add(card);
                }
            }
        }
        if (feed.getHeadlines() != null) {
            for (MixFeedItemBvo item : feed.getHeadlines()) {
                if (item != null) {
                    result.headLines.add(new HeadLine(item));
                }
            }
        }
        result.subject = feed.getSubject();
        result.tagInfos = feed.getTagInfos();
        result.searchTip = feed.getSearchTip();
        return result;
    }

    /** One loaded page of a feed list with the given id; a null answer is an empty last page. */
    public CardLink buildCardLink(String id, MixFeedBvo feed) {
        CardLink link = new CardLink(id);
        if (feed == null) {
            link.setNext("-1");
            return link;
        }
        MixFeedResult result = buildClipMixFeed(feed, id, null);
        link.append(result.getCardMetas());
        link.setHeadLines(result.getHeadLines());
        link.setSubject(result.getSubject());
        link.setTagInfos(result.getTagInfos());
        link.setSearchTip(result.getSearchTip());
        link.setCacheArticle(feed.getArticles());
        link.setNext(feed.getNext());
        return link;
    }

    /**
     * Merges a loaded page into the kept pages of a list and returns them: a refresh replaces
     * them, anything else adds the page's cards after them.
     */
    public static CardLink merge(CardLink kept, CardLink loaded, boolean refresh) {
        if (loaded == null) {
            return kept;
        }
        if (refresh || kept == null) {
            return loaded;
        }
        for (LinkNode node = loaded.first(); node != null; node = node.getNext()) {
            kept.append(node.getData());
        }
        kept.setNext(loaded.getNext());
        kept.setLastLoadSize(loaded.atomSize());
        return kept;
    }

    /** The articles of one page of a clip; needSummary keeps their abstracts. */
    public ClipArticles buildClipAndArticles(ClipItemPage page, String clipId, boolean needSummary, Clip clip) {
        ClipArticles result = new ClipArticles();
        result.clip = clip;
        if (page != null && page.getArticles() != null) {
            for (VoArticleDetail detail : page.getArticles()) {
                Article article = ArticleBuilder.make(detail, needSummary ? abstractTransform : null, contentTransform, maxImageWidth);
                if (article != null) {
                    result.articles.add(article);
                }
            }
        }
        return result;
    }

    /** What one page of a clip's feed makes. */
    public static class MixFeedResult {
        public Clip clip;
        public final List<CardMeta> cardMetas = new ArrayList<>();
        public final List<HeadLine> headLines = new ArrayList<>();
        public List<MixFeedItemBvo> subject;
        public List<MixFeedItemBvo> cacheArticle;
        public ClipTagFilterMeta tagInfos;
        public String searchTip;

        public Clip getClip() {
            return clip;
        }

        public List<CardMeta> getCardMetas() {
            return cardMetas;
        }

        public List<HeadLine> getHeadLines() {
            return headLines;
        }

        public List<MixFeedItemBvo> getSubject() {
            return subject;
        }

        public List<MixFeedItemBvo> getCacheArticle() {
            return cacheArticle;
        }

        public void setCacheArticle(List<MixFeedItemBvo> cacheArticle) {
            this.cacheArticle = cacheArticle;
        }

        public ClipTagFilterMeta getTagInfos() {
            return tagInfos;
        }

        public String getSearchTip() {
            return searchTip;
        }
    }

    /** The articles of one page of a clip. */
    public static class ClipArticles {
        public Clip clip;
        public final ArrayList<Article> articles = new ArrayList<>();

        public Clip getClip() {
            return clip;
        }

        public ArrayList<Article> getArticles() {
            return articles;
        }
    }
}
