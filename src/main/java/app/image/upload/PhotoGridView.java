/*
 * Binds a GridView to the image selection state inherited from ImageSelectController and always
 * shows maxCount cells. The adapter draws chosen items first and fills the remaining cells with
 * placeholders. Tapping a placeholder opens the picker dialog; tapping a filled cell opens image
 * options, whose delete choice removes that item. filterImages and refreshAdapter push the
 * inherited showList into the adapter. The optional gridListener hears when cells are drawn with
 * or without items, and changeListener hears after a delete.
 */
package app.image.upload;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostShow;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.DensityUtils;
import app.util.ToastUtils2;

import java.util.List;

/**
 * 图片gridView
 */
public class PhotoGridView extends ImageSelectController {
    public GridView gridView;
    public Activity activity;
    /**
     * These two labels are the choices passed to the picker dialog.
     */
    public CharSequence[] options = new CharSequence[]{"拍摄", "从相册中选"};
    // 适配器
    public PhotoAdapter adapter;
    // 监听器
    public GridListener gridListener;
    // 改变监听器
    public ChangeListener changeListener;
    // 照片选择器
    public PhotoPickerDialog picker;

    /**
     * Both the upper limit on chosen images and the number of grid cells.
     */
    public int maxCount;

    public PhotoGridView(Activity activity,
                         GridView gridView,
                         int maxCount,
                         int max,
                         int imageSize,
                         Boolean multi,
                         int height,
                         int quality,
                         boolean allowEdit) {
        // The super constructor receives the application's device info as storage and 60dp
        // converted to pixels. The picker dialog is then built around the inherited imagePicker.
        super(activity, ((ZhiyueApplication) activity.getApplication()).getDeviceInfo(), multi, maxCount, max, imageSize,
                DensityUtils.dp2px(activity, 60.0F), height, quality, allowEdit);
        this.gridView = gridView;
        this.maxCount = maxCount;
        if (multi) {
        }
        this.activity = activity;
        this.adapter = new PhotoAdapter(activity);
        this.picker = new PhotoPickerDialog(activity, imagePicker);
        // The adapter is attached last, after every field it reads is set.
        gridView.setAdapter(this.adapter);
    }


    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }


    @Override
    public void filterImages(boolean isMultiSelect) {
        super.filterImages(isMultiSelect);
        // The adapter is refreshed after the inherited filtering so the grid matches the filtered
        // list.
        refreshAdapter();
    }


    @Override
    public void refreshAdapter() {
        // setItems ignores null, so a null showList leaves the previous items on screen.
        adapter.setItems(showList);
    }


    public interface GridListener {
        void onShow();

        void onHide();
    }

    public interface ChangeListener {
        void onChanged();
    }


    public class PhotoAdapter extends BaseAdapter {
        public List<ImagePostShow> items;
        public Activity activity;

        public PhotoAdapter(Activity activity) {
            this.activity = activity;
        }
        // 设置新的items
        public void setItems(List<ImagePostShow> newItems) {
            // The list is kept by reference, so DeleteConfirmListener's removal from items changes
            // the same list that was passed in here.
            if (newItems != null) {
                this.items = newItems;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // Always maxCount cells, for example 9 cells for 3 images, with positions 3 to 8 drawn
            // as placeholders.
            return maxCount;
        }

        @Override
        public Object getItem(int position) {
            // Positions past the item count return null instead of throwing.
            if (position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View container;
            // 没有图片
            if (items == null || items.size() == 0) {
                // 设置为图片墙
                ImageView imageView = createImageView();
                // With no items, every cell is a placeholder and onHide fires. Only the cell at
                // slotIndex - 1 gets the add-picture icon; for example, slotIndex 1 marks position
                // 0.
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundResource(R.drawable.shape_img_upload_default);
                if (position == slotIndex - 1) {
                    imageView.setImageResource(R.drawable.meet_addpicture3x);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // A tap shows a toast when images already holds maxCount entries.
                        // Otherwise the dialog opens, allowing multi-select only when maxCount is
                        // above 1.
                        if (images.size() >= maxCount) {
                            ToastUtils2.showCenteredText(activity, "图片不能大于" + maxCount + "张");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        picker.showDialogWithSequences(maxCount > 1, maxCount, images, options);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                container = imageView;
                if (getGridListener(PhotoGridView.this) != null) {
                    getGridListener(PhotoGridView.this).onHide();
                }
            } else {
                if (getGridListener(PhotoGridView.this) != null) {
                    // onShow fires on every getView call while items exist, so listeners can be
                    // called many times per layout pass.
                    getGridListener(PhotoGridView.this).onShow();
                }
                // Cells past the chosen items get the same placeholder and tap rule as the empty
                // grid.
                if (position >= items.size()) {
                    ImageView imageView = createImageView();
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setBackgroundResource(R.drawable.shape_img_upload_default);
                    if (position == slotIndex - 1) {
                        imageView.setImageResource(R.drawable.meet_addpicture3x);
                    }
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (images.size() >= maxCount) {
                                ToastUtils2.showCenteredText(activity, "图片不能大于" + maxCount + "张");
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            picker.showDialogWithSequences(maxCount > 1, maxCount, images, options);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                    container = imageView;
                } else {
                    ImagePostShow item = items.get(position);
                    // A filled cell returns the item's own view and ignores convertView, and its
                    // delete listener captures this position.
                    container = item.getImageView();
                    container.setOnClickListener(new DeleteClickListener(this, position));
                }
            }
            return container;
        }

        /**
         * Lets DeleteClickListener and DeleteConfirmListener reach the enclosing grid.
         */
        final PhotoGridView getOuter() {
            return PhotoGridView.this;
        }
    }
    /**
     * Static accessors used by the adapter and DeleteConfirmListener; both may return null when no
     * listener was set.
     */
    public static GridListener getGridListener(PhotoGridView apv) {
        return apv.gridListener;
    }
    public static ChangeListener getChangeListener(PhotoGridView apv) {
        return apv.changeListener;
    }
}
