// Stand-in for BGARefreshLayout (the served AAR is an android.support build): wraps one content view
// (from XML) with the view holder's header above it and its loading footer below. Pulling the
// content down from its top past the header's height starts a refresh; reaching the content's end
// asks the delegate to load more. The view holder is told of each state.
package cn.bingoogolapple.refreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** True when more is being loaded; endLoadingMore() then ends it. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private static final float PULL_RATIO = 1.8f;

    private final int touchSlop;
    private BGARefreshViewHolder viewHolder;
    private BGARefreshLayoutDelegate delegate;
    private View header;
    private View footer;
    private View content;
    private int headerHeight;
    private boolean pullDownRefreshEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean pulling;
    private float downY;
    private ValueAnimator animator;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            setContent(getChildAt(0));
        }
    }

    private void setContent(View view) {
        content = view;
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = 0;
        lp.weight = 1;
        content.setLayoutParams(lp);
        // Only RecyclerView content gets a scroll listener that starts loading more in this stub;
        // any other content loads more only when an upward swipe lifts at its end. The library
        // also watches AbsListView content as it scrolls to its end.
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }
            });
        }
    }

    public void setRefreshViewHolder(BGARefreshViewHolder holder) {
        if (header != null) {
            removeView(header);
        }
        if (footer != null) {
            removeView(footer);
        }
        if (content == null && getChildCount() > 0) {
            setContent(getChildAt(0));
        }
        viewHolder = holder;
        header = holder.getRefreshHeaderView();
        if (header != null) {
            header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerHeight = header.getMeasuredHeight();
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = -headerHeight;
            addView(header, 0, lp);
            holder.changeToIdle();
        }
        footer = holder.getLoadMoreFooterView();
        if (footer != null) {
            footer.setVisibility(GONE);
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setPullDownRefreshEnable(boolean enable) {
        pullDownRefreshEnable = enable;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Shows the header in its refreshing state and asks the delegate to refresh. */
    public void beginRefreshing() {
        if (refreshing || viewHolder == null) {
            return;
        }
        refreshing = true;
        moveHeaderTo(0, false);
        viewHolder.changeToRefreshing();
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        viewHolder.onEndRefreshing();
        moveHeaderTo(-headerHeight, true);
    }

    private void beginLoadingMore() {
        if (loadingMore || refreshing || delegate == null || viewHolder == null || !viewHolder.isLoadingMoreEnabled()) {
            return;
        }
        if (delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            loadingMore = true;
            if (footer != null) {
                footer.setVisibility(VISIBLE);
            }
            viewHolder.changeToLoadingMore();
        }
    }

    public void endLoadingMore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
        viewHolder.onEndLoadingMore();
    }

    private int headerTop() {
        return header == null ? 0 : ((LayoutParams) header.getLayoutParams()).topMargin;
    }

    private void setHeaderTop(int top) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.topMargin = top;
        header.setLayoutParams(lp);
    }

    private void moveHeaderTo(int top, final boolean thenIdle) {
        if (header == null) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(headerTop(), top);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setHeaderTop((Integer) a.getAnimatedValue());
                if (thenIdle && a.getAnimatedFraction() == 1f && !refreshing) {
                    viewHolder.changeToIdle();
                }
            }
        });
        animator.start();
    }

    private boolean contentAtTop() {
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && pullDownRefreshEnable && !refreshing && header != null
                        && ev.getY() - downY > touchSlop && contentAtTop()) {
                    pulling = true;
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (ev.getY() < downY - touchSlop && content != null && !content.canScrollVertically(1)
                        && !(content instanceof RecyclerView)) {
                    beginLoadingMore();
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        int pulled = (int) Math.max(0, (ev.getY() - downY) / PULL_RATIO);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderTop(pulled - headerHeight);
                viewHolder.handleScale(headerHeight == 0 ? 1f : Math.min(1f, pulled / (float) headerHeight), pulled);
                if (pulled >= headerHeight) {
                    viewHolder.changeToReleaseRefresh();
                } else {
                    viewHolder.changeToPullDown();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (pulled >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    beginRefreshing();
                } else {
                    moveHeaderTo(-headerHeight, true);
                }
                return true;
            default:
                return true;
        }
    }
}
