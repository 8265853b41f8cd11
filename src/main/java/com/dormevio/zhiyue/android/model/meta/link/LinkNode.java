/*
 * Forms a singly linked chain of card pages: each node holds one page of cards and a link to the
 * following node, and hasNext() reports whether that link is set.
 */
package com.dormevio.zhiyue.android.model.meta.link;

import com.dormevio.zhiyue.android.model.meta.card.CardMeta;
import java.io.Serializable;
import java.util.List;

/**
 * One loaded page of a card list and the page after it.
 */
public class LinkNode implements Serializable {
    public List<CardMeta> data;
    public LinkNode next;

    public LinkNode() {
    }

    /**
     * Leaves next null, so a new node ends the chain until setNext is called.
     */
    public LinkNode(List<CardMeta> data) {
        this.data = data;
    }

    public List<CardMeta> getData() {
        return data;
    }

    public LinkNode getNext() {
        return next;
    }

    public void setNext(LinkNode next) {
        this.next = next;
    }

    public boolean hasNext() {
        return next != null;
    }

}
