package com.dormevio.zhiyue.android.view.activity.main.list;

/**
 * Where a list item shows its picture: at the left, at the right, or as a topic card (picture
 * over the text, no headlines above the list).
 */
public enum MainListPicStyle {
    PIC_LEFT,
    PIC_RIGHT,
    PIC_TOPIC
}
