/*
 * Preview screen for editing the current selection, with a pager of large images and a strip of
 * thumbnails for the selected paths. The "request_parame_data_origin_type" extra picks the pager
 * source: 0 pages through the selected paths themselves, and any other value pages through every
 * file in MediaDataHolder, with the selection passed to the adapter separately. Removing a
 * thumbnail updates SelectionManager and the adapter together, and tapping one moves the pager to
 * it. Back and complete both copy the adapter's selected paths back into SelectionManager, but
 * only complete sets RESULT_OK.
 */
package com.imagepicker.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.guanquan.R;
import com.imagepicker.view.HackyViewPager;
import com.imagepicker.view.SquareImageView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.picker.adapter.ImagePreviewEditAdapter;
import app.picker.data.MediaDataHolder;
import app.picker.manager.ConfigManager;
import app.picker.manager.SelectionManager;
import app.picker.model.MediaFile;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ImagePreEditActivity extends BaseActivity {

    public RelativeLayout actionBar;
    public LinearLayout actionBarTitle;
    public ImageView backButton;
    public ImageView playImage;
    public TextView backText;
    public TextView completeText;
    public HackyViewPager pager;
    public ImagePreviewEditAdapter adapter;
    public LinearLayout scrollContainer;
    /**
     * Filled only when originType is not 0 and stays null otherwise, which the thumbnail tap
     * handler checks for.
     */
    public List<MediaFile> images;
    /**
     * Page to open on entry; onCreate overwrites the -1 default with the "imagePosition" extra.
     */
    public int initialPosition = -1;
    /**
     * 0 means the pager shows the selection itself; any other value means it shows the whole media
     * list.
     */
    public int originType = 0;

    @Override
    public void initData() {
        // In mode 0 this one list serves as both the pages and the selection.
        ArrayList<String> selectedImages = SelectionManager.getInstance().getSelectPaths();

        if (originType == 0) {
            adapter = new ImagePreviewEditAdapter(this, originType);
            adapter.setSelectPaths(selectedImages);
            adapter.setImagePaths(selectedImages);
        } else {
            ArrayList<String> path = new ArrayList<>();
            // Pages are the paths of every media file in order, so pager index i matches
            // images.get(i); a null list leaves the path list empty.
            images = MediaDataHolder.getInstance().getMediaFiles();
            if (images != null) {
                for (MediaFile image : images) {
                    path.add(image.getPath());
                }
            }
            adapter = new ImagePreviewEditAdapter(this, originType);
            adapter.setSelectPaths(selectedImages);
            adapter.setImagePaths(path);

        }
        pager.setAdapter(adapter);
        // Position 0 is skipped because the pager already starts there, and out-of-range values
        // are ignored, e.g. 4 with 5 pages moves to the fifth page while 5 is dropped.
        if (initialPosition > 0 && initialPosition < adapter.getCount()) {
            pager.setCurrentItem(initialPosition);
        }
        updateCompleteState();
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // While this screen is open the edited selection is held by the adapter. Leaving
                // writes it back by clearing SelectionManager and then adding the adapter's list,
                // so the stored order follows the adapter.
                ArrayList<String> imageList = adapter.getSelectPaths();
                SelectionManager.getInstance().removeAll();
                SelectionManager.getInstance().addImagePaths(imageList);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // No per-page state is updated on page change; only the instrumentation markers
                // run.
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ArrayList<String> imageList = adapter.getSelectPaths();
                SelectionManager.getInstance().removeAll();
                SelectionManager.getInstance().addImagePaths(imageList);
                // Unlike back, complete reports RESULT_OK after the same write-back.
                setResult(RESULT_OK);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void initView() {
        actionBar = (RelativeLayout) findViewById(R.id.layout_actionBar);
        actionBar.setBackgroundColor(Color.parseColor("#000000"));

        actionBarTitle = (LinearLayout) findViewById(R.id.ll_actionBar_title);

        completeText = (TextView) findViewById(R.id.tv_actionBar_complete);
        completeText.setTextColor(Color.parseColor("#ffffff"));

        playImage = (ImageView) findViewById(R.id.iv_main_play);
        pager = (HackyViewPager) findViewById(R.id.vp_main_preImage);

        backText = (TextView) findViewById(R.id.tv_actionBar_back);
        backButton = (ImageView) findViewById(R.id.iv_actionBar_back);
        scrollContainer = (LinearLayout) findViewById(R.id.ll_scroll_images);

        // The title block is hidden and the complete text shown, the reverse of the plain preview
        // screen.
        actionBarTitle.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backText.setVisibility(View.GONE);
        completeText.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one thumbnail for each path selected when it runs. onCreate calls it once, after
     * super.onCreate, because scrollContainer is only found in initView. Images load through the
     * loader held by ConfigManager, and any failure is logged, leaving the strip partly built.
     */
    public void initScrollImages() {
        try {
            scrollContainer.removeAllViews();
            ArrayList<String> tempList = SelectionManager.getInstance().getSelectPaths();

            for (final String path : tempList) {
                final View item = View.inflate(getActivity(), R.layout.imagepicker_item_pre_edit_scroll_image, null);
                final ImageView image = (SquareImageView) item.findViewById(R.id.siv_item_image);
                final ImageView removeButton = (ImageView) item.findViewById(R.id.iv_item_remove);
                ConfigManager.getInstance().getImageLoader().loadPreviewImage(image, path);
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        try {
                            removeButton.setClickable(false);// 防止多次点击，多次刷新

                            // Toggling a path from the strip takes it out of SelectionManager; the
                            // list is then re-read so the adapter receives the updated selection.
                            SelectionManager.getInstance().toggleSelection(path);
                            ArrayList<String> tempList = SelectionManager.getInstance().getSelectPaths();
                            scrollContainer.removeView(item);

                            // In mode 0 the pages are the selection, so both adapter lists are
                            // reset and the removed page goes away. In other modes the pages stay;
                            // the adapter is refreshed against the new selection and the complete
                            // button is updated.
                            if (originType == 0) {
                                adapter.setSelectPaths(tempList);
                                adapter.setImagePaths(tempList);
                            } else {
                                adapter.setSelectPaths(tempList);
                                adapter.refresh();
                                updateCompleteState();
                            }
                            // 当所有从大图列表删除后，小图列表也会删除完时，立即返回初始页面
                            if (tempList != null && tempList.size() == 0 && originType == 0) {
                                // Other modes keep the screen open even with nothing selected,
                                // because the full media list is still paged.
                                finish();
                            }
                        } catch (Exception e) {
                            Log.e("ImagePreEditActivity", "iv_item_remove onClick error ", e);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        try {
                            // Defaults to 0, so a null media list moves to the first page.
                            int position = 0;

                            if (originType == 0) {
                                // In mode 0 the pages follow the selection order, so the path's
                                // index in the selection is its page.
                                position = SelectionManager.getInstance().indexOfPath(path);
                            } else {
                                if (images != null) {
                                    // Linear search by path: a match at index 2 breaks with
                                    // position 2, and no match leaves position equal to the list
                                    // size. The loop variable shadows the thumbnail view of the
                                    // same name.
                                    for (MediaFile image : images) {
                                        if (path.equals(image.getPath())) {
                                            break;
                                        }
                                        position++;
                                    }
                                }
                            }

                            pager.setCurrentItem(position);
                        } catch (Exception e) {
                            Log.e("ImagePreEditActivity", "siv_item_image onClick error ", e);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                scrollContainer.addView(item);
            }
        } catch (Exception e) {
            Log.e("ImagePreEditActivity", "initScrollImages error ", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ImagePreEditActivity.class.getName());

        // Both extras are read before super.onCreate because BaseActivity's onCreate calls
        // initData, which needs originType and initialPosition.
        originType = getIntent().getIntExtra("request_parame_data_origin_type", 0);
        initialPosition = getIntent().getIntExtra("imagePosition", 0);

        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.imagepicker_tool_bar_color_black);
        // Runs after super.onCreate, once initView has found scrollContainer and initData has
        // built the adapter that the remove handler updates.
        initScrollImages();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void updateCompleteState() {
        // Same rule as the plain preview: 0 selected disables complete and 1 up to the maximum
        // enables it, e.g. 1 of 9; a count above the maximum leaves the state unchanged.
        int selectImageCount = SelectionManager.getInstance().getMaxCount();
        int selectCount = SelectionManager.getInstance().getSelectPaths().size();
        if (selectCount == 0) {
            completeText.setEnabled(false);
        } else if (selectCount < selectImageCount) {
            completeText.setEnabled(true);
        } else if (selectCount == selectImageCount) {
            completeText.setEnabled(true);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.imagepicker_activity_pre_edit_image;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This override and the lifecycle overrides below only wrap the super call with NBS
        // instrumentation markers.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ImagePreEditActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ImagePreEditActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ImagePreEditActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ImagePreEditActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ImagePreEditActivity.class.getName());
        super.onStop();
    }

}
