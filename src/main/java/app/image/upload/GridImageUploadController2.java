/*
 * Drives a GridView of picked images or a single video for a post, with an add tile that opens a
 * camera or album picker. The base ImageSelectController owns images and showList. refreshAdapter
 * hands showList itself to GridAdapter, so the adapter's items and the controller's showList are
 * one list object, and a removal through either shows in both. GridAdapter draws each
 * ImagePostShow's prepared view plus the add tile, and sends taps on an image to
 * ItemClickListener, which opens the base class's delete and review dialog. ListStateListener
 * hears on every getView call whether the grid has items, and AdapterUpdateListener hears after
 * each delete made through ItemDeleteCallback.
 */
package app.image.upload;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostShow;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.DensityUtils;
import app.util.ToastUtils2;

import java.util.List;

public class GridImageUploadController2 extends ImageSelectController {

    /**
     * Copies of the item size used by createAddItemView to size the add tile; the base class keeps
     * its own itemWidth and itemHeight for the image views.
     */
    public int itemHeight3;
    public int itemWidth3;
    public int maxImages;
    /**
     * Public and set directly by the host; null means no callback, and it is read through the
     * static getUpdateListener.
     */
    public AdapterUpdateListener updateListener;
    /**
     * Public and set directly by the host; null means no callback, and getView reads it through
     * getStateListener.
     */
    public ListStateListener stateListener;
    public LayoutInflater inflater;
    public PhotoPickerDialog pickerHelper;
    public GridAdapter adapter;
    /**
     * Picker dialog labels: take a photo, and choose from the album.
     */
    public CharSequence[] sourceOptions = {"拍摄", "从相册中选"};
    public Activity hostActivity;
    public GridView gridView;


    public GridImageUploadController2(Activity context, GridView gridView, int maxImages, int itemWidth, int itemHeight, Boolean isPublicImage, int requestCodeCamera, int requestCodeAlbum) {
        // maxImages fills the base's slotIndex parameter, so count and list callbacks report
        // maxImages as the slot index; imageSize is 60dp in pixels, which addImages writes as each
        // draft's width and height.
        super(context, ((ZhiyueApplication) context.getApplication()).getDeviceInfo(),
                isPublicImage, maxImages, itemWidth, itemHeight, DensityUtils.dp2px(context, 60.0F), requestCodeCamera, requestCodeAlbum);
        this.gridView = gridView;
        this.maxImages = maxImages;
        isPublicImage.booleanValue();
        this.hostActivity = context;
        this.itemHeight3 = itemHeight;
        this.itemWidth3 = itemWidth;
        this.adapter = new GridAdapter(context);
        // The dialog shares the base imagePicker, the same object onPickResult later reads results
        // from.
        this.pickerHelper = new PhotoPickerDialog(context, this.imagePicker);
        this.gridView.setAdapter(adapter);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void filterImages(boolean previewImageOpen) {
        // The base swaps showList for a new empty list, so refreshing here points the adapter at
        // that new list and later additions to showList reach the grid.
        super.filterImages(previewImageOpen);
        refreshAdapter();
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    public class GridAdapter extends BaseAdapter {
        public Activity context;
        public List<ImagePostShow> items;

        public GridAdapter(Activity context) {
            this.context = context;
        }

        /**
         * A null list is ignored and the old items stay; otherwise the list is kept by reference,
         * not copied.
         */
        public void setItems(List<ImagePostShow> items) {
            if (null != items) {
                this.items = items;
                notifyDataSetChanged();
            }
        }

        // 因为视频只能加一张,故而需要做一下这个判断
        @Override
        public int getCount() {
            // Before the first setItems the grid shows only the add tile.
            if (items == null) {
                return 1;
            } else if (items.size() == 1) {
                ImagePostShow imagePostShown = items.get(0);
                if (imagePostShown != null && ImageDraftImpl.TYPE.VIDEO == imagePostShown.getImageDraft().getType()) {
                    return 1;
                }
            }
            // One cell is kept for the add tile until the limit; e.g. maxImages 9 with 3 items
            // gives 4 cells, the fourth (position 3) being the add tile, while 9 or more items
            // give 9 cells and no add tile.
            return items.size() >= maxImages ? maxImages : items.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored: the add tile is inflated anew on each call, and image cells
            // return the view stored in their ImagePostShow.
            View view = null;
            String text;
            if (items == null || 0 == items.size()) {
                if (0 == position) {
                    view = createAddItemView();
                    TextView tv = (TextView) view.findViewById(R.id.ngiudi_num);

                    text = "0/" + maxImages;
                    tv.setText(text);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            // The limit is checked against the controller's images list, not the
                            // adapter items.
                            if (images.size() >= maxImages) {
                                ToastUtils2.showCenteredText(context, "图片不能大于" + maxImages + "张");
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            // A post with a vote URL forces multi-pick even when maxImages is 1.
                            pickerHelper.showDialogWithSequences(SubjectPostActivity.hasVoteUrl() ? true : maxImages > 1,
                                    maxImages, images, sourceOptions);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                // The state listener is called for every cell drawn, not only when the state
                // changes, so it may hear the same state many times in one layout.
                if (getStateListener(GridImageUploadController2.this) != null) {
                    getStateListener(GridImageUploadController2.this).onNoItems();
                }
            } else {
                if (getStateListener(GridImageUploadController2.this) != null) {
                    getStateListener(GridImageUploadController2.this).onHasItems();
                }
                // The add tile follows the last image; getCount leaves this position out once the
                // limit or a single video is reached, so no add tile appears then.
                if (position == items.size()) {
                    view = createAddItemView();
                    TextView tv = (TextView) view.findViewById(R.id.ngiudi_num);
                    // Counter text, e.g. "3/9" for three items with a limit of 9.
                    text = items.size() + "/" + GridImageUploadController2.this.maxImages;
                    tv.setText(text);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            if (images.size() >= maxImages) {
                                ToastUtils2.showCenteredText(context, "图片不能大于" + maxImages + "张");
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            pickerHelper.showDialogWithSequences(maxImages > 1, maxImages, images, sourceOptions);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                } else {
                    // The view was built by the base loadImage; the listener captures position,
                    // which ItemDeleteCallback later uses to remove this entry.
                    view = items.get(position).getImageView();
                    view.setOnClickListener(new ItemClickListener(this, position));
                }
            }
            return view;
        }

        /**
         * Gives the top-level ItemClickListener and ItemDeleteCallback a path to the outer
         * controller.
         */
        final GridImageUploadController2 getController() {
            return GridImageUploadController2.this;
        }
    }

    @Override
    public void refreshAdapter() {
        // Passes the showList reference itself, which is what makes the adapter and controller
        // share one list.
        this.adapter.setItems(this.showList);
    }

    public View createAddItemView() {
        // Inflated without a parent, so the root is sized here from itemWidth3 and itemHeight3 to
        // match the image cells.
        View view = this.inflater.inflate(R.layout.new_grid_img_upload_default_item, null);
        LinearLayout ly = (LinearLayout) view.findViewById(R.id.ngiudi_root);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemWidth3, itemHeight3);
        ly.setLayoutParams(lp);
        return view;
    }

    public static interface AdapterUpdateListener {
        void onAdapterUpdated();
    }

    public static interface ListStateListener {
        void onNoItems();

        void onHasItems();
    }

    /**
     * Static accessors used by the inner adapter and by ItemDeleteCallback; each returns null when
     * no listener is set.
     */
    public static ListStateListener getStateListener(GridImageUploadController2 controller) {
        return controller.stateListener;
    }

    public static AdapterUpdateListener getUpdateListener(GridImageUploadController2 controller) {
        return controller.updateListener;
    }
}
