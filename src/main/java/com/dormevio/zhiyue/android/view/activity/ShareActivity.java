package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.remote.image.ImageUrlHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * The share editor for a social network the account is bound to (channel): the user edits the
 * text that goes with the share, sees its picture, and sends it. The server posts it to the
 * network: an article share (article id and item) or, without an article, an app share.
 * Sending ends the screen with RESULT_OK.
 */
public class ShareActivity extends ContentScreenActivity {
    static final String EXTRA_CHANNEL = "channel";
    static final String EXTRA_ARTICLE_ID = "article_id";
    static final String EXTRA_ITEM_ID = "item_id";
    static final String EXTRA_TYPE = "share_type";
    static final String EXTRA_TEXT = "text";
    static final String EXTRA_EXTRA = "extra";
    static final String EXTRA_IMAGES = "images";
    static final String EXTRA_IMAGE_URL = "image_url";
    static final String EXTRA_AREA_ID = "area_id";

    public static Intent createIntent(Context context, String channel, String articleId, String itemId, int type,
                                      String text, String extra, List<ImageInfo> images, String imageUrl,
                                      String areaId) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(EXTRA_CHANNEL, channel);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        intent.putExtra(EXTRA_ITEM_ID, itemId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_EXTRA, extra);
        if (images != null) {
            intent.putExtra(EXTRA_IMAGES, (Serializable) new ArrayList<>(images));
        }
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        intent.putExtra(EXTRA_AREA_ID, areaId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, String channel, String articleId, String itemId, int type, String text,
                             String extra, List<ImageInfo> images, String imageUrl, String areaId) {
        context.startActivity(createIntent(context, channel, articleId, itemId, type, text, extra, images, imageUrl,
                areaId));
    }

    public static void startForResult(Activity activity, String channel, String articleId, String itemId, int type,
                                      String text, String extra, List<ImageInfo> images, String imageUrl,
                                      int requestCode, String areaId) {
        activity.startActivityForResult(createIntent(activity, channel, articleId, itemId, type, text, extra, images,
                imageUrl, areaId), requestCode);
    }

    /** A share of the app itself: text and picture only. */
    public static void startForApp(Context context, String channel, String text, String imageUrl, String extra,
                                   String areaId) {
        start(context, channel, null, null, -1, text, extra, null, imageUrl, areaId);
    }

    /** A share of a picture with its text and link. */
    public static void startImageShare(Context context, String channel, String text, String linkUrl, String option,
                                       String extra) {
        start(context, channel, null, null, -1, text + (StringUtils.hasText(linkUrl) ? " " + linkUrl : ""), extra,
                null, null, null);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("分享");
        final String channel = getIntent().getStringExtra(EXTRA_CHANNEL);
        final String articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
        final String text = getIntent().getStringExtra(EXTRA_TEXT);
        LinearLayout column = setColumnContent();
        final EditText edit = addEdit(column, "说点什么吧");
        edit.setText(text);
        edit.setMinLines(4);
        String imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        @SuppressWarnings("unchecked")
        List<ImageInfo> images = (List<ImageInfo>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        if (images != null && !images.isEmpty() && images.get(0) != null) {
            imageUrl = ImageUrlHelper.getImageUrl(images.get(0).getImageId());
        }
        if (StringUtils.hasText(imageUrl)) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            column.addView(image, new LinearLayout.LayoutParams(dp(120), dp(120)));
            Glide.with(this).load(imageUrl).into(image);
        }
        final String url = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        setHeaderAction("发送", v -> runInBackground(() -> StringUtils.hasText(articleId)
                        ? zhiyueModel.shareArticle(articleId)
                        : zhiyueModel.shareApp(channel, url),
                (error, result) -> {
                    if (error == null) {
                        ToastUtils2.showToast(this, "分享成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils2.showToast(this, "分享失败，请稍后再试");
                    }
                }));
    }
}
