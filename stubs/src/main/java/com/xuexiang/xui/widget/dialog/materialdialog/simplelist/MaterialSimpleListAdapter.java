package com.xuexiang.xui.widget.dialog.materialdialog.simplelist;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.List;

/** Stand-in for XUI's MaterialSimpleListAdapter (com.xuexiang.xui): the icon-and-text rows of a MaterialDialog. */
public class MaterialSimpleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item);
    }

    private final List<MaterialSimpleListItem> mItems;
    private OnItemClickListener mListener;
    private MaterialDialog mDialog;

    public MaterialSimpleListAdapter(List<MaterialSimpleListItem> items) {
        mItems = items;
    }

    public MaterialSimpleListAdapter setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    /** The dialog that shows the list, handed to the listener. */
    public void setDialog(MaterialDialog dialog) {
        mDialog = dialog;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setCompoundDrawablePadding(padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(16);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MaterialSimpleListItem item = mItems.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item.getContent());
        view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onMaterialListItemSelected(mDialog, holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
