package com.xuexiang.xui.widget.popupwindow.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xuexiang.xui.adapter.simple.AdapterItem;

/** Stand-in for XUI's XUISimplePopup (com.xuexiang.xui): a popup list of icon-and-title menu items. */
public class XUISimplePopup<T extends AdapterItem> {

    public interface OnPopupItemClickListener {
        void onItemClick(ListAdapter adapter, AdapterItem item, int position);
    }

    private final Context mContext;
    private final T[] mItems;
    private PopupWindow mPopup;

    public XUISimplePopup(Context context, T[] items) {
        mContext = context;
        mItems = items;
    }

    public XUISimplePopup<T> create(OnPopupItemClickListener listener) {
        return create(ViewGroup.LayoutParams.WRAP_CONTENT, listener);
    }

    /** width: the popup's width in pixels. */
    public XUISimplePopup<T> create(int width, OnPopupItemClickListener listener) {
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(mContext, android.R.layout.simple_list_item_1, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getTitle());
                view.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getIcon(), 0, 0, 0);
                view.setCompoundDrawablePadding(view.getPaddingLeft());
                return view;
            }
        };
        ListView listView = new ListView(mContext);
        listView.setAdapter(adapter);
        mPopup = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            mPopup.dismiss();
            listener.onItemClick(adapter, mItems[position], position);
        });
        return this;
    }

    public void showDown(View anchor) {
        mPopup.showAsDropDown(anchor);
    }

    public void showUp(View anchor) {
        View content = mPopup.getContentView();
        DisplayMetrics metrics = anchor.getResources().getDisplayMetrics();
        content.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        mPopup.showAsDropDown(anchor, 0, -anchor.getHeight() - content.getMeasuredHeight());
    }
}
