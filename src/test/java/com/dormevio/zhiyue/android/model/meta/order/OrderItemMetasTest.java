/*
 * Checks that appending a page to an order list adds its items after the existing ones and takes
 * over the page's next cursor, and that a null list has size zero.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class OrderItemMetasTest {

    private static OrderItemMeta item(String id) {
        OrderItemMeta item = new OrderItemMeta();
        item.itemId = id;
        return item;
    }

    @Test
    public void appendingAPageTakesOverItsCursor() {
        OrderItemMetas first = new OrderItemMetas(new ArrayList<>(Arrays.asList(item("1"), item("2"))));
        first.setNext("20");
        assertTrue(first.hasMore());
        // The cursor 20 reads back as the long 20 and means more pages exist.
        assertEquals(20L, first.getLongNext());

        OrderItemMetas second = new OrderItemMetas(Arrays.asList(item("3")));
        second.setNext("-1");
        // The appended page's -1 replaces 20, so hasMore is false after the append.
        first.append(second);

        assertEquals(Arrays.asList("1", "2", "3"), first.getIds());
        assertFalse(first.hasMore());
        assertEquals(0, new OrderItemMetas(null).size());
    }
}
