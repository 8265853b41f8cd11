/*
 * Lets the user pick a photo, crop it and upload it as their avatar during the guide. addContent
 * builds a tappable avatar preview and calls initPickers, so the chooser exists before any tap.
 * Picker results come back through onActivityResult under request codes 207 or 208, each picked
 * image goes to a crop screen under 209, and the cropped Bitmap is handed to uploadAvatar. On
 * success the preview shows the uploaded bitmap and avatarUrl keeps the returned address for
 * getAvatarUrl.
 */
package app.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.image.upload.ImagePicker2;
import app.image.upload.PhotoPickerDialog;
import app.filter.ImageLoader2;
import app.task.AvatarUploadTask;
import app.util.DensityUtils;
import app.util.ImageCropUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 头像设置fragment
 */
public class AvatarGuideFragment extends GuideFragment{

    /**
     * Built in initPickers with request codes 207 and 208, the same codes onActivityResult checks
     * to route picker results back here.
     */
    public ImagePicker2 mediaPicker;
    public PhotoPickerDialog photoChooser;
    public RoundImageView avatarView;
    /**
     * Null until an upload succeeds with a non-null bitmap.
     */
    public String avatarUrl;

    /**
     * Returns true once a task is started and false for a null bitmap, which lets the crop handler
     * fall through to its failure toast. The outcome arrives later on the callback, so true does
     * not mean the upload succeeded.
     */
    public final boolean uploadAvatar(Bitmap avatar) {
        if (avatar != null) {
            AvatarUploadTask task = new AvatarUploadTask(ZhiyueApplication.getInstance().getZhiyueModel(), avatar, ZhiyueApplication.getInstance()
                    .getDeviceInfo().getImageCacheDir(), false);
            task.setCallback(new AvatarUploadTask.AvatarUploadCallback() {

                @Override
                public void onUploadResult(Bitmap rawAvatar, String errorCode, String avatarUrl,
                        Exception netException) {
                    // A network exception wins over an error code; only when both are absent is
                    // the upload treated as successful.
                    if (netException != null)
                        ToastUtils2.showError(getActivity(), netException);
                    else if (StringUtils.hasText(errorCode))
                        ToastUtils2.showCenteredText(getActivity(), "上传图片失败：" + errorCode);
                    else {
                        // The preview and avatarUrl change only when a bitmap came back, while the
                        // refresh and success toast happen either way. The qualified this is
                        // needed because the callback parameter avatarUrl hides the field.
                        if (rawAvatar != null) {
                            avatarView.setImageBitmap(rawAvatar);
                            AvatarGuideFragment.this.avatarUrl = avatarUrl;
                        }
                        ZhiyueApplication.getInstance().refreshUserInfo();
                        ToastUtils2.showCenteredText(getActivity(), "上传图片成功");
                    }
                }
            });
            task.execute();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving after the fragment is detached or its activity is finishing are
        // dropped, since every branch below needs the activity for toasts or to start the crop.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded())
            return;

        // 207、208为选图的请求码，209为裁剪的请求码
        if ((requestCode == 207 || requestCode == 208)
                && resultCode == Activity.RESULT_OK) {
            // A null list ends handling with no toast; each null entry gets its own failure toast.
            List<ImageDraftImpl> images = mediaPicker.onActivityResult(requestCode, resultCode, data);
            if (images != null) {
                for (ImageDraftImpl image : images) {
                    if (image != null) {
                        // Each image starts its own 120 by 120 crop under request code 209, so
                        // several picked images open several crop screens.
                        ImageCropUtils.startCrop(getActivity(), new File(image.getPath()),
                                120, 120, 209);
                    } else {
                        ToastUtils2.showCenteredText(this.getActivity(), "选择图片失败");
                    }
                }
            }
        } else if (requestCode == 209) {
            if (data != null) {
                Bundle extras = data.getExtras();
                // The crop result is read from the extras under "data" first; the URI is tried
                // only when there are no extras.
                Uri dataUri = data.getData();
                if (extras != null) {
                    Bitmap bitmap = extras.getParcelable("data");
                    // A started upload from the extras bitmap returns early, as does the URI path
                    // once its load has started. Every other crop result reaches the failure toast
                    // below.
                    if (uploadAvatar(bitmap)) return;
                } else if (dataUri != null && StringUtils.hasText(dataUri.toString())) {
                    // 通过图片加载器取得裁剪后的Bitmap再上传
                    try {
                        // The load is asynchronous, so the method returns right after starting it
                        // and onLoadFailed reports failures. If starting the load throws, the
                        // exception is swallowed and the toast at the end is shown.
                        ImageLoader2.getInstance().loadBitmapCallback(getContext(), dataUri.toString(), new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                ToastUtils2.showCenteredText(getActivity(), "截取图片失败!");
                                // Returning false lets Glide continue its normal handling of the
                                // request.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                uploadAvatar(bitmap);
                                return false;
                            }
                        });
                        return;
                    }catch (Exception e){
                    }
                }
            }

            ToastUtils2.showCenteredText(getActivity(), "截取图片失败!");
        }

    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public void addContent(FrameLayout fl, TextView title) {
        super.addContent(fl, title);
        title.setText("设置头像让更多人记住你");
        View v = View.inflate(getActivity(), R.layout.content_fragment_portrait, null);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                photoChooser.showSimpleDialog(false,1,new ArrayList<>(0));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        avatarView = (RoundImageView) v.findViewById(R.id.riv_cfp_portrait);
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        // The current avatar is shown only when the model, the user and a non-empty avatar URL all
        // exist.
        if (null != model) {
            User user = model.getUser();
            if (null != user) {
                String avatarUrl = user.getAvatar();
                if (!TextUtils.isEmpty(avatarUrl)) {
                    ImageLoader2.getInstance().displayAvatarDefault(avatarUrl,avatarView);
                }
            }
        }
        initPickers();
        // 130 by 130 dp converted to pixels for the screen, centered in the container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 130),
                DensityUtils.dp2px(getActivity(), 130));
        lp.gravity = Gravity.CENTER;
        fl.addView(v, lp);
    }

    public final void initPickers() {
        mediaPicker = new ImagePicker2(getActivity(), ZhiyueApplication.getInstance().getDeviceInfo(),
                207, 208);
        photoChooser = new PhotoPickerDialog(getActivity(), mediaPicker);
    }
}
