package com.dormevio.zhiyue.android.model.meta.card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One card of a card list; it holds one or more items.
 */
public class CardMeta implements Serializable {
    public int column;
    public final List<CardMetaAtom> atoms = new ArrayList<>();

    /** How many items the card shows side by side. */

    public CardMeta() {
    }

    public CardMeta(int column) {
        this.column = column;
    }

    public void add(CardMetaAtom atom) {
        atoms.add(atom);
    }

    public List<CardMetaAtom> getAtoms() {
        return atoms;
    }

    public int size() {
        return atoms.size();
    }

}
