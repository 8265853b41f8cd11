/*
 * A list of TemplateResourceItem values built on ArrayList. Its Object-typed contains, indexOf,
 * lastIndexOf and remove first check the argument's type. Anything that is not a
 * TemplateResourceItem, null included, gives false or -1 without searching. Matching items go to
 * typed overloads that call the ArrayList versions, so equality is decided by
 * TemplateResourceItem.equals.
 */
package com.wellatro.yac.ftvideoclip.template;

import java.util.ArrayList;

public final class TemplateResource extends ArrayList<TemplateResourceItem> {
    public boolean contains(TemplateResourceItem templateResourceItem) {
        return super.contains(templateResourceItem);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof TemplateResourceItem) {
            return contains((TemplateResourceItem) obj);
        }
        return false;
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(TemplateResourceItem templateResourceItem) {
        return super.indexOf(templateResourceItem);
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof TemplateResourceItem) {
            return indexOf((TemplateResourceItem) obj);
        }
        return -1;
    }

    public int lastIndexOf(TemplateResourceItem templateResourceItem) {
        return super.lastIndexOf(templateResourceItem);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof TemplateResourceItem) {
            return lastIndexOf((TemplateResourceItem) obj);
        }
        return -1;
    }

    public TemplateResourceItem removeAt(int i) {
        return super.remove(i);
    }

    /**
     * Index removal is routed through removeAt to ArrayList.remove(int). An index outside 0 to
     * size()-1 throws IndexOutOfBoundsException.
     */
    public final TemplateResourceItem remove(int i) {
        return removeAt(i);
    }

    public boolean remove(TemplateResourceItem templateResourceItem) {
        return super.remove(templateResourceItem);
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof TemplateResourceItem) {
            return remove((TemplateResourceItem) obj);
        }
        return false;
    }

    @Override
    public final int size() {
        // size() and getSize() return the same count, taken from ArrayList.
        return getSize();
    }
}
