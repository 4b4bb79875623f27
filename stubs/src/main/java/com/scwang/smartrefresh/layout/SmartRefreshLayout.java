/** Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): holds its content; scrolling the list to its end
 *  or pulling up there (or autoLoadMore()) fires the load-more listener, the footer view showing while it loads.
 *  The app sets no refresh listener, so pulling down does nothing. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnLoadMoreListener mLoadMoreListener;
    private View mFooter;
    private View mScrollTarget;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mLoading;
    private boolean mNoMoreData;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mScrollTarget = getChildCount() > 0 ? findRecyclerView(getChildAt(0)) : null;
        if (mScrollTarget == null && getChildCount() > 0) mScrollTarget = getChildAt(0);
        if (mScrollTarget instanceof RecyclerView) {
            ((RecyclerView) mScrollTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && mEnableAutoLoadMore && atEnd()) post(SmartRefreshLayout.this::autoLoadMore);
                }
            });
        }
    }

    private static View findRecyclerView(View view) {
        if (view instanceof RecyclerView) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findRecyclerView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 内容已滚到底（内容不满一页时按 setEnableLoadMoreWhenContentNotFull 决定） */
    private boolean atEnd() {
        if (mScrollTarget == null || mScrollTarget.canScrollVertically(1)) return false;
        return mEnableLoadMoreWhenContentNotFull || mScrollTarget.canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && mDownY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop() && atEnd()) {
            autoLoadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 触发加载更多；正在加载、没有更多数据或没有监听时返回 false */
    public boolean autoLoadMore() {
        if (mLoading || mNoMoreData || mLoadMoreListener == null) return false;
        mLoading = true;
        if (mFooter != null) mFooter.setVisibility(VISIBLE);
        mLoadMoreListener.onLoadMore(this);
        return true;
    }

    private void endLoading() {
        mLoading = false;
        if (mFooter != null) mFooter.setVisibility(GONE);
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(this::endLoading, Math.max(0, delayed));
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        endLoading();
    }

    public void resetNoMoreData() {
        mNoMoreData = false;
    }

    /** 没有刷新监听，下拉本就不刷新 */
    public void setEnableRefresh(boolean enabled) {
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
    }

    /** footer：加载时显示在底部的 View */
    public void setRefreshFooter(View footer) {
        if (mFooter != null) removeView(mFooter);
        mFooter = footer;
        footer.setVisibility(mLoading ? VISIBLE : GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }
}
