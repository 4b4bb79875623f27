/*
 * Blank, non-clickable gap of a fixed height in the drawer menu, built in code without a layout
 * file.
 */
package com.telvenix.quest.adapter.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 菜单中的空白间隔
 */
public class SpaceItem extends DrawerItem<SpaceItem.ViewHolder> {

    private final int spaceDp;

    public SpaceItem(int spaceDp) {
        this.spaceDp = spaceDp;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        Context c = parent.getContext();
        View view = new View(c);
        // Converts dp to pixels by density and truncates. For example, 16 dp at density 2.0 gives
        // 32 px, and 10 dp at 1.5 gives 15 px.
        int height = (int) (c.getResources().getDisplayMetrics().density * spaceDp);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new ViewHolder(view);
    }

    /**
     * Nothing to bind, because the gap has no content or checked state.
     */
    @Override
    public void bindViewHolder(ViewHolder holder) {
    }

    @Override
    public boolean isSelectable() {
        // Taps on the gap are ignored by DrawerAdapter.setSelected, so the gap is never checked.
        return false;
    }

    static class ViewHolder extends DrawerAdapter.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
