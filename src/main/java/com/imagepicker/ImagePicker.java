/*
 * Configures and launches the image picker through one lazily created shared instance. getInstance
 * builds it under a class lock and installs a Glide-backed image loader. The chainable setters
 * write each option into the ConfigManager singleton, where the picker screens read them back; for
 * example, the preview screens read single-type mode and the loader. The start methods then record
 * the clip id in VideoClipTracker and open ImagePickerActivity for a result, passing clip,
 * template and type ids as intent extras.
 */
package com.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.guanquan.R;
import com.imagepicker.activity.ImagePickerActivity;
import com.imagepicker.utils.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.util.StringUtils;
import app.clip.VideoClipTracker;
import app.picker.manager.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {


    /**
     * Only getInstance sets this; it is volatile so the unlocked null check in getInstance reads
     * the value written under the lock.
     */
    public static volatile ImagePicker instance;

    public static ImagePicker getInstance() {
        // The reference is checked twice: the outer test skips the lock once the instance exists,
        // and the inner test stops two threads that both passed the outer test from each creating
        // an instance.
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                    instance.setImageLoader(new ImageLoader() {

                        @Override
                        public void loadPreviewImage(ImageView imageView, String url) {
                            // Shows the default image icon while the url loads and the thumbnail
                            // drawable if loading fails; loadImage below does exactly the same.
                            RequestBuilder request = (RequestBuilder) Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.imagepicker_icon_image_default);
                            ((RequestBuilder) request.error(R.drawable.image_loading_thumbnail)).into(imageView);
                        }

                        @Override
                        public void loadImage(ImageView imageView, String url) {
                            RequestBuilder request = (RequestBuilder) Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.imagepicker_icon_image_default);
                            ((RequestBuilder) request.error(R.drawable.image_loading_thumbnail)).into(imageView);
                        }

                        @Override
                        public void clearMemoryCache() {
                            // Uses the application context rather than a view's, since no view is
                            // passed to this method.
                            Glide.get(ZhiyueApplication.getInstance()).clearMemory();
                        }

                    });
                }
            }
        }
        return instance;
    }

    public void start() {
        // Resets the same shared ConfigManager that every setter here writes to.
        ConfigManager.getInstance().reset();
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        ConfigManager.getInstance().setImageLoader(imageLoader);
        // Returns the shared instance rather than this, so chained calls keep acting on the
        // singleton.
        return instance;
    }

    public ImagePicker setSelectedImages(List<ImageDraftImpl> selecteImages) {
        // A null list leaves ConfigManager untouched; otherwise only non-blank draft paths are
        // passed on, e.g. drafts with paths "a.jpg" and "  " yield just ["a.jpg"].
        if (selecteImages == null) return instance;
        ArrayList<String> selectedImageString = new ArrayList<>();
        for (ImageDraftImpl imgs : selecteImages) {
            if (StringUtils.isNotBlank(imgs.getPath()))
                selectedImageString.add(imgs.getPath());
        }
        ConfigManager.getInstance().setSelectedPaths(selectedImageString);
        return instance;
    }

    public ImagePicker setMaxCount(int maxCount) {
        ConfigManager.getInstance().setMaxCount(maxCount);
        return instance;
    }

    public ImagePicker setTitle(String title) {
        ConfigManager.getInstance().setTitle(title);
        return instance;
    }


    public ImagePicker setShowCamera(boolean showCamera) {
        ConfigManager.getInstance().setShowCamera(showCamera);
        return instance;
    }

    public ImagePicker setShowVideo(boolean showVideo) {
        ConfigManager.getInstance().setShowVideo(showVideo);
        return instance;
    }

    public ImagePicker setSingleType(boolean isSingle) {
        ConfigManager.getInstance().setSingleType(isSingle);
        return instance;
    }

    public ImagePicker setMultiMode(boolean isMulti) {
        ConfigManager.getInstance().setMultiMode(isMulti);
        return instance;
    }

    public void startPicker(Activity activity, int requestCode) {
        // Uses the fixed clip id "h5" both in the tracker and in the extra; no template or
        // choose-type extra is sent.
        VideoClipTracker.setClipId("h5");
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("clipId", "h5");
        activity.startActivityForResult(intent, requestCode);
    }

    public void startPickerForClip(Activity activity, int requestCode, String clipId) {
        VideoClipTracker.setClipId(clipId);

        Intent intent = new Intent();
        intent.setClass(activity, ImagePickerActivity.class);
        intent.putExtra("clipId", clipId);

        activity.startActivityForResult(intent, requestCode);
        // Clears the theme id after the launch request; the other start methods leave the theme id
        // unchanged.
        VideoClipTracker.setThemeId("");
    }


    public void startPickerWithType(Activity activity, String chooseType, int requestCode, String clipId) {

        // Delegates with an empty template id.
        startPickerWithTemplate(activity, chooseType, requestCode, clipId, "");
    }

    public void startPickerWithTemplate(Activity activity, String chooseType, int requestCode, String clipId, String templateId) {
        VideoClipTracker.setClipId(clipId);

        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("clipId", clipId);
        intent.putExtra("templateId", templateId);
        intent.putExtra("chooseType", chooseType);
        activity.startActivityForResult(intent, requestCode);
    }


}
