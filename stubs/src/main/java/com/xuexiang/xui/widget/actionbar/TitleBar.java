package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuexiang.xui.R;

/** Stand-in for XUI's TitleBar (com.xuexiang.xui): a row with a back text, the title and action views. */
public class TitleBar extends LinearLayout {

    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    public abstract static class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public int getDrawable() {
            return 0;
        }
    }

    public abstract static class ImageAction implements Action {
        private final int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }
    }

    private final TextView mLeftText;
    private final TextView mCenterText;
    private final int mPadding;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPadding = (int) (12 * getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(mPadding * 14 / 3);
        setBackgroundColor(context.getColor(R.color.xui_config_color_main_theme));
        mLeftText = newText("返回");
        addView(mLeftText);
        mCenterText = newText(null);
        mCenterText.setGravity(Gravity.CENTER);
        mCenterText.setTextSize(18);
        addView(mCenterText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private TextView newText(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setPadding(mPadding, mPadding, mPadding, mPadding);
        return view;
    }

    public TitleBar setTitle(CharSequence title) {
        mCenterText.setText(title);
        return this;
    }

    public TitleBar setLeftClickListener(OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
        return this;
    }

    /** Adds the action at the right end; a text action shows its text, an image action its drawable and,
     *  since the app's icons here are plain shapes, the word that the app gives it: its string of the drawable's name. */
    public View addAction(Action action) {
        View view;
        if (action.getText() != null) {
            view = newText(action.getText());
        } else {
            int word = getResources().getIdentifier(getResources().getResourceEntryName(action.getDrawable()), "string", getContext().getPackageName());
            TextView image = newText(word != 0 ? getResources().getString(word) : null);
            image.setCompoundDrawablesWithIntrinsicBounds(action.getDrawable(), 0, 0, 0);
            image.setCompoundDrawablePadding(mPadding / 3);
            view = image;
        }
        view.setOnClickListener(action::performAction);
        addView(view);
        return view;
    }
}
