/** Stand-in for SlidingRootNav's SlidingRootNav (com.yarolegovich.slidingrootnav): the drawer's controls. */
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {
    boolean isMenuOpened();

    void openMenu();

    void closeMenu();

    void setMenuLocked(boolean locked);

    SlidingRootNavLayout getLayout();
}
