package com.dormevio.zhiyue.android.view.activity.admin;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.guanquan.R;

import java.util.List;

import app.image.upload.GridImageUploadController;

/**
 * Base of the forms that post a title, a text and pictures (grid_post_img): the picture grid,
 * the draft the form started from (kept while the user types), and leaving: a form with input
 * asks before it is dropped. Subclasses check and send their input.
 */
public abstract class BaseTougaoActivity extends TougaoAutoSaveActivity {
    public EditText titleEdit;
    public EditText contentEdit;
    public TextView addImgHint;
    public GridView gridView;
    public TougaoImageGrid imageController;
    public TougaoDraft draft;
    public int postType;
    private GridImageUploadController.ChangeListener changeListener;

    /** The picture grid of a form; its pictures can be replaced by a draft's. */
    public static class TougaoImageGrid extends GridImageUploadController {
        public TougaoImageGrid(BaseTougaoActivity activity, GridView gridView, int itemSize) {
            super(activity, gridView, 9, itemSize, itemSize, Boolean.TRUE, 0, itemSize / 10);
        }

        public void setImages(List<ImageDraftImpl> drafts) {
            images.clear();
            if (drafts != null) {
                addImages(drafts);
            }
        }
    }

    /** Whether the input may be sent; tells the user what is missing when not. */
    public abstract boolean validateInput();

    /** Sends the input. */
    public abstract void submit();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View grid = findViewById(R.id.grid_post_img);
        if (grid instanceof GridView) {
            int size = Math.round(84 * getResources().getDisplayMetrics().density);
            imageController = new TougaoImageGrid(this, (GridView) grid, size);
        }
    }

    /** Called when the input changes. */
    public void setOnChangeListener(GridImageUploadController.ChangeListener listener) {
        this.changeListener = listener;
    }

    /** The header's right action sends the form. */
    public void btnActionHeaderRight0(View v) {
        submit();
    }

    @Override
    protected void saveDraft() {
        if (draft == null || titleEdit == null || contentEdit == null) {
            return;
        }
        draft.setTitle(titleEdit.getText().toString());
        draft.setPostText(contentEdit.getText().toString());
        if (imageController != null) {
            draft.setImages(imageController.getImages());
        }
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    private boolean hasInput() {
        return (titleEdit != null && titleEdit.getText().length() > 0)
                || (contentEdit != null && contentEdit.getText().length() > 0)
                || (imageController != null && !imageController.isEmpty());
    }

    /** Leaves the form; input that was typed is dropped only after the user agrees. */
    public void closePage() {
        if (!hasInput() || isFinishing()) {
            super.finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("放弃这次编辑吗？")
                .setPositiveButton("放弃", (dialog, which) -> BaseTougaoActivity.super.finish())
                .setNegativeButton("继续编辑", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imageController != null) {
            imageController.onPickResult(requestCode, resultCode, data);
            imageController.refreshAdapter();
        }
    }
}
