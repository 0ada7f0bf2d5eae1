/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): only what this app calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Holds one content child. Pulling the content down past the header height calls the refresh listener,
 * pulling it up at its end past the footer height calls the load-more listener; the finish calls end
 * those states and put the content back.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;
    private static final float DRAG_RATE = 0.5f, MAX_DRAG_RATE = 2.5f;

    private final int touchSlop;
    private final int headerHeight;
    private final int footerHeight;
    private int state = IDLE;
    private int offset;
    private float downY;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableHeaderTranslationContent = true;
    private boolean noMoreData = false;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private SimpleMultiPurposeListener multiPurposeListener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (100 * density);
        footerHeight = (int) (60 * density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) content = getChildAt(0);
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) removeView(this.header.getView());
        this.header = header;
        View view = header.getView();
        view.setVisibility(INVISIBLE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        moveSpinner(offset, false);
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) removeView(this.footer.getView());
        this.footer = footer;
        View view = footer.getView();
        view.setVisibility(INVISIBLE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight, Gravity.BOTTOM));
        moveSpinner(offset, false);
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        enableHeaderTranslationContent = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    public RefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    /** Shows the header as if pulled and calls the refresh listener (on the next message of the view). */
    public boolean autoRefresh() {
        if (state != IDLE || !enableRefresh) return false;
        state = REFRESHING;
        // The header jumps straight to full height on the next message. SmartRefreshLayout
        // animates it open before calling onRefresh.
        post(new Runnable() {
            @Override
            public void run() {
                if (state != REFRESHING) return;
                moveSpinner(headerHeight, false);
                if (refreshListener != null) refreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return true;
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    public RefreshLayout finishRefresh(boolean success) {
        if (state == REFRESHING) {
            state = IDLE;
            // Finishing here hides the header at once. SmartRefreshLayout's finishRefresh() keeps
            // it shown for a short minimum time first.
            moveSpinner(0, false);
        }
        noMoreData = false;
        return this;
    }

    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh(true);
            }
        }, delayed);
        return this;
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    public RefreshLayout finishLoadMore(boolean success) {
        if (state == LOADING) {
            state = IDLE;
            moveSpinner(0, false);
        }
        return this;
    }

    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadMore(true);
            }
        }, delayed);
        return this;
    }

    /** Ends loading more; pulling up no longer loads until the next refresh. */
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        noMoreData = true;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!isEnabled() || content == null) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            return false;
        }
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isEnabled() || content == null) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) startPull(e);
                int dy = (int) ((e.getY() - downY) * DRAG_RATE);
                if (state == PULL_DOWN) {
                    // The pull follows the finger linearly up to the cap. SmartRefreshLayout damps
                    // it more and more once it is past the header height.
                    moveSpinner(Math.max(0, Math.min(dy, (int) (headerHeight * MAX_DRAG_RATE))), true);
                } else if (state == PULL_UP) {
                    moveSpinner(Math.min(0, Math.max(dy, (int) (-footerHeight * MAX_DRAG_RATE))), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return true;
    }

    /** Starts a pull when the finger moved down at the content's top or up at its end. */
    private boolean startPull(MotionEvent e) {
        if (state != IDLE) return false;
        float dy = e.getY() - downY;
        if (dy > touchSlop && enableRefresh && !canScroll(content, -1, e.getX(), e.getY())) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && enableLoadMore && !noMoreData && !canScroll(content, 1, e.getX(), e.getY())) {
            state = PULL_UP;
        } else {
            return false;
        }
        downY = e.getY();
        return true;
    }

    /** Whether the view, or a child of it under (x, y), can still scroll in that direction. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x - view.getLeft() - view.getTranslationX() + view.getScrollX();
            float localY = y - view.getTop() - view.getTranslationY() + view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()
                        && canScroll(child, direction, localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void release() {
        if (state == PULL_DOWN) {
            if (offset >= headerHeight) {
                state = REFRESHING;
                moveSpinner(headerHeight, false);
                if (refreshListener != null) refreshListener.onRefresh(this);
            } else {
                state = IDLE;
                moveSpinner(0, false);
            }
        } else if (state == PULL_UP) {
            if (-offset >= footerHeight) {
                state = LOADING;
                moveSpinner(-footerHeight, false);
                if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
            } else {
                state = IDLE;
                moveSpinner(0, false);
            }
        }
    }

    /** Moves content, header and footer to the pulled distance (> 0 header side, < 0 footer side). */
    private void moveSpinner(int newOffset, boolean dragging) {
        // Every move here is an instant jump. SmartRefreshLayout animates the rebound after
        // release and when a refresh or load ends.
        int old = offset;
        offset = newOffset;
        if (content != null) content.setTranslationY(offset > 0 && !enableHeaderTranslationContent ? 0 : offset);
        // With no header or footer set, nothing is drawn here, while SmartRefreshLayout falls back
        // to a default header and footer.
        if (header != null) {
            header.getView().setTranslationY(offset - headerHeight);
            header.getView().setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (footer != null) {
            footer.getView().setTranslationY(footerHeight + offset);
            footer.getView().setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
        // Only the moving callbacks reach the multi-purpose listener here. SmartRefreshLayout also
        // passes it state changes and the refresh and load-more events.
        if (multiPurposeListener == null || old == offset) return;
        if (offset > 0 || old > 0) {
            int value = Math.max(offset, 0);
            multiPurposeListener.onHeaderMoving(header, dragging, value / (float) headerHeight, value,
                    headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
        }
        if (offset < 0 || old < 0) {
            int value = Math.max(-offset, 0);
            multiPurposeListener.onFooterMoving(footer, dragging, value / (float) footerHeight, value,
                    footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
        }
    }
}
