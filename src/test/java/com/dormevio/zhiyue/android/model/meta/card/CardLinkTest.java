/*
 * Tests CardLink, a list of cards of atoms under a clip name. Pages can be appended at the tail or
 * atoms added before the head, and atoms are indexed across all cards in order. Removing the last
 * atom of a card drops that card, and the next cursor decides whether more pages remain.
 */
package com.dormevio.zhiyue.android.model.meta.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dormevio.zhiyue.android.model.meta.article.Article;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class CardLinkTest {

    private static CardMetaAtom atom(String id) {
        Article article = new Article();
        article.itemId = id;
        // Gives the atom and its article the same id, so lookups and removals can use one string.
        return new CardMetaAtom(id, article, null, 0);
    }

    private static CardMeta card(CardMetaAtom... atoms) {
        CardMeta card = new CardMeta(atoms.length);
        for (CardMetaAtom atom : atoms) {
            card.add(atom);
        }
        return card;
    }

    @Test
    public void pagesKeepTheirOrderAroundTheHead() {
        CardLink link = new CardLink("clip");
        link.append(Collections.singletonList(card(atom("b"), atom("c"))));
        link.addBeforeHead(Arrays.asList(atom("a")));
        link.append(Collections.singletonList(card(atom("d"))));

        // There are three cards: the one added before the head for a, then b and c, then d. The
        // four atoms are indexed a, b, c, d, and index 4, past the end, gives null.
        assertEquals(3, link.size());
        assertEquals(4, link.atomSize());
        assertEquals("a", link.getAtom(0).getAtomId());
        assertEquals("c", link.getAtom(2).getAtomId());
        assertEquals("d", link.getAtom(3).getAtomId());
        assertNull(link.getAtom(4));
    }

    @Test
    public void removedItemsTakeEmptyCardsWithThem() {
        CardLink link = new CardLink("clip");
        link.append(Arrays.asList(card(atom("a")), card(atom("b"), atom("c"))));
        // Removing a empties the first card, so that card goes; removing c leaves b in its card,
        // so one card remains with b at index 0.
        link.removeAtom("a");
        link.removeAtom("c");
        assertEquals(1, link.size());
        assertEquals("b", link.getAtom(0).getAtomId());
    }

    @Test
    public void aCursorOfNoneMeansNoMore() {
        CardLink link = new CardLink("clip");
        assertTrue(link.noMore());
        // A cursor of -1 counts as no more, the same as no cursor at all. The value 25 means
        // another page exists, and reset clears both the cursor and the atoms.
        link.setNext("-1");
        assertTrue(link.noMore());
        link.setNext("25");
        assertFalse(link.noMore());
        link.reset();
        assertTrue(link.noMore());
        assertEquals(0, link.atomSize());
        // getType reads a numeric string as the type and falls back to the given default, here 1,
        // when the string is not a number.
        assertEquals(5, CardLink.getType("5", 1));
        assertEquals(1, CardLink.getType("grid", 1));
    }
}
