/*
 * Pairs a title with the images of one nine-grid row, as consumed by NineGridRecycleAdapter.
 */
package com.telvenix.quest.adapter.entity;

import java.util.List;

/**
 * 九宫格图片
 */
public class NineGridInfo {

    private final String content; // 标题
    /**
     * Stored as given, without copying or a null check. The adapter iterates it directly, so it
     * must be non-null.
     */
    private final List<ImageViewInfo> imgUrlList;

    public NineGridInfo(String content, List<ImageViewInfo> imgUrlList) {
        this.content = content;
        this.imgUrlList = imgUrlList;
    }

    public String getContent() {
        return content;
    }

    public List<ImageViewInfo> getImgUrlList() {
        return imgUrlList;
    }
}
