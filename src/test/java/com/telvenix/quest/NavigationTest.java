package com.telvenix.quest;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvenix.quest.activity.LoginActivity;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.fragment.AboutFragment;
import com.telvenix.quest.fragment.ExpandsFragment;
import com.telvenix.quest.fragment.UtilitiesFragment;
import com.telvenix.quest.fragment.expands.EMenu1Fragment;
import com.telvenix.quest.fragment.expands.EMenu3Fragment;
import com.xuexiang.xpage.AppPageConfig;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.model.PageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 主界面的生物样本、菜单两页，左侧抽屉，关于，退出 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * One key-down event serves every back press.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    private MainActivity main;

    @Before
    public void setUp() {
        main = Screens.startMain("127.0.0.1:9");
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Screens.idle();
    }

    /** 打开抽屉，点第 position 项 */
    private void drawer(int position) {
        // The menu is opened first so the list's rows are there to click. Positions count from 0:
        // 1 and 2 select tabs, 3 opens About, 5 asks to exit.
        main.openMenu();
        RecyclerView list = main.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screens.idle();
    }

    @Test
    public void samplesTabOpensItsPages() {
        assertTrue(Screens.open(main, 1, "储血盒管理").getActivePage() instanceof EMenu3Fragment);
        // Opening a page from the grid leaves main on the same tab.
        assertTrue(main.getActivePage() instanceof ExpandsFragment);
        assertTrue(Screens.open(main, 1, "生物样本采集确认").getActivePage() instanceof EMenu1Fragment);
    }

    @Test
    public void drawerSelectsTabsAndOpensAbout() {
        drawer(1);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(main.getActivePage() instanceof ExpandsFragment);
        assertFalse(main.isMenuOpen());
        drawer(2);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertTrue(main.getActivePage() instanceof UtilitiesFragment);
        String menu = Screens.text(main.getActivePage().getView());
        // Every utility page in AppPageConfig must be listed by name; the menu text is the failure
        // message.
        for (PageInfo page : AppPageConfig.getInstance().getUtils()) assertTrue(menu, menu.contains(page.getName()));
        drawer(3);
        XPageActivity about = Screens.next(main, XPageActivity.class);
        assertTrue(about.getActivePage() instanceof AboutFragment);
        assertTrue(Screens.text(about.getActivePage().getView()).contains("版本号：230529"));
    }

    @Test
    public void drawerExitAsksFirst() {
        drawer(5);
        assertEquals("是否确认退出程序？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Declining keeps the app open.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        drawer(5);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenTwiceExits() {
        // Keys other than back are not consumed.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        main.openMenu();
        // With the drawer open, the first back only closes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertFalse(main.isMenuOpen());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        // The next back only warns; the third finishes.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginBackAsksToExit() {
        LoginActivity login = Screens.next(main, LoginActivity.class);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("是否确认退出程序？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        press(AlertDialog.BUTTON_POSITIVE);
        // Confirming exit from login finishes main as well.
        assertTrue(login.isFinishing() && main.isFinishing());
    }
}
