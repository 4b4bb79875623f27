package com.xuexiang.xui.widget.imageview.preview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xuexiang.xui.widget.imageview.preview.enitity.IPreviewInfo;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for XUI's PreviewBuilder (com.xuexiang.xui): a full-screen dialog showing the images one at a time. */
public class PreviewBuilder {

    public enum IndicatorType {
        Dot, Number
    }

    private final Activity mActivity;
    private final List<IPreviewInfo> mImgs = new ArrayList<>();
    private int mIndex;
    private boolean mSingleFling;
    private int mProgressColor;
    private IndicatorType mType = IndicatorType.Dot;

    private PreviewBuilder(Activity activity) {
        mActivity = activity;
    }

    public static PreviewBuilder from(Activity activity) {
        return new PreviewBuilder(activity);
    }

    public <T extends IPreviewInfo> PreviewBuilder setImgs(List<T> imgs) {
        mImgs.clear();
        mImgs.addAll(imgs);
        return this;
    }

    public PreviewBuilder setCurrentIndex(int index) {
        mIndex = index;
        return this;
    }

    /** true: a tap on the black area closes the preview (the back key always does). */
    public PreviewBuilder setSingleFling(boolean singleFling) {
        mSingleFling = singleFling;
        return this;
    }

    /** The colour (resource) of the indicator. */
    public PreviewBuilder setProgressColor(int colorRes) {
        mProgressColor = colorRes;
        return this;
    }

    public PreviewBuilder setType(IndicatorType type) {
        mType = type;
        return this;
    }

    /** Shows the current image; a tap on it shows the next one. */
    public void start() {
        if (mImgs.isEmpty()) {
            return;
        }
        Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(mActivity);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(mActivity);
        image.setAdjustViewBounds(true);
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView indicator = new TextView(mActivity);
        indicator.setTextColor(mProgressColor != 0 ? mActivity.getColor(mProgressColor) : Color.WHITE);
        indicator.setTextSize(18);
        indicator.setPadding(0, 0, 0, 48);
        root.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        showImage(image, indicator);
        image.setOnClickListener(v -> {
            mIndex = (mIndex + 1) % mImgs.size();
            showImage(image, indicator);
        });
        if (mSingleFling) {
            root.setOnClickListener(v -> dialog.dismiss());
        }
        dialog.setContentView(root);
        dialog.show();
    }

    private void showImage(ImageView image, TextView indicator) {
        // getUrl() is read here as a local file path, so a web address decodes to null and shows
        // nothing, whereas the library loads each URL through its image loader.
        image.setImageBitmap(BitmapFactory.decodeFile(mImgs.get(mIndex).getUrl()));
        if (mType == IndicatorType.Number) {
            indicator.setText((mIndex + 1) + "/" + mImgs.size());
        } else {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < mImgs.size(); i++) {
                dots.append(i == mIndex ? "●" : "○");
            }
            indicator.setText(dots);
        }
    }
}
