/*
 * Checks lookups on a ClipMetaList built from three clips: by id, by column type for the chatting,
 * mutual and job clips, and the split between fixed and extra clips. It also checks ClipMeta's
 * conversion of server numbers to SubType values.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class ClipMetaListTest {

    private static ClipMeta clip(String id, String name, int columnType, int showType) {
        ClipMeta clip = new ClipMeta();
        clip.id = id;
        clip.name = name;
        clip.columnType = columnType;
        clip.showType = showType;
        return clip;
    }

    @Test
    public void clipsAreFoundByIdAndByKind() {
        ClipMeta feed = clip("1", "Feed", 0, 1);
        ClipMeta chat = clip("2", "Chat", ClipMetaList.TYPE_CHATTING, 0);
        ClipMeta mutual = clip("3", "Help", ClipMetaList.TYPE_MUTUAL, 1);
        ClipMetaList list = new ClipMetaList(Arrays.asList(feed, chat, mutual), false, false);

        assertSame(chat, list.getClip("2"));
        assertNull(list.getClip("9"));
        // An unknown id gives an empty name, not null.
        assertEquals("", list.getClipName("9"));
        assertEquals("Chat", list.getChattingTitle());
        assertSame(mutual, list.getMutualClip());
        assertNull(list.getJobClipMeta());
        // The feed and mutual clips, both with showType 1, form the fixed list, while the chat
        // clip, with showType 0, is the only extra one.
        assertEquals(Arrays.asList(feed, mutual), list.getFixClip());
        assertEquals(Arrays.asList(chat), list.getMoreClip());
    }

    @Test
    public void subTypesAreReadFromTheServersNumber() {
        // The string and int forms share one mapping: 0 is NO_SUB, 1 is ORDER and 7 is
        // CHATTING_GROUP. A non-number or an out-of-range 99 falls back to NO_SUB.
        assertEquals(ClipMeta.SubType.NO_SUB, ClipMeta.toSubType("0"));
        assertEquals(ClipMeta.SubType.ORDER, ClipMeta.toSubType(1));
        assertEquals(ClipMeta.SubType.CHATTING_GROUP, ClipMeta.toSubType("7"));
        assertEquals(ClipMeta.SubType.NO_SUB, ClipMeta.toSubType("x"));
        assertEquals(ClipMeta.SubType.NO_SUB, ClipMeta.toSubType(99));
        assertEquals(false, ClipMeta.userDefinedType(2));
        assertEquals(true, ClipMeta.userDefinedType(0));
    }
}
