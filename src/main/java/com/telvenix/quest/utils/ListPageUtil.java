/*
 * Splits a list into fixed-size pages numbered from 1. Each page is returned as a separate copied
 * list.
 */
package com.telvenix.quest.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表分页
 */
public class ListPageUtil<T> {

    private final List<T> data;
    private final int pageSize;
    private final int pageCount;

    public ListPageUtil(List<T> data, int pageSize) {
        this.data = data;
        this.pageSize = pageSize;
        // 至少一页，空列表时也能走完一次上传
        this.pageCount = Math.max(1, (data.size() + pageSize - 1) / pageSize);
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * 第 pageNum 页（从1开始）
     */
    public List<T> getPagedList(int pageNum) {
        int fromIndex = (pageNum - 1) * pageSize;
        // A page number below 1 or past the end returns an empty list, as does page 1 of an empty
        // list.
        if (fromIndex < 0 || fromIndex >= data.size()) {
            return new ArrayList<>();
        }
        int toIndex = Math.min(pageNum * pageSize, data.size());
        // The sub-list is copied so the caller's changes do not reach the backing data.
        return new ArrayList<>(data.subList(fromIndex, toIndex));
    }
}
