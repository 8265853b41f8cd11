package com.imagepicker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.imagepicker.adapter.ImageFoldersAdapter;
import com.imagepicker.data.MediaFolder;

import java.util.List;

/**
 * The picker's folder choice, shown under its action bar: the folders in a list over a dimmed
 * background, as high as the screen below the action bar.
 */
public class ImageFolderPopupWindow extends PopupWindow {

    private final Context context;
    private final ImageFoldersAdapter adapter;

    public ImageFolderPopupWindow(Context context, List<MediaFolder> folders) {
        super(context);
        this.context = context;
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ImageFoldersAdapter(context, folders);
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public ImageFoldersAdapter getAdapter() {
        return adapter;
    }

    /** The popup fills the screen below an action bar of this height (and the status bar). */
    public void setActionBarHeight(int actionBarHeight) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        setHeight(Math.max(0, screenHeight - actionBarHeight * 2));
    }
}
