package com.dormevio.zhiyue.android.model.meta.draft;

/**
 * The kinds of draft; drafts of one kind are stored together, under the constant's name.
 */
public enum DraftType {
    post, audio_comment, text_comment, text_image_comment, article_post, article, tougao;
}
