/*
 * Full-screen preview of the picker's media list, opened at the item named by the "imagePosition"
 * extra. The list comes from MediaDataHolder and the selection lives in SelectionManager, so
 * toggling the check here changes the same selection the picker uses; ConfigManager supplies the
 * single-type rule. Paging refreshes the n/total title, the play button and the check mark, while
 * selecting also refreshes the complete button. A play button on items with a duration hands the
 * file to an external video player through a content uri, and the complete button returns
 * RESULT_OK.
 */
package com.imagepicker.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.guanquan.R;
import com.imagepicker.provider.ImagePickerProvider;
import com.imagepicker.view.HackyViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import app.picker.adapter.ImagePreviewAdapter;
import app.picker.data.MediaDataHolder;
import app.picker.manager.ConfigManager;
import app.picker.manager.SelectionManager;
import app.picker.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ImagePreActivity extends BaseActivity {

    public RelativeLayout actionBar;
    public ImageView backButton;
    public ImageView playImage;
    public TextView backText;
    public TextView titleText;
    public ImageView titleArrow;
    public TextView completeText;
    public HackyViewPager pager;
    public LinearLayout selectLayout;
    public ImageView checkImage;
    public ImagePreviewAdapter adapter;
    /**
     * Shared list from MediaDataHolder; pager positions index straight into it.
     */
    public List<MediaFile> images;
    /**
     * Index of the item shown on entry, read from the "imagePosition" extra with 0 as the default.
     */
    public int currentPosition = 0;

    @Override
    public void initData() {

        try {
            images = MediaDataHolder.getInstance().getMediaFiles();
            currentPosition = getIntent().getIntExtra("imagePosition", 0);
            // The title shows the one-based position over the count, e.g. position 2 of 7 items
            // gives "3/7".
            titleText.setText(String.format("%d/%d", currentPosition + 1, images.size()));
            adapter = new ImagePreviewAdapter(this, images);
            pager.setAdapter(adapter);
            pager.setCurrentItem(currentPosition);

            // 支持case：第一次进入预览就是视频， 设置相应的状态
            if (images != null && images.size() > currentPosition) {
                // Runs only when the start position lies inside the list, e.g. an "imagePosition"
                // of 5 with 5 items skips setting the play, check and complete state.
                updatePlayButton(images.get(currentPosition));
                updateCheckState(images.get(currentPosition).getPath());
                updateCompleteState();
            }

        } catch (Exception e) {
            // Failures while loading the list or binding the pager are only logged, not shown to
            // the user.
            AppLogger.logWarning("ImagePreActivity", "getData error ", e);
        }
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Back closes without setting a result; selection changes made here are already in
                // SelectionManager.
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
                // Paging does not change the selection, so the complete button is not refreshed
                // here.
                titleText.setText(String.format("%d/%d", position + 1, images.size()));
                updatePlayButton(images.get(position));
                updateCheckState(images.get(position).getPath());
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 单一格式的判断
                if (ConfigManager.getInstance().isSingleType()) {
                    // In single-type mode the current item must have the same media type as the
                    // first selected path, and an empty selection accepts any type. This local
                    // list shadows the images field, which is why the field is qualified below.
                    ArrayList<String> images = SelectionManager.getInstance().getSelectPaths();
                    if (!images.isEmpty()) {
                        if (!SelectionManager.isSameMediaType(ImagePreActivity.this.images.get(pager.getCurrentItem()).getPath(), images.get(0))) {
                            Toast.makeText(ImagePreActivity.this, getString(R.string.imagepicker_single_type_choose), Toast.LENGTH_SHORT).show();
                            // The instrumentation exit call must come before the early return so
                            // it stays paired with the enter call.
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                    }
                }

                // toggleSelection adds or removes the path. A false result is treated as reaching
                // the maximum and reported with that count, e.g. a limit of 9 formats the
                // max-count message with 9.
                if (SelectionManager.getInstance().toggleSelection(images.get(pager.getCurrentItem()).getPath())) {
                    updateCheckState(images.get(pager.getCurrentItem()).getPath());
                    updateCompleteState();
                } else {
                    Toast.makeText(ImagePreActivity.this, String.format(getString(R.string.imagepicker_select_image_max), SelectionManager.getInstance().getMaxCount()), Toast.LENGTH_SHORT).show();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The result intent carries no extras; the selection itself stays in
                // SelectionManager.
                setResult(RESULT_OK, new Intent());
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(Intent.ACTION_VIEW);

                // The current page's file path is wrapped in a content uri under the picker's
                // FileProvider authority, because that uri, not the raw path, is what other apps
                // receive.
                Uri uri = FileProvider.getUriForFile(ImagePreActivity.this, ImagePickerProvider.getAuthority(ImagePreActivity.this),
                        new File(images.get(pager.getCurrentItem()).getPath()));

                intent.setDataAndType(uri, "video/*");
                List<ResolveInfo> resInfoList = getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // Other apps cannot open a content uri without a grant. Read access
                // therefore goes to every package that can handle this intent.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // When no app can handle the intent, the list above is empty, nothing is granted,
                // and the resulting ActivityNotFoundException is only logged.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppLogger.logWarning("ImagePreActivity", "no video player ", e);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void initView() {

        actionBar = (RelativeLayout) findViewById(R.id.layout_actionBar);
        actionBar.setBackgroundColor(Color.parseColor("#000000"));

        titleText = (TextView) findViewById(R.id.tv_actionBar_title);
        titleText.setTextColor(Color.parseColor("#ffffff"));

        completeText = (TextView) findViewById(R.id.tv_actionBar_complete);
        completeText.setTextColor(Color.parseColor("#ffffff"));

        playImage = (ImageView) findViewById(R.id.iv_main_play);
        pager = (HackyViewPager) findViewById(R.id.vp_main_preImage);
        selectLayout = (LinearLayout) findViewById(R.id.ll_pre_select);
        checkImage = (ImageView) findViewById(R.id.iv_item_check);
        titleArrow = (ImageView) findViewById(R.id.iv_actionBar_title_arrow);
        backText = (TextView) findViewById(R.id.tv_actionBar_back);
        backButton = (ImageView) findViewById(R.id.iv_actionBar_back);

        // Only the back icon stays shown; the back text, title arrow and complete text are hidden
        // on this screen.
        backButton.setVisibility(View.VISIBLE);
        backText.setVisibility(View.GONE);
        titleArrow.setVisibility(View.GONE);
        completeText.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the whole BaseActivity setup of layout, views,
        // listeners and data falls between this call and activityCreateEndIns.
        NBSTraceEngine.startTracing(ImagePreActivity.class.getName());

        super.onCreate(savedInstanceState);
        // Sets the status bar to the black tool bar color; before Lollipop the call does nothing.
        setStatusBarColor(R.color.imagepicker_tool_bar_color_black);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 更新播放按钮状态
     */
    public final void updatePlayButton(MediaFile image) {
        // Items with a positive duration get the play button, e.g. a duration of 3000 shows it and
        // 0 hides it.
        if (image.getDuration() > 0) {
            playImage.setVisibility(View.VISIBLE);
        } else {
            playImage.setVisibility(View.GONE);
        }
    }

    /**
     * 更新完成按钮状态
     */
    public final void updateCompleteState() {
        // Despite its name, this variable holds the maximum count. With zero selected the button
        // is disabled, and 1 up to the maximum enables it, e.g. max 9 with 9 selected; a count
        // above the maximum matches no branch and keeps the previous state.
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

    /**
     * 更新选择按钮状态
     */
    public final void updateCheckState(String path) {
        // The icon is read from SelectionManager rather than a local flag, so each call reflects
        // the shared selection.
        if (SelectionManager.getInstance().isImageSelected(path)) {
            checkImage.setImageDrawable(getResources().getDrawable(R.drawable.imagepicker_icon_image_checked));
        } else {
            checkImage.setImageDrawable(getResources().getDrawable(R.drawable.imagepicker_icon_image_check));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.imagepicker_activity_pre_image;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This override and the lifecycle overrides below only wrap the super call with NBS
        // instrumentation begin and end markers.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ImagePreActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ImagePreActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ImagePreActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ImagePreActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ImagePreActivity.class.getName());
        super.onStop();
    }
}
