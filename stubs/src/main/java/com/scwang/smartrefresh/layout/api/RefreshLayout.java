/** Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api): what a load-more listener may call. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** 延迟 delayed 毫秒结束加载 */
    void finishLoadMore(int delayed);

    /** 结束加载并标记没有更多数据 */
    void finishLoadMoreWithNoMoreData();
}
