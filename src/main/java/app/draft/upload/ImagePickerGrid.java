/*
 * Shows the images picked so far next to an add button, and opens a photo picker while fewer than
 * maxCount images are chosen. The shorter constructor passes 0 for both extra sizes. refresh hides
 * the button at the limit, and a click at the limit shows a toast instead of opening the picker.
 * The current images are passed to the picker each time it opens.
 */
package app.draft.upload;

import android.view.View;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

import app.device.DeviceInfo;
import app.util.DensityUtils;
import app.util.ToastUtils2;
import app.image.cache.ImageRequestManager;
import app.image.upload.BaseImageSelector;
import app.image.upload.PhotoPickerDialog;

/**
 * 图片选择（一个 add button + 已经选择的图片）
 */
public class ImagePickerGrid extends BaseImageSelector {

    public PhotoPickerDialog picker;
    public View addButton;
    public int extraWidth = 0;
    public int extraHeight = 0;

    public ImagePickerGrid(ZhiyueActivity activity,
            DeviceInfo networkChecker,
            ImageRequestManager imageRequestManager,
            LinearLayout viewList,
            View addButton,
            int singleImageHeight,
            int maxCount, Boolean isUpload, int selectedModel, SelectionListener selectionListener) {
        // Delegates with extraWidth and extraHeight both 0.
        this(activity, networkChecker, imageRequestManager, viewList, addButton, singleImageHeight, maxCount, isUpload, selectedModel, 0, 0, selectionListener);
    }

    public ImagePickerGrid(ZhiyueActivity activity,
            DeviceInfo networkChecker,
            ImageRequestManager imageRequestManager,
            LinearLayout viewList,
            View addButton,
            int singleImageHeight,
            int maxCount,
            Boolean isUpload,
            int selectedModel, int extraWith, int extraHeight,
            SelectionListener selectionListener) {
        // The base class gets 60 dp converted to pixels for this activity's screen.
        super(activity, networkChecker, imageRequestManager, viewList, singleImageHeight, maxCount, isUpload,
                DensityUtils.dp2px(activity, 60.0F), selectedModel, selectionListener, 1);

        this.extraWidth = extraWith;
        this.extraHeight = extraHeight;
        this.addButton = addButton;
        // addClickListener is a field initializer, so it has already run by the time this body
        // executes and is not null here.
        addButton.setOnClickListener(addClickListener);

        // pickResultParser comes from the base class and handles what the picker returns.
        picker = new PhotoPickerDialog(activity, pickResultParser);
    }

    @Override
    public void refresh() {
        int imageCount = images.size();
        if (imageCount >= maxCount) {
            // INVISIBLE keeps the button's space in the layout, so the grid does not shift when
            // the limit is reached.
            addButton.setVisibility(View.INVISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    public View.OnClickListener addClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (images.size() >= maxCount) {
                ToastUtils2.showCenteredText(activity, "图片不能大于" + maxCount + "张");
                return;
            }

            // Multiple selection is allowed only when maxCount exceeds 1.
            picker.showDialog(maxCount > 1, maxCount, extraWidth, extraHeight, images);
        }
    };
}
