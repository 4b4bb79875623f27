/*
 * Binds one titled row of square image thumbnails per NineGridInfo. Each ImageViewInfo path is
 * decoded at reduced resolution, so large photos are not loaded at full size. Thumbnail taps go to
 * the public onImageClickListener, which receives the tapped view, its index and the row's whole
 * image list.
 */
package com.telvenix.quest.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.imageview.nine.ItemImageClickListener;
import com.telvenix.quest.R;
import com.telvenix.quest.adapter.base.delegate.BaseDelegateAdapter;
import com.telvenix.quest.adapter.entity.ImageViewInfo;
import com.telvenix.quest.adapter.entity.NineGridInfo;

import java.util.List;

/**
 * 九宫格图片列表
 */
public class NineGridRecycleAdapter extends BaseDelegateAdapter<NineGridInfo> {

    /**
     * Read when a thumbnail is tapped, not when the row is bound, so setting it after binding
     * still takes effect. Null means taps are ignored.
     */
    public ItemImageClickListener<ImageViewInfo> onImageClickListener;

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_nine_grid;
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, NineGridInfo item) {
        TextView title = holder.itemView.findViewById(R.id.tv_nine_grid_title);
        GridLayout images = holder.itemView.findViewById(R.id.gl_nine_grid_images);
        title.setText(item.getContent());
        // Recycled holders still hold the previous row's thumbnails, so they are cleared before
        // new ones are added.
        images.removeAllViews();
        // This is the thumbnail edge in pixels for 100 dp. For example, on a density-3.0 screen it
        // is 300 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                holder.itemView.getResources().getDisplayMetrics());
        List<ImageViewInfo> list = item.getImgUrlList();
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(holder.itemView.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(decode(list.get(i).getUrl(), size));
            // A copy of the loop counter, because the click lambda needs an effectively final
            // index.
            int index = i;
            imageView.setOnClickListener(v -> {
                if (onImageClickListener != null) {
                    onImageClickListener.onItemImageClick(imageView, index, list);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(4, 4, 4, 4);
            images.addView(imageView, params);
        }
    }

    /**
     * 按显示大小缩小读取图片
     */
    private static Bitmap decode(String path, int size) {
        // Reads only the bounds first, then picks the largest power-of-two sample size that keeps
        // both edges at or above size. Example: a 1000x800 file with size 300 passes at sample 1
        // (500 and 400 are both at least 300), then fails at sample 2 (250 is less than 300). It
        // is decoded with sample 2 to 500x400.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // decodeFile returns null when the path cannot be decoded, and setImageBitmap(null) then
        // leaves the thumbnail blank.
        return BitmapFactory.decodeFile(path, options);
    }
}
