/*
 * Shows the drafts picked through ImageSelectController in a GridView: one tile per entry of the
 * inherited showList, plus an add tile while there is room. refreshAdapter hands showList to
 * ImageGridAdapter, which returns each entry's own stored ImageView instead of reusing
 * convertView. The add tile and openPicker both check the inherited images count against maxCount
 * and then open PhotoPickerDialog. Tapping a picture opens showImageOptions, whose DeleteCallback
 * removes the entry from the adapter list and notifies changeListener. getView calls
 * stateListener.onFinish while the list is empty and onStart otherwise.
 */
package app.image.upload;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl.TYPE;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostShow;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.image.cache.ImageWorker;
import app.util.DensityUtils;
import app.util.ToastUtils2;

import java.util.List;

/**
 * 图片上传图片GridView管理
 */
public class GridImageUploadController extends ImageSelectController {

    /**
     * Called by DeleteCallback after a picture has been removed from the grid.
     */
    public interface ChangeListener {
        void onChanged();
    }

    /**
     * ImageGridAdapter.getView calls this on every bind: onFinish while the grid has no pictures,
     * onStart once it has at least one, so either may fire many times in a row.
     */
    public interface PickerStateListener {
        void onStart();

        void onFinish();
    }

    public ImageGridAdapter adapter;
    public GridView gridView;
    public int maxCount = 0; // 最多添加N张图片
    public PickerStateListener stateListener;
    public ChangeListener changeListener;

    /**
     * Built around the inherited imagePicker and opened by openPicker and by both add-tile click
     * handlers.
     */
    public PhotoPickerDialog sourceDialog;
    /**
     * Option labels handed unchanged to showDialogWithSequences on every open.
     */
    public CharSequence[] sourceOptions = {"拍摄", "从相册中选"};
    public Activity activity2;
    /**
     * Set only by the second constructor and left null by the first, so getView then shows the
     * plain add_img icon.
     */
    public TYPE mediaType;

    public GridImageUploadController(Activity activity, final GridView gridView,
            int maxCount, int itemWidth, int itemHeight, Boolean multiSelectMode,
            int orientation, int verticalSpacing) {
        super(activity, ((ZhiyueApplication) activity.getApplication()).getDeviceInfo(),
                multiSelectMode, maxCount, itemWidth, itemHeight,
                DensityUtils.dp2px(activity, 60.0F), orientation, verticalSpacing);
        this.gridView = gridView;
        this.maxCount = maxCount;
        // Unboxing here makes a null multiSelectMode throw NullPointerException.
        multiSelectMode.booleanValue();
        activity2 = activity;
        adapter = new ImageGridAdapter(activity);
        // imagePicker comes from ImageSelectController, whose initialization finishes before this
        // body runs, so the dialog receives a value that is already set.
        sourceDialog = new PhotoPickerDialog(activity, imagePicker);

        gridView.setAdapter(adapter);
    }

    /**
     * 可指定媒体类型（如视频）
     */
    public GridImageUploadController(Activity activity, final GridView gridView,
            int maxCount, int itemWidth, int itemHeight, Boolean multiSelectMode,
            int orientation, int verticalSpacing, TYPE mediaType) {
        // The last argument is true only for TYPE.VIDEO and tells the superclass whether this
        // controller handles video.
        super(activity, ((ZhiyueApplication) activity.getApplication()).getDeviceInfo(),
                multiSelectMode, maxCount, itemWidth, itemHeight,
                DensityUtils.dp2px(activity, 60.0F), orientation, verticalSpacing, mediaType == TYPE.VIDEO);
        this.mediaType = mediaType;
        this.gridView = gridView;
        this.maxCount = maxCount;
        multiSelectMode.booleanValue();
        activity2 = activity;
        adapter = new ImageGridAdapter(activity);
        sourceDialog = new PhotoPickerDialog(activity, imagePicker);

        gridView.setAdapter(adapter);
    }

    @Override
    public void filterImages(boolean isReset) {
        super.filterImages(isReset);
        // The grid is rebuilt from showList right after the superclass filters, so the tiles match
        // the filtered list.
        refreshAdapter();
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public void refreshAdapter() {
        // updateImages ignores null, so a null showList leaves the previous list on screen.
        adapter.updateImages(showList);
    }

    /**
     * 弹出选择图片对话框
     */
    public void openPicker() {

        // Counts the inherited images drafts, not the tiles in showList; with maxCount 1 the toast
        // mentions video as well.
        if (images.size() >= maxCount) {
            if (maxCount == 1) {
                ToastUtils2.showCenteredText(activity2, "图片或视频不能大于" + maxCount + "张");
            } else {
                ToastUtils2.showCenteredText(activity2, "图片不能大于" + maxCount + "张");
            }
        } else {
            // Multi-select is used when the post carries a vote URL or more than one
            // slot exists.
            boolean mulit = (SubjectPostActivity.hasVoteUrl()
                    ? true : maxCount >1)? true :false;
            sourceDialog.showDialogWithSequences(mulit,
                    maxCount, images, sourceOptions);
        }

    }

    /**
     * Grid图片适配器
     */
    public class ImageGridAdapter extends BaseAdapter {

        /**
         * The same list object passed to updateImages, which is showList when the call comes from
         * refreshAdapter, so removals here also change showList.
         */
        public List<ImagePostShow> images;

        public Activity activity;

        public ImageGridAdapter(Activity activity) {
            this.activity = activity;
        }

        public void updateImages(List<ImagePostShow> images) {
            if (images != null) {
                this.images = images;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // Before the first updateImages, only the add tile exists.
            if (images == null) {
                return 1;
            } else {
                // A single video fills the grid: one tile and no add tile.
                if (images.size() == 1) {
                    ImagePostShow show = images.get(0);
                    if (show != null) {
                        if (TYPE.VIDEO == show.getImageDraft().getType()) {
                            return 1;
                        }
                    }
                }
                // Example with maxCount 9: 3 pictures give 4 tiles, the last being the add tile; 9
                // or more give 9, so entries beyond maxCount are not shown.
                if (images.size() < maxCount) {
                    return images.size() + 1;
                } else {
                    return maxCount;
                }
            }
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused: picture tiles return the view stored in each
            // ImagePostShow, and add tiles are created fresh.
            ImageView view = null;
            // In an empty grid only position 0 gets a view; any other position returns null.
            if (images == null || images.size() == 0) {
                if (position == 0) {
                    view = createImageView();
                    if(mediaType == TYPE.VIDEO){
                        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        view.setImageResource(R.drawable.meet_addpicture3x);
                        view.setBackgroundResource(R.drawable.shape_c_4_to_white);

                    }else{
                        view.setImageResource(R.drawable.add_img);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The limit is checked again at click time against the drafts list,
                            // which can change after the tile was bound.
                            int count = GridImageUploadController.this.images.size();
                            if (count >= getOuter().maxCount) {
                                ToastUtils2.showCenteredText(activity,
                                        "图片不能大于" + maxCount + "张");
                            } else {
                                boolean mulit = (SubjectPostActivity.hasVoteUrl()
                                        ? true
                                        : maxCount > 1) ? true : false;
                                sourceDialog.showDialogWithSequences(mulit,
                                        maxCount, GridImageUploadController.this.images, sourceOptions);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    view = null;
                }
                // Runs on every getView call for an empty grid, not once per change.
                if (getStateListener(getOuter()) != null) {
                    getStateListener(getOuter()).onFinish();
                }
            } else {
                if (getStateListener(getOuter()) != null) {
                    getStateListener(getOuter()).onStart();
                }
                // The position right after the last picture is the add tile, which exists only
                // when getCount returned size + 1.
                if (position == images.size()) {
                    view = createImageView();
                    if(mediaType == TYPE.VIDEO){
                        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        view.setImageResource(R.drawable.meet_addpicture3x);
                        view.setBackgroundResource(R.drawable.shape_c_4_to_white);

                    }else{
                        view = createImageView();
                        view.setImageResource(R.drawable.add_img);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            int count = GridImageUploadController.this.images.size();
                            if (count >= getOuter().maxCount) {
                                ToastUtils2.showCenteredText(activity,
                                        "图片不能大于" + maxCount + "张");
                            } else {
                                // Unlike the empty-grid tile and openPicker, this path decides
                                // multi-select from maxCount > 1 alone, without the vote URL
                                // check.
                                boolean mulit = maxCount > 1;
                                sourceDialog.showDialogWithSequences(mulit,
                                        maxCount, GridImageUploadController.this.images, sourceOptions);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                } else {
                    // Each show keeps its own ImageView, so the same view object comes back on
                    // every bind of that entry.
                    view = images.get(position).getImageView();
                    // The listener captures this position; each later bind creates a new listener
                    // with the position current at that time.
                    view.setOnClickListener(new ItemClickListener(this, position));
                }

            }
            return view;
        }
        final GridImageUploadController getOuter() {
            return GridImageUploadController.this;
        }
    }

    /**
     * Tap handler tied to one tile; the adapter and position it captures are what DeleteCallback
     * later removes.
     */
    @NBSInstrumented
    public class ItemClickListener implements View.OnClickListener {
        public final ImageGridAdapter adapter;
        public final int position;

        public ItemClickListener(ImageGridAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            GridImageUploadController.this.showImageOptions(v,
                    new DeleteCallback(this, v));
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Static, so it reaches the controller through clickListener.adapter.getOuter().
     */
    public static class DeleteCallback implements OnItemDeleteListener {
        public final ItemClickListener clickListener;
        public final View view;
        public DeleteCallback(ItemClickListener clickListener, View view) {
            this.clickListener = clickListener;
            this.view = view;
        }
        @Override
        public void onItemDeleted(int which) {
            // Only option 0 of showImageOptions deletes; any other choice does nothing.
            if (which == 0) {
                // The tile's view tree is recycled before its entry leaves the list.
                ImageWorker.recycleViewTree(view);
                {
                    // Removes from the adapter list, which is showList, at the position captured
                    // when the tile was bound, so that position must still point to this entry.
                    clickListener.adapter.images.remove(clickListener.position);
                    // Rebinds the grid so the remaining tiles and the add tile reflect the shorter
                    // list.
                    clickListener.adapter.notifyDataSetChanged();
                    if (getChangeListener(clickListener.adapter.getOuter()) != null) {
                        getChangeListener(clickListener.adapter.getOuter()).onChanged();
                    }
                }
            }
        }
    }

    /**
     * Static accessors used by the nested classes to read the listener fields; either may return
     * null.
     */
    public static PickerStateListener getStateListener(GridImageUploadController opt) {
        return opt.stateListener;
    }

    public static ChangeListener getChangeListener(GridImageUploadController opt) {
        return opt.changeListener;
    }

    public void setStateListener(PickerStateListener listener) {
        this.stateListener = listener;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
