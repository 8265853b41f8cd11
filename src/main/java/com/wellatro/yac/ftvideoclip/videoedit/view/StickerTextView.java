/*
 * Extends PLTextView with a drag gesture and tap targets. A touch that moves more than frameWidth
 * pixels becomes a drag and moves the view by the finger's screen delta. A touch that never does
 * so is a tap. A tap is tested against the delete corner, then the edit corner, and is otherwise
 * reported as a selection. The editable and showEdit flags govern both what onDraw adds and which
 * corners a tap can hit.
 */
package com.wellatro.yac.ftvideoclip.videoedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.qiniu.pili.droid.shortvideo.PLTextView;
import com.wellatro.yac.ftvideoclip.videoedit.listener.OnStickerOperateListener;

/**
 * A text sticker on the video. It can be dragged; while editable it shows a frame with a delete
 * corner (top left) and, when showEdit is on, an edit corner (bottom right). A tap elsewhere on
 * the sticker selects it.
 */
public class StickerTextView extends PLTextView {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean editable;
    private boolean showEdit;
    private int framePadding;
    /**
     * Stroke width in pixels; it is also the drag threshold in onTouchEvent.
     */
    private int frameWidth = 2;
    private OnStickerOperateListener listener;

    /**
     * Screen coordinates at touch down and the view's position at that moment; each move is
     * measured against these, not against the last event.
     */
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragged;

    public StickerTextView(Context context) {
        super(context);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    public void showEdit(boolean show) {
        showEdit = show;
        invalidate();
    }

    public int getFramePadding() {
        return framePadding;
    }

    /**
     * The padding insets the text from the frame drawn at the edges.
     */
    public void setFramePadding(int framePadding) {
        this.framePadding = framePadding;
        setPadding(framePadding, framePadding, framePadding, framePadding);
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
        framePaint.setStrokeWidth(frameWidth);
        invalidate();
    }

    public void setOnStickerOperateListener(OnStickerOperateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!editable) {
            return;
        }
        // Insetting by half the stroke keeps the whole stroke inside the view's bounds.
        float half = frameWidth / 2f;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, framePaint);
        float corner = cornerSize();
        canvas.drawRect(0, 0, corner, corner, framePaint);
        if (showEdit) {
            canvas.drawRect(getWidth() - corner, getHeight() - corner, getWidth(), getHeight(), framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true claims the gesture, so the move and up events arrive here.
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because event.getX() is relative to the view, which
                // itself moves during the drag.
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // With frameWidth 2, a move of 3 px starts the drag; once started, it stays a drag
                // for the rest of the gesture.
                if (dragged || Math.abs(dx) > frameWidth || Math.abs(dy) > frameWidth) {
                    dragged = true;
                    setX(startX + dx);
                    setY(startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A dragged gesture reports nothing on release.
                if (!dragged && listener != null) {
                    float corner = cornerSize();
                    // Corners are 16 dp squares; when the sticker is not editable, every tap
                    // counts as a selection.
                    if (editable && event.getX() < corner && event.getY() < corner) {
                        listener.onDeleteClicked(this);
                    } else if (editable && showEdit && event.getX() > getWidth() - corner
                            && event.getY() > getHeight() - corner) {
                        listener.onEditClicked(this);
                    } else {
                        listener.onStickerSelected(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float cornerSize() {
        return 16 * getResources().getDisplayMetrics().density;
    }
}
