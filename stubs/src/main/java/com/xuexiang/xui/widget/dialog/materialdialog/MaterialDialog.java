package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xuexiang.xui.widget.dialog.materialdialog.simplelist.MaterialSimpleListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for XUI's MaterialDialog (com.xuexiang.xui): an AlertDialog built from title, content, list and buttons. */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    public interface ListCallbackMultiChoice {
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mContent;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private int mIconRes;
        private boolean mCancelable = true;
        private View mCustomView;
        private SingleButtonCallback mOnPositive;
        private SingleButtonCallback mOnNegative;
        private CharSequence[] mItems;
        private Integer[] mSelectedIndices;
        private ListCallbackMultiChoice mMultiChoiceCallback;
        private MaterialSimpleListAdapter mAdapter;
        private RecyclerView.LayoutManager mLayoutManager;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(mContext.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            mContent = content;
            return this;
        }

        public Builder iconRes(int iconRes) {
            mIconRes = iconRes;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            mPositiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(mContext.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            mNegativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(mContext.getText(textRes));
        }

        public Builder onPositive(SingleButtonCallback callback) {
            mOnPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            mOnNegative = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            mCustomView = LayoutInflater.from(mContext).inflate(layoutRes, null);
            if (wrapInScrollView) {
                ScrollView scrollView = new ScrollView(mContext);
                scrollView.addView(mCustomView);
                mCustomView = scrollView;
            }
            return this;
        }

        public Builder items(Collection<?> items) {
            mItems = new CharSequence[items.size()];
            int i = 0;
            for (Object item : items) {
                mItems[i++] = String.valueOf(item);
            }
            return this;
        }

        /** The callback gets the checked items when the positive button is pressed. */
        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, ListCallbackMultiChoice callback) {
            mSelectedIndices = selectedIndices;
            mMultiChoiceCallback = callback;
            return this;
        }

        public Builder adapter(MaterialSimpleListAdapter adapter, RecyclerView.LayoutManager layoutManager) {
            mAdapter = adapter;
            mLayoutManager = layoutManager;
            return this;
        }

        public MaterialDialog build() {
            MaterialDialog dialog = new MaterialDialog(mContext);
            dialog.setTitle(mTitle);
            if (mContent != null) {
                dialog.setMessage(mContent);
            }
            if (mIconRes != 0) {
                dialog.setIcon(mIconRes);
            }
            dialog.setCancelable(mCancelable);
            ListView listView = null;
            if (mItems != null) {
                listView = new ListView(mContext);
                // Items always show as checkboxes here, even with no itemsCallbackMultiChoice set,
                // whereas the library shows a list without a choice callback as a plain list.
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_multiple_choice, mItems));
                if (mSelectedIndices != null) {
                    for (Integer index : mSelectedIndices) {
                        listView.setItemChecked(index, true);
                    }
                }
                dialog.setView(listView);
            } else if (mAdapter != null) {
                RecyclerView recyclerView = new RecyclerView(mContext);
                recyclerView.setLayoutManager(mLayoutManager != null ? mLayoutManager : new LinearLayoutManager(mContext));
                recyclerView.setAdapter(mAdapter);
                mAdapter.setDialog(dialog);
                dialog.setView(recyclerView);
            } else if (mCustomView != null) {
                dialog.setView(mCustomView);
            }
            ListView choices = listView;
            if (mPositiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, mPositiveText, (d, w) -> {
                    if (mMultiChoiceCallback != null && choices != null) {
                        List<Integer> which = new ArrayList<>();
                        List<CharSequence> text = new ArrayList<>();
                        for (int i = 0; i < mItems.length; i++) {
                            if (choices.isItemChecked(i)) {
                                which.add(i);
                                text.add(mItems[i]);
                            }
                        }
                        mMultiChoiceCallback.onSelection(dialog, which.toArray(new Integer[0]), text.toArray(new CharSequence[0]));
                    }
                    if (mOnPositive != null) {
                        mOnPositive.onClick(dialog, DialogAction.POSITIVE);
                    }
                });
            }
            if (mNegativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, mNegativeText, (d, w) -> {
                    if (mOnNegative != null) {
                        mOnNegative.onClick(dialog, DialogAction.NEGATIVE);
                    }
                });
            }
            // builds the views now, so findViewById finds the custom view's children before show()
            dialog.create();
            return dialog;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
