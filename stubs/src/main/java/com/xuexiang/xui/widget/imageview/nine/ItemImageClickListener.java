package com.xuexiang.xui.widget.imageview.nine;

import android.widget.ImageView;

import java.util.List;

/** Stand-in for XUI's ItemImageClickListener (com.xuexiang.xui): a click on one image of a grid. */
public interface ItemImageClickListener<T> {
    void onItemImageClick(ImageView imageView, int index, List<T> list);
}
