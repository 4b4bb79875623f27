/*
 * Immutable preview entry holding one image location. NineGridRecycleAdapter passes getUrl() to
 * BitmapFactory.decodeFile, so there it must be a local file path.
 */
package com.telvenix.quest.adapter.entity;

import com.xuexiang.xui.widget.imageview.preview.enitity.IPreviewInfo;

/**
 * 图片信息
 */
public class ImageViewInfo implements IPreviewInfo {

    private final String url; // 图片路径

    public ImageViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
