/*
 * Builds list dialogs that offer camera or gallery, or gallery or cancel, and forwards the user's
 * choice to an ImagePicker2 callback. Every public show method ends in showDialogWithOptions or
 * showAlbumOrCancelDialog, filling in zero aspects, a null cancel listener or the default options
 * as needed. An aspect of 0 by 0 sends gallery picks to openGallery with the edit flag, and any
 * other aspect sends them to openAlbum with the ratio instead. The last dialog built is kept in
 * the dialog field, which the click handlers dismiss.
 */
package app.image.upload;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;

import app.ui.widget.ListDialogs;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.guanquan.R;

import java.util.List;

/**
 * 用于显示图片选择Dialog的类
 */
public class PhotoPickerDialog {

    /**
     * The click handler in showDialogWithOptions treats position 0 as camera and 1 as gallery, so
     * custom options must keep that order.
     */
    public final CharSequence[] defaultOptions = new CharSequence[] {"拍照", "从相册中选"};

    public final Activity activity;

    public final ImagePicker2 callback;

    /**
     * Replaced by each show call; a click handler dismisses whatever dialog this field holds at
     * the time of the click.
     */
    public Dialog dialog;

    public PhotoPickerDialog(Activity activity, ImagePicker2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void showDialogWithCancel(final boolean allowEdit, final int selectCount, final int aspectX, final
    int aspectY,
                                        final List<ImageDraftImpl> selectImages,
                                        OnCancelListener cancelListener) {
        showDialogWithOptions(allowEdit, selectCount, aspectX, aspectY, selectImages, cancelListener, null);
    }

    public void showDialogWithOptions(final boolean allowEdit, final int selectCount, final int aspectX, final
    int aspectY,
                                         final List<ImageDraftImpl> selectImages,
                                         final OnCancelListener cancelListener, CharSequence[] options) {
        // A null options array falls back to the two default entries, keeping the
        // camera-then-gallery positions the handler expects.
        if (options == null)
            options = defaultOptions;

        dialog = ListDialogs.createListDialog(activity, activity.getLayoutInflater(),
                activity.getString(R.string.btn_select_pic), options, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:// 相机
                                // When callback.videoOnly is set, the camera entry starts video
                                // recording with the current selection instead of the photo
                                // camera.
                                if (callback.videoOnly) {
                                    callback.startVideoRecordWithPermission(selectImages);
                                } else {
                                    callback.openCameraWithPermission();
                                }
                                PhotoPickerDialog.this.dialog.dismiss();
                                break;
                            case 1:// 相册
                                // Both aspects must be 0 for openGallery, which gets allowEdit.
                                // Any nonzero value, such as 0 by 5 or 16 by 9, goes to openAlbum
                                // without allowEdit.
                                if (aspectX == 0 && aspectY == 0){
                                    callback.openGallery(allowEdit, selectCount, selectImages);
                                }else{
                                    callback.openAlbum(selectCount, aspectX, aspectY, selectImages);
                                }
                                PhotoPickerDialog.this.dialog.dismiss();
                                break;
                            // Positions past 1, possible only with a longer custom options array,
                            // do nothing in this handler.
                            default:
                                break;
                        }
                    }
                }, cancelListener);
        dialog.show();
    }

    public void showSimpleDialog(boolean allowEdit, int selectCount, List<ImageDraftImpl> selectImages) {
        // Passes 0 by 0 aspects, so a gallery pick here always goes to openGallery, and no cancel
        // listener is set.
        showDialogWithCancel(allowEdit, selectCount, 0, 0,selectImages, null);
    }

    public void showDialogWithListener(boolean allowEdit, int selectCount, List<ImageDraftImpl> selectImages,
                                          OnCancelListener cancelListener) {
        showDialogWithCancel(allowEdit, selectCount, 0, 0,selectImages, cancelListener);
    }


    public void showDialogWithSequences(boolean allowEdit, int selectCount, List<ImageDraftImpl> selectImages,
                                           CharSequence[] options) {
        showDialogWithOptions(allowEdit, selectCount, 0, 0, selectImages, null, options);
    }

    public void showDialog(boolean allowEdit, int selectCount, int aspectX, int aspectY,List<ImageDraftImpl> selectImages) {
        showDialogWithCancel(allowEdit, selectCount, aspectX,aspectY, selectImages, null);
    }

    public void showAlbumOptionalDialog(final boolean allowEdit, final int selectCount, final List<ImageDraftImpl> selectImages,
                                           boolean showPhotoAlbum) {
        showAlbumOrCancelDialog(allowEdit, selectCount, 0, 0, selectImages, showPhotoAlbum, null);
    }

    public void showAlbumOrCancelDialog(final boolean allowEdit, final int selectCount, final int aspectX, final int aspectY,
                                           final List<ImageDraftImpl> selectImages, boolean showPhotoAlbum,
                                           final OnCancelListener cancelListener) {
        // When showPhotoAlbum is false, the standard camera and gallery dialog is shown with the
        // same arguments instead.
        if (!showPhotoAlbum) {
            showDialogWithCancel(allowEdit, selectCount, aspectX, aspectY, selectImages, cancelListener);
            return;
        }
        // In this variant position 0 is the gallery and position 1 cancels; no camera entry is
        // offered.
        CharSequence[] options = new CharSequence[] {"从相册中选", "取消"};
        dialog = ListDialogs.createListDialog(activity, activity.getLayoutInflater(),
                activity.getString(R.string.btn_select_pic), options, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:// 相册
                                if (aspectX == 0 && aspectY == 0){
                                    callback.openGallery(allowEdit, selectCount, selectImages);
                                }else{
                                    callback.openAlbum(selectCount, aspectX, aspectY, selectImages);
                                }
                                PhotoPickerDialog.this.dialog.dismiss();
                                break;
                            case 1:// 取消
                                // Cancel dismisses the dialog passed to onClick rather than the
                                // dialog field.
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }, cancelListener);
        dialog.show();
    }

}
