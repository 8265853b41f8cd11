/*
 * An ArrayList of CareerListBeanItem. Its Object-typed size, contains, indexOf, lastIndexOf and
 * remove methods check the argument's type and then call typed overloads, which in turn call the
 * plain ArrayList methods. size goes through getSize.
 */
package com.wellatro.shenghuoquan.bmanagercenter.bean;

import java.util.ArrayList;

public final class CareerListBean extends ArrayList<CareerListBeanItem> {
    public boolean contains(CareerListBeanItem careerListBeanItem) {
        return super.contains(careerListBeanItem);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(CareerListBeanItem careerListBeanItem) {
        return super.indexOf(careerListBeanItem);
    }

    public int lastIndexOf(CareerListBeanItem careerListBeanItem) {
        return super.lastIndexOf(careerListBeanItem);
    }

    /**
     * Goes through removeAt to remove(int). An index outside 0..size-1 throws
     * IndexOutOfBoundsException, as ArrayList does.
     */
    public final CareerListBeanItem removeItem(int i) {
        return removeAt(i);
    }

    public CareerListBeanItem removeAt(int i) {
        return super.remove(i);
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final boolean contains(Object obj) {
        // null fails instanceof. A list that holds a null element still reports false for
        // contains(null), and indexOf(null) returns -1.
        if (obj instanceof CareerListBeanItem) {
            return contains((CareerListBeanItem) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof CareerListBeanItem) {
            return indexOf((CareerListBeanItem) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof CareerListBeanItem) {
            return lastIndexOf((CareerListBeanItem) obj);
        }
        return -1;
    }

    public boolean remove(CareerListBeanItem careerListBeanItem) {
        return super.remove(careerListBeanItem);
    }

    /**
     * A boxed Integer argument lands here, not in remove(int). It fails the type check and returns
     * false, so nothing is removed.
     */
    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof CareerListBeanItem) {
            return remove((CareerListBeanItem) obj);
        }
        return false;
    }
}
