/*
 * Keeps a loaded card list as a singly linked chain of LinkNode pages. Each page holds a list of
 * CardMeta cards, and each card holds CardMetaAtom items. append adds a page at the tail,
 * addBeforeHead adds one at the head, and the size, lookup and remove methods walk the chain from
 * head on each call, skipping pages whose data is null. The next cursor, headlines, tags and the
 * fixed entries sit beside the chain. reset clears only the chain and the paging state.
 */
package com.dormevio.zhiyue.android.model.meta.card;

import com.dormevio.zhiyue.android.api.model.meta.FixLink;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.model.meta.link.LinkNode;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The loaded part of a card list: its pages as a chain of nodes, the cursor of the next page,
 * and what the list shows around the cards (headlines, subjects, tags, fixed entries).
 */
public class CardLink implements Serializable {
    public List<HeadLine> headLines;
    public ClipTagFilterMeta tagInfos;
    public String next;
    public List<MixFeedItemBvo> subject;
    public List<MixFeedItemBvo> cacheArticle;
    public String searchTip;
    public String fixImage;
    public FixLink fixLink;
    public String popLink;
    public boolean cacheData;
    public String sort;
    public String tagName;
    /**
     * Only setLastLoadSize and reset change this; nothing in this class computes it from the
     * chain.
     */
    public int lastLoadSize;
    public String id;
    /**
     * Start of the page chain; null means no page is loaded. Every traversal begins here.
     */
    public LinkNode head;

    public List<HeadLine> getHeadLines() {
        return headLines;
    }

    public void setHeadLines(List<HeadLine> headLines) {
        this.headLines = headLines;
    }

    public ClipTagFilterMeta getTagInfos() {
        return tagInfos;
    }

    public void setTagInfos(ClipTagFilterMeta tagInfos) {
        this.tagInfos = tagInfos;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public List<MixFeedItemBvo> getSubject() {
        return subject;
    }

    public void setSubject(List<MixFeedItemBvo> subject) {
        this.subject = subject;
    }

    public List<MixFeedItemBvo> getCacheArticle() {
        return cacheArticle;
    }

    public void setCacheArticle(List<MixFeedItemBvo> cacheArticle) {
        this.cacheArticle = cacheArticle;
    }

    public String getSearchTip() {
        return searchTip;
    }

    public void setSearchTip(String searchTip) {
        this.searchTip = searchTip;
    }

    public String getFixImage() {
        return fixImage;
    }

    public void setFixImage(String fixImage) {
        this.fixImage = fixImage;
    }

    public FixLink getFixLink() {
        return fixLink;
    }

    public void setFixLink(FixLink fixLink) {
        this.fixLink = fixLink;
    }

    public String getPopLink() {
        return popLink;
    }

    public void setPopLink(String popLink) {
        this.popLink = popLink;
    }

    public boolean isCacheData() {
        return cacheData;
    }

    public void setCacheData(boolean cacheData) {
        this.cacheData = cacheData;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getTagName() {
        return tagName;
    }

    public String getId() {
        return id;
    }

    public int getLastLoadSize() {
        return lastLoadSize;
    }

    public void setLastLoadSize(int lastLoadSize) {
        this.lastLoadSize = lastLoadSize;
    }

    public CardLink() {
    }

    public CardLink(String id) {
        this.id = id;
    }

    /** The template number a clip's template text names; the default when it names none. */
    public static int getType(String template, int defaultType) {
        // A null or empty template yields defaultType without parsing. For example, " 5 " is
        // trimmed to 5, and "abc" throws NumberFormatException, which is caught, so defaultType is
        // returned.
        if (template == null || template.length() == 0) {
            return defaultType;
        }
        try {
            return Integer.parseInt(template.trim());
        } catch (NumberFormatException e) {
            return defaultType;
        }
    }

    public LinkNode first() {
        return head;
    }

    private LinkNode last() {
        // Walks the whole chain on each call, so each append costs time in proportion to the
        // number of loaded pages; it returns null for an empty chain.
        LinkNode node = head;
        while (node != null && node.hasNext()) {
            node = node.getNext();
        }
        return node;
    }

    /** Adds a page after the loaded ones. */
    public void append(List<CardMeta> metas) {
        // A null page is ignored; an empty list still adds an empty node to the chain.
        if (metas == null) {
            return;
        }
        // Copies the list so that later changes to the caller's list do not alter the stored page;
        // the cards themselves are shared, not copied.
        LinkNode node = new LinkNode(new ArrayList<>(metas));
        LinkNode tail = last();
        // With no pages yet, the new node becomes head; otherwise it is linked after the current
        // last node.
        if (tail == null) {
            head = node;
        } else {
            tail.setNext(node);
        }
    }

    /** Adds a page before the loaded ones; items may be cards or single items (one card each). */
    public void addBeforeHead(List<?> metas) {
        if (metas == null) {
            return;
        }
        // Accepts a mixed list: CardMeta entries are kept as they are, CardMetaAtom entries are
        // wrapped, and entries of any other type (or null) are dropped.
        List<CardMeta> cards = new ArrayList<>();
        for (Object item : metas) {
            if (item instanceof CardMeta) {
                cards.add((CardMeta) item);
            } else if (item instanceof CardMetaAtom) {
                // Each lone item becomes its own one-column card holding just that item.
                CardMeta card = new CardMeta(1);
                card.add((CardMetaAtom) item);
                cards.add(card);
            }
        }
        LinkNode node = new LinkNode(cards);
        // Links to the old head before replacing it, so that no loaded page is lost; this runs
        // even when cards ends up empty.
        node.setNext(head);
        head = node;
    }

    /** The number of cards loaded. */
    public int size() {
        // Counts cards, not items; a card holding three items adds 1 here but 3 to atomSize.
        int count = 0;
        for (LinkNode node = head; node != null; node = node.getNext()) {
            if (node.getData() != null) {
                count += node.getData().size();
            }
        }
        return count;
    }

    /** The number of items loaded, over all cards. */
    public int atomSize() {
        int count = 0;
        for (LinkNode node = head; node != null; node = node.getNext()) {
            if (node.getData() != null) {
                for (CardMeta card : node.getData()) {
                    count += card.size();
                }
            }
        }
        return count;
    }

    /** The index-th item over all cards, or null. */
    public CardMetaAtom getAtom(int index) {
        // A negative index returns null at once; an index past the end falls through the loops and
        // also returns null.
        if (index < 0) {
            return null;
        }
        for (LinkNode node = head; node != null; node = node.getNext()) {
            if (node.getData() == null) {
                continue;
            }
            for (CardMeta card : node.getData()) {
                // Subtracts each card's size until the index falls inside a card. For example,
                // with cards of sizes 2 and 3, index 3 skips the first card (3 is not below 2,
                // leaving 1) and returns the second card's item at position 1.
                if (index < card.size()) {
                    return card.getAtoms().get(index);
                }
                index -= card.size();
            }
        }
        return null;
    }

    /** The item with that id (item id or article item id), or null. */
    public CardMetaAtom getAtom(String atomId) {
        if (atomId == null) {
            return null;
        }
        for (LinkNode node = head; node != null; node = node.getNext()) {
            if (node.getData() == null) {
                continue;
            }
            for (CardMeta card : node.getData()) {
                for (CardMetaAtom atom : card.getAtoms()) {
                    // Matches on either the item's own id or its article's item id; the first
                    // match in chain order wins.
                    if (atomId.equals(atom.getAtomId()) || atomId.equals(atom.getArticleItemId())) {
                        return atom;
                    }
                }
            }
        }
        return null;
    }

    /** Removes the items with that id (item id or article item id); cards left empty go too. */
    public void removeAtom(String atomId) {
        if (atomId == null) {
            return;
        }
        for (LinkNode node = head; node != null; node = node.getNext()) {
            if (node.getData() == null) {
                continue;
            }
            // Uses iterators so that items and cards can be removed during the walk; removing
            // through the lists directly would throw ConcurrentModificationException.
            Iterator<CardMeta> cards = node.getData().iterator();
            while (cards.hasNext()) {
                CardMeta card = cards.next();
                Iterator<CardMetaAtom> atoms = card.getAtoms().iterator();
                while (atoms.hasNext()) {
                    CardMetaAtom atom = atoms.next();
                    if (atomId.equals(atom.getAtomId()) || atomId.equals(atom.getArticleItemId())) {
                        // Every matching item is removed, not only the first one, and the search
                        // goes on through all pages.
                        atoms.remove();
                    }
                }
                // A card left with no items is dropped, but its page node stays in the chain even
                // if it ends up with no cards.
                if (card.size() == 0) {
                    cards.remove();
                }
            }
        }
    }

    /** Removes the item showing that feed entry. */
    public void removeAtom(MixFeedItemBvo item) {
        if (item == null) {
            return;
        }
        for (LinkNode node = head; node != null; node = node.getNext()) {
            if (node.getData() == null) {
                continue;
            }
            Iterator<CardMeta> cards = node.getData().iterator();
            while (cards.hasNext()) {
                CardMeta card = cards.next();
                Iterator<CardMetaAtom> atoms = card.getAtoms().iterator();
                while (atoms.hasNext()) {
                    // Compares by reference, so only the very same feed object matches; an equal
                    // but separate object is left alone.
                    if (atoms.next().getMixFeedItemBvo() == item) {
                        atoms.remove();
                    }
                }
                // Cards emptied by the removal are dropped in the same way as in the id-based
                // removeAtom.
                if (card.size() == 0) {
                    cards.remove();
                }
            }
        }
    }

    /** The server has no page after the loaded ones. */
    public boolean noMore() {
        // Null, empty, "-1" and "0" all mean there is no next page; any other cursor counts as
        // more.
        return next == null || next.length() == 0 || "-1".equals(next) || "0".equals(next);
    }

    /**
     * Keeps the headlines for the banner. With dropEmpty, headlines that have nothing to show (no
     * image) are left out.
     */
    public void splitHeadline(boolean dropEmpty) {
        // A null list becomes an empty one and the method returns early, so dropEmpty has no
        // effect in that case.
        if (headLines == null) {
            headLines = new ArrayList<>();
            return;
        }
        if (dropEmpty) {
            List<HeadLine> shown = new ArrayList<>();
            for (HeadLine headLine : headLines) {
                // Keeps a headline only when it, its show and the show's image id are all
                // non-null; an empty image id string still passes.
                if (headLine != null && headLine.getShow() != null && headLine.getShow().getImageId() != null) {
                    shown.add(headLine);
                }
            }
            headLines = shown;
        }
    }

    /** Forgets every loaded page, keeping the list's id. */
    public void reset() {
        // Clears the chain and the paging state only; headLines, tagInfos, sort, id and the other
        // display fields keep their values.
        head = null;
        next = null;
        lastLoadSize = 0;
        cacheData = false;
    }

}
