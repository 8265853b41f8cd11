package com.dormevio.zhiyue.android.utils.content;

import app.util.voice.VoicePlayerManager;

/**
 * Holds the media of a screen's comment list (the list's own helper object); the comment
 * controllers and adapters of one screen share one instance: the screen's voice players.
 */
public class ContentsHolder extends VoicePlayerManager {
}
