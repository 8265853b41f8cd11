/*
 * Flattens a CardLink into adapter positions: head lines take the first positions, each resolved
 * to an atom by its item id, and the link's regular atoms follow. A null link counts as empty in
 * every method except getItemAt. setCardLink swaps the link in place for the adapter that owns
 * this model.
 */
package app.card.main.view;

import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

public class CardRowModel {
    public CardLink cardLink;

    public CardRowModel(CardLink cardLink) {
        this.cardLink = cardLink;
    }

    public class CardRow {
        public CardMetaAtom atom;
        public boolean headLine;

        public CardRow(CardMetaAtom atom, boolean headLine) {
            this.atom = atom;
            this.headLine = headLine;
        }
    }

    /**
     * With two head lines, positions 0 and 1 resolve through the head line item ids, and position
     * 3 maps to atom index 1. The cardLink must be non-null here, since it is read without a
     * check.
     */
    public CardRow getItemAt(int position) {
        boolean headLine = true;
        CardMetaAtom atom;
        final int headLineCount = getHeadLineCount();
        // Head lines come first, the regular atoms follow them
        if (position < headLineCount && headLineCount > 0) {
            atom = cardLink.getAtom(((HeadLine) cardLink.getHeadLines().get(position)).getItemId());
        } else {
            atom = cardLink.getAtom(position - headLineCount);
            headLine = false;
        }
        return new CardRow(atom, headLine);
    }

    /**
     * The total is atoms plus head lines, so 10 atoms and 2 head lines give 12 positions, matching
     * getItemAt's mapping.
     */
    public int getCount() {
        int count = 0;
        if (cardLink != null) {
            count += cardLink.atomSize();
            if (cardLink.getHeadLines() != null)
                count += cardLink.getHeadLines().size();
        }
        return count;
    }

    public CardLink getCardLink() {
        return cardLink;
    }

    public int getHeadLineCount() {
        return (cardLink == null || cardLink.getHeadLines() == null) ? 0 : cardLink.getHeadLines().size();
    }

    public CardMetaAtom getAtomAt(int index) {
        // Returns null for an index at or past the end instead of throwing.
        return (cardLink != null && cardLink.atomSize() > index) ? cardLink.getAtom(index) : null;
    }

    public int getAtomCount() {
        return cardLink != null ? cardLink.atomSize() : 0;
    }

    /**
     * Unlike getCount, all head lines together count as one row, so 10 atoms with 3 head lines
     * give 11.
     */
    public int getRowCount() {
        int count = 0;
        if (cardLink != null) {
            count += cardLink.atomSize();
            if (cardLink.getHeadLines() != null && cardLink.getHeadLines().size() > 0)
                count++;
        }
        return count;
    }

    public boolean hasHeadLines() {
        return getHeadLineCount() > 0;
    }

    public void setCardLink(CardLink cardLink) {
        this.cardLink = cardLink;
    }
}
