/*
 * Inflates a tile for choosing a room type, with a name, a description and a selection area, and
 * lets callers set the two texts through setContent. The selection views are public fields that
 * callers change directly.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.guanquan.R;

/**
 * 房间选择tab view
 *
 */

public class LiveRoomTypeView extends ConstraintLayout {

    /**
     * Kept from the constructor argument because initViews inflates with it. Each constructor
     * assigns it before calling initViews; in the other order the inflation would get a null
     * context.
     */
    public final Context context;

    public ConstraintLayout rootLayout;
    public TextView nameView;
    public TextView descriptionView;
    public FrameLayout selectLayout;
    public ImageView selectImage;

    /**
     * This constructor calls initViews like the others, so setContent can be used right away.
     */
    public LiveRoomTypeView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LiveRoomTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public LiveRoomTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_live_room_type_view, this);

        rootLayout = view.findViewById(R.id.cl_room_type);
        nameView = view.findViewById(R.id.tv_room_type_name);
        descriptionView = view.findViewById(R.id.tv_room_type_description);
        selectLayout = view.findViewById(R.id.fl_room_type_select);
        selectImage = view.findViewById(R.id.iv_room_type_select);
    }

    /**
     * The texts go to the views as given, with no formatting or null handling here.
     */
    public void setContent(String name, String description) {
        nameView.setText(name);
        descriptionView.setText(description);
    }
}
