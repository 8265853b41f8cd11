/*
 * Shows a TougaoDraft as a post preview and, when asked, sends it for upload. startPreview packs
 * the draft as a Serializable together with the clip id, user id, location type, address, lbs and
 * a send flag. onCreateScreen reads the draft back, closes the screen if it is missing and puts
 * the preview view in a scroll view. On first creation with send true, it calls send, which copies
 * the clip and location extras into an upload intent for VideoDraftUploadService.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.article.creator.TougaoPreviewHolder;
import app.util.AreaBinder;

/**
 * A post as it will appear (title, text, pictures under the author). Opened to send it (send
 * true), it hands the post to the upload service with its clip and place.
 */
public class TougaoPreviewActivity extends ContentScreenActivity {
    /**
     * startPreview writes these keys, and onCreateScreen and send read them from getIntent().
     */
    static final String EXTRA_DRAFT = "draft";
    static final String EXTRA_CLIP_ID = "clip_id";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_TYPE = "type";
    static final String EXTRA_ADDRESS = "address";
    static final String EXTRA_LBS = "lbs";
    static final String EXTRA_SEND = "send";

    public static void startPreview(Activity activity, TougaoDraft draft, String clipId, String userId, int type,
                                    String address, String lbs, boolean send) {
        Intent intent = new Intent(activity, TougaoPreviewActivity.class);
        // The draft travels as a Serializable and is cast back to TougaoDraft at creation.
        intent.putExtra(EXTRA_DRAFT, draft);
        intent.putExtra(EXTRA_CLIP_ID, clipId);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_LBS, lbs);
        intent.putExtra(EXTRA_SEND, send);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("预览");
        TougaoDraft draft = (TougaoDraft) getIntent().getSerializableExtra(EXTRA_DRAFT);
        // Without a draft the screen closes before anything is drawn or sent.
        if (draft == null) {
            finish();
            return;
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(new TougaoPreviewHolder(this, draft).getView2(), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContent(scroll);
        // Checking savedInstanceState keeps a recreated screen, such as after a rotation, from
        // sending the same draft a second time.
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_SEND, false)) {
            send(draft);
        }
    }

    private void send(TougaoDraft draft) {
        // Only one upload runs at a time. While one is active, a toast is shown and nothing is
        // queued.
        if (VideoDraftUploadService.isUploadActive()) {
            showToast("你的动作太快了，稍微等一下吧");
            return;
        }
        zhiyueModel.setDraftAreaManager(new AreaBinder());
        Intent upload = new Intent();
        upload.putExtra("postStr", "");
        upload.putExtra("targetId", "");
        upload.putExtra("clipId", getIntent().getStringExtra(EXTRA_CLIP_ID));
        upload.putExtra("type", "Article");
        upload.putExtra("lbs", getIntent().getStringExtra(EXTRA_LBS));
        // The location type falls back to 1 only if the extra is absent; startPreview always puts
        // it.
        upload.putExtra("locationType", getIntent().getIntExtra(EXTRA_TYPE, 1));
        upload.putExtra("address", getIntent().getStringExtra(EXTRA_ADDRESS));
        // The draft and the upload intent go to the service together. The "正在发布" toast follows
        // regardless of the upload's outcome.
        VideoDraftUploadService.enqueue(this, draft, upload, true);
        showToast("正在发布");
    }
}
