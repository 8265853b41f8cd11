/*
 * A list of background music items whose Object-typed contains, indexOf, lastIndexOf and remove
 * accept only BackgroundMusicItem arguments. Anything else, null included, gives false or -1
 * without searching the list. Each typed overload hands its work to the ArrayList method, and size
 * goes through getSize.
 */
package com.wellatro.yac.ftvideoclip.videoedit.model;

import java.util.ArrayList;

public final class BackgroundMusic extends ArrayList<BackgroundMusicItem> {
    public boolean contains(BackgroundMusicItem item){ return super.contains((Object)item);}
    public int getSize(){ return super.size();}
    public int indexOf(BackgroundMusicItem item){ return super.indexOf((Object)item);}
    public int lastIndexOf(BackgroundMusicItem item){ return super.lastIndexOf((Object)item);}

    public BackgroundMusicItem removeAt(int index){ return super.remove(index);}
    /**
     * removeAt calls super.remove, so this override and removeAt never call each other in a loop.
     */
    @Override public final BackgroundMusicItem remove(int index){ return removeAt(index);}
    public boolean remove(BackgroundMusicItem item){ return super.remove((Object)item);}
    /**
     * null fails the instanceof test, so this returns false even when a null element was added.
     */
    @Override public final boolean contains(Object item) { if (item instanceof BackgroundMusicItem) { return contains((BackgroundMusicItem)item); } else { return false; }}
    @Override public final int indexOf(Object item) { if (item instanceof BackgroundMusicItem) { return indexOf((BackgroundMusicItem)item); } else { return -1; }}
    @Override public final int lastIndexOf(Object item) { if (item instanceof BackgroundMusicItem) { return lastIndexOf((BackgroundMusicItem)item); } else { return -1; }}
    /**
     * getSize reads super.size(), so it never comes back to this override.
     */
    @Override public final int size() { return getSize();}

    @Override public final boolean remove(Object item) { if (item instanceof BackgroundMusicItem) { return remove((BackgroundMusicItem)item); } else { return false; }}
}
