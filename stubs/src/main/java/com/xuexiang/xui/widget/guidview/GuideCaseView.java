package com.xuexiang.xui.widget.guidview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Stand-in for XUI's GuideCaseView (com.xuexiang.xui): a dim overlay with a hole around one view and a title; a tap closes it. */
public class GuideCaseView extends FrameLayout {
    private static final String PREFS = "GuideCaseView";

    private final Activity mActivity;
    private final View mFocusView;
    private final FocusShape mShape;
    private final int mRadius;

    public static boolean isShowOnce(Context context, String id) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(id, false);
    }

    public static void setShowOnce(Context context, String id) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(id, true).apply();
    }

    private GuideCaseView(Builder builder) {
        super(builder.mActivity);
        mActivity = builder.mActivity;
        mFocusView = builder.mFocusView;
        mShape = builder.mShape;
        mRadius = builder.mRadius;
        TextView title = new TextView(mActivity);
        title.setText(builder.mTitle);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> ((ViewGroup) getParent()).removeView(this));
    }

    public void show() {
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(0xB3000000);
        if (mFocusView != null) {
            int[] focus = new int[2];
            int[] self = new int[2];
            mFocusView.getLocationInWindow(focus);
            getLocationInWindow(self);
            RectF rect = new RectF(focus[0] - self[0], focus[1] - self[1],
                    focus[0] - self[0] + mFocusView.getWidth(), focus[1] - self[1] + mFocusView.getHeight());
            Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (mShape == FocusShape.CIRCLE) {
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clear);
            } else {
                canvas.drawRoundRect(rect, mRadius, mRadius, clear);
            }
        }
        canvas.restoreToCount(saved);
        super.dispatchDraw(canvas);
    }

    public static class Builder {
        private final Activity mActivity;
        private View mFocusView;
        private String mTitle;
        private FocusShape mShape = FocusShape.CIRCLE;
        private int mRadius;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder focusOn(View view) {
            mFocusView = view;
            return this;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder focusShape(FocusShape shape) {
            mShape = shape;
            return this;
        }

        public Builder roundRectRadius(int radius) {
            mRadius = radius;
            return this;
        }

        public GuideCaseView build() {
            return new GuideCaseView(this);
        }
    }
}
