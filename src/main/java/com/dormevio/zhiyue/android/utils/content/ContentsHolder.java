package com.dormevio.zhiyue.android.utils.content;

/**
 * Holds the media of a screen's comment list (the list's own helper object); the comment
 * controllers and adapters of one screen share one instance.
 */
public class ContentsHolder {
}
