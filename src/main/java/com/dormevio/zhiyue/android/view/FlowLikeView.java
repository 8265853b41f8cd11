/*
 * Adds small round images at the bottom centre and floats each one up along a randomised cubic
 * Bézier curve while fading and shrinking it, then removes it when its animation ends.
 * setImageUrls must run before the first measure pass and before addImageView, because it creates
 * layoutParams and random, which onMeasure, addImageView and createFlowAnimator use. Each
 * addImageView call adds a view, starts an asynchronous Glide bitmap load into it, and starts a
 * 4-second animation; an update listener moves, fades and scales the view on each frame. width and
 * height come from onSizeChanged and set the curve's points.
 */
package com.dormevio.zhiyue.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.view.widget.RoundImageView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.RequestBuilder;
import app.util.DensityUtils;
import app.api.request.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class FlowLikeView extends RelativeLayout {

    /**
     * Private copy made by setImageUrls. Images cycle through it by itemCount.
     */
    public List<String> imageUrls;

    public int itemWidth, itemHeight;

    // View的宽度和高度
    public int width, height;

    /**
     * Summed once from the children present at the first measure with a positive total, then used
     * as the bottom margin for new images.
     */
    public int childrenHeight;

    /**
     * Count of images added so far, used to choose the URL.
     */
    public int itemCount = 0;

    public Random random;

    /**
     * Shared by every added image: an 11 dp square aligned to the bottom centre.
     */
    public LayoutParams layoutParams;

    public FlowLikeView(Context context) {
        this(context, null);
    }

    public FlowLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLikeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * itemCount is incremented before it indexes the URLs, so with 3 URLs the calls pick indices
     * 1, 2, 0, 1 … in turn. Without URLs the counter still advances but no view is added. The view
     * is added and animated at once, so it can move empty until the bitmap arrives.
     */
    public void addImageView() {
        final RoundImageView imageView = new RoundImageView(getContext());
        itemCount++;

        imageView.setLayoutParams(layoutParams);

        if (imageUrls != null && imageUrls.size() > 0) {
            if (itemCount >= 0) {
                RequestBuilder<Bitmap> bitmapImageRequestBuilder = Glide
                        .with(getContext())
                        .asBitmap();
                bitmapImageRequestBuilder
                        .load(ApiUrls.resolveImageUrl(imageUrls.get(itemCount % imageUrls.size())))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    imageView.setImageDrawable(bitmapDrawable);
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
                addView(imageView);
                startFlowAnimation(imageView);
            }
        }
    }

    /**
     * Copies element by element, so later changes to the caller's list do not reach this view. A
     * null list throws on size().
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = new ArrayList<>();
        this.imageUrls.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            this.imageUrls.add(imageUrls.get(i));
        }

        itemWidth = DensityUtils.dp2px(getContext(), 11);
        itemHeight = DensityUtils.dp2px(getContext(), 11);

        this.layoutParams = new LayoutParams(itemWidth, itemHeight);
        this.layoutParams.addRule(CENTER_HORIZONTAL);
        this.layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        this.random = new Random();
    }

    /**
     * Only the flow animator is played. When it ends, RemoveViewListener takes the child out of
     * the layout.
     */
    public final void startFlowAnimation(View child) {
        createAlphaScaleAnimator(child);
        ValueAnimator flowAnimator = createFlowAnimator(child);

        AnimatorSet s = new AnimatorSet();
        s.setTarget(child);
        s.playSequentially(flowAnimator);
        s.addListener(new RemoveViewListener(child));
        s.start();
    }

    /**
     * The start value is the bottom centre, two item heights above the bottom edge. The end value
     * is at y 0, with x shifted up to 49 px either way from the centre. Example: with a width of
     * 300, a height of 600 and an item size of 33, the path starts at (133, 534) and may end at
     * (170, 0). The two control points lie near the top centre.
     */
    public final ValueAnimator createFlowAnimator(View target) {
        PointF p0 = createStartPoint(1);
        PointF p2 = createStartPoint(2);
        PointF p3 = new PointF((width - itemWidth) / 2, height - itemHeight * 2);
        PointF p4 = new PointF(width / 2 + (random.nextBoolean() ? 1 : -1) * random.nextInt(50), 0);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(p0, p2), p3, p4);
        valueAnimator.setDuration(4000);
        valueAnimator.addUpdateListener(new ViewTransformUpdater(target));
        valueAnimator.setTarget(target);
        return valueAnimator;
    }

    /**
     * Returns a point at y 0 whose x lies between width / 2 - 49 and width / 2.
     */
    public final PointF createStartPoint(int direction) {
        PointF pointF = new PointF();
        pointF.x = width / 2 - random.nextInt(50);
        pointF.y = 0;
        return pointF;
    }

    /**
     * Cubic Bézier with the animator's start and end values as its end points and the two stored
     * points as its controls. At fraction 0.5 the weights are 0.125, 0.375, 0.375 and 0.125.
     */
    public class BezierEvaluator implements TypeEvaluator<PointF> {
        public PointF p1;
        public PointF p2;

        public BezierEvaluator(PointF p1, PointF p2){
            this.p1 = p1;
            this.p2 = p2;
        }

        @Override
        public PointF evaluate(float fraction, PointF p0, PointF p3) {
            // A new PointF is returned on each call, so a returned value is never changed by later
            // frames.
            PointF p = new PointF();
            float f = 1 - fraction;
            p.x = p0.x * f * f * f
                    + p1.x * 3 * fraction * f * f
                    + p2.x * 3 * fraction * fraction * f
                   + p3.x * fraction * fraction * fraction;

            p.y = p0.y * f * f * f
                    + p1.y * 3 * fraction * f * f
                    + p2.y * 3 * fraction * fraction * f
                    + p3.y * fraction * fraction * fraction;
            return p;
        }
    }

    public final AnimatorSet createAlphaScaleAnimator(View target) {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, "alpha", 0.2f, 1f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(target, "scaleX", 0.5f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(target, "scaleY", 0.5f, 1f);

        set.playTogether(alphaAnim, scaleXAnim, scaleYAnim);

        set.setDuration(200);
        set.setTarget(target);
        return set;
    }

    /**
     * 移除View的监听器
     */
    public class RemoveViewListener extends AnimatorListenerAdapter {
        public View view;

        public RemoveViewListener(View target) {
            this.view = target;
        }

        /**
         * onAnimationEnd also runs after a cancel, so a cancelled image is removed too.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(view);
        }
    }

    /**
     * 对View的属性进行更新
     */
    public class ViewTransformUpdater implements ValueAnimator.AnimatorUpdateListener {

        public View view;

        public ViewTransformUpdater(View target) {
            this.view = target;
        }

        /**
         * Moves the view to the curve point and changes alpha linearly from 1 to 0 and scale from
         * 1.5 to 0.5 as the fraction grows. At fraction 0.5 this gives alpha 0.5 and scale 1.0.
         */
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            ViewCompat.setX(view, pointF.x);
            ViewCompat.setY(view, pointF.y);
            ViewCompat.setAlpha(view, 1 - animation.getAnimatedFraction());

            ViewCompat.setScaleX(view, (float) (1.5 - animation.getAnimatedFraction()));
            ViewCompat.setScaleY(view, (float) (1.5 - animation.getAnimatedFraction()));
        }
    }

    /**
     * Measures the existing children with the parent's specs and stores their total height as the
     * bottom margin of the shared layout params, so new images start above those children. The sum
     * runs only while childrenHeight is not positive; with no children it stays 0 and is summed
     * again on each pass.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (childrenHeight <= 0) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                childrenHeight += view.getMeasuredHeight();
            }
            layoutParams.bottomMargin = childrenHeight;
        }
    }


    /**
     * Caches the size for building curve points. Images added before the first layout see 0 for
     * both.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
    }
}
