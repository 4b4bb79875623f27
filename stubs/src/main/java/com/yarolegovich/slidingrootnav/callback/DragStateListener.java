/** Stand-in for SlidingRootNav's DragStateListener (com.yarolegovich.slidingrootnav.callback). */
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {
    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
