/*
 * Builds the intents that open the publishing screens and reads their extras back, with one set of
 * keys for both sides. Every start method builds its intent through postIntent, which puts the
 * clip id and the draft as JSON text. Most of them then go through startPost, which adds an
 * optional tag and title and picks startActivityForResult only for a requestCode of zero or more.
 * The anonymous clip publish, second-hand and help starts build and start their own intents
 * instead. The getters accept a null intent and return null, or 1 for the publish type.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.draft.ArticleDraft;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.view.activity.help.HelpTougaoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;

import app.json.JsonWriter;
import app.util.StringUtils;

/**
 * Opens the publishing screens with what they start from, and reads it back there: a post
 * (PostArticleActivity) in a clip, with its draft as JSON and optionally a tag or title; a
 * second-hand post (PublishActivity: for sale, wanted, or either); a call for help
 * (HelpTougaoActivity, picture or video help). The draft carries what the user wrote so far.
 */
public class PublishActivityFactory {
    /**
     * The start methods write these keys and the getters below read them, so a key changed here
     * changes both sides together.
     */
    static final String EXTRA_CLIP_ID = "clip_id";
    static final String EXTRA_DRAFT = "draft";
    static final String EXTRA_TAG_ID = "tag_id";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_PUBLISH_TYPE = "publish_type";
    static final String EXTRA_ANONYMOUS = "anonymous";

    /**
     * The clip id is always put, even when null. A null draft puts no draft extra, so getDraft
     * returns null. A draft is sent as a JSON string, not an object, and the screen must parse it.
     * If JsonWriter fails, the exception propagates before any screen is started.
     */
    static Intent postIntent(Activity activity, Class<?> screen, Draft draft, String clipId)
            throws JsonFormaterException {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(EXTRA_CLIP_ID, clipId);
        if (draft != null) {
            intent.putExtra(EXTRA_DRAFT, JsonWriter.toJson(draft));
        }
        return intent;
    }

    /**
     * A negative requestCode starts the screen without a result. For example, startPublish with a
     * tagId passes -1 and gets startActivity, while a requestCode of 0 gets
     * startActivityForResult. A tag or title that StringUtils.hasText rejects is not put at all,
     * so its getter returns null.
     */
    static void startPost(Activity activity, Draft draft, String clipId, String tagId, String title,
                          int requestCode) throws JsonFormaterException {
        Intent intent = postIntent(activity, PostArticleActivity.class, draft, clipId);
        if (StringUtils.hasText(tagId)) {
            intent.putExtra(EXTRA_TAG_ID, tagId);
        }
        if (StringUtils.hasText(title)) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    // ---- posts ----

    public static void startPublish(Activity activity, TougaoDraft draft, String clipId, String tagId)
            throws JsonFormaterException {
        // The -1 means this overload never delivers a result to the caller.
        startPost(activity, draft, clipId, tagId, null, -1);
    }

    public static void startPublish(Activity activity, TougaoDraft draft, String clipId, int requestCode)
            throws JsonFormaterException {
        startPost(activity, draft, clipId, null, null, requestCode);
    }

    public static void startPublishWithTitle(Activity activity, TougaoDraft draft, String clipId, String title,
                                             int requestCode) throws JsonFormaterException {
        startPost(activity, draft, clipId, null, title, requestCode);
    }

    public static void startClipPublish(Activity activity, TougaoDraft draft, String clipId, int requestCode)
            throws JsonFormaterException {
        startPost(activity, draft, clipId, null, null, requestCode);
    }

    public static void startClipPublish(Activity activity, TougaoDraft draft, String clipId, String tagId,
                                        int requestCode) throws JsonFormaterException {
        startPost(activity, draft, clipId, tagId, null, requestCode);
    }

    /** From the main page: tagId is the sub-column selected there (none: the clip's home item); anonymous is the page's flag. */
    public static void startClipPublish(Activity activity, TougaoDraft draft, String clipId, String tagId,
                                        String anonymous) throws JsonFormaterException {
        // Unlike startPost, this overload always starts the screen without a result and always
        // puts the anonymous extra, even when it is null.
        Intent intent = postIntent(activity, PostArticleActivity.class, draft, clipId);
        if (StringUtils.hasText(tagId)) {
            intent.putExtra(EXTRA_TAG_ID, tagId);
        }
        intent.putExtra(EXTRA_ANONYMOUS, anonymous);
        activity.startActivity(intent);
    }

    public static void openPublish(Activity activity, TougaoDraft draft, ClipMeta clip, String tagId)
            throws JsonFormaterException {
        // A null clip sends a null clip id rather than failing.
        startPost(activity, draft, clip == null ? null : clip.getId(), tagId, null, -1);
    }

    public static void startTougao(Activity activity, TougaoDraft draft) throws JsonFormaterException {
        startPost(activity, draft, null, null, null, -1);
    }

    public static void startArticle(Activity activity, ArticleDraft draft) throws JsonFormaterException {
        // The clip comes from the draft's own clipId field, and a null draft gives a null clip.
        startPost(activity, draft, draft == null ? null : draft.clipId, null, null, -1);
    }

    // ---- second hand ----

    public static void startSecondHand(Activity activity, SecondHandTougaoDraft draft, int requestCode)
            throws JsonFormaterException {
        // The second-hand draft's target goes under the clip-id key, so PublishActivity reads it
        // back with getClipId.
        Intent intent = postIntent(activity, PublishActivity.class, draft, draft == null ? null : draft.getTarget());
        activity.startActivityForResult(intent, requestCode);
    }

    // ---- help ----

    /** A call for help with the content written on a web page. */
    public static void start(Activity activity, TougaoDraft draft, String content) throws JsonFormaterException {
        // This changes the caller's draft before it is serialized. Empty content keeps the draft's
        // existing text. With a null draft the content is dropped, because there is nothing to
        // carry it.
        if (draft != null && StringUtils.hasText(content)) {
            draft.setPostText(content);
        }
        activity.startActivity(postIntent(activity, HelpTougaoActivity.class, draft, null));
    }

    /** A call for help in a topic; a video help topic (isVideo 1) asks for a video. */
    public static void startHelpPost(Activity activity, TougaoDraft draft, String clipId, int isVideo, int requestCode)
            throws JsonFormaterException {
        Intent intent = postIntent(activity, HelpTougaoActivity.class, draft, clipId);
        // The publish type is 2 only when isVideo is exactly 1; 0 or any other value gives 1.
        intent.putExtra(EXTRA_PUBLISH_TYPE, isVideo == 1 ? 2 : 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Becoming a helper: what the user can help with. */
    public static void startBecomeHelper(Activity activity, int requestCode, String desc, boolean fromIntent) {
        // A null desc is passed on as an empty string.
        WhatICanDoActivity.startWithFrom(activity, requestCode, desc == null ? "" : desc, fromIntent);
    }

    // ---- reading back ----

    public static String getClipId(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_CLIP_ID);
    }

    public static String getDraft(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_DRAFT);
    }

    public static boolean hasTagId(Intent intent) {
        // hasTagId is false both for an absent tag and for one StringUtils.hasText rejects.
        // startPost never writes such a tag.
        return intent != null && StringUtils.hasText(intent.getStringExtra(EXTRA_TAG_ID));
    }

    public static String getTagId(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_TAG_ID);
    }

    public static String getTitle(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_TITLE);
    }

    public static String getAnonymous(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_ANONYMOUS);
    }

    /** 1 a picture help post, 2 a video one. */
    public static int getPublishType(Intent intent) {
        // The default of 1 applies both to a null intent and to a missing extra. Intents built
        // through startPost never carry this key, so they read as a picture post.
        return intent == null ? 1 : intent.getIntExtra(EXTRA_PUBLISH_TYPE, 1);
    }
}
