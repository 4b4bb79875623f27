package com.telvenix.quest;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvenix.quest.activity.LoginActivity;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.socket.H;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTabsDrawerAndLogin() {
        // No server answers at this address; start-up is expected to reach the login screen
        // without one.
        MainActivity main = Screens.startMain("127.0.0.1:9");
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText());
        assertEquals("菜单", tabs.getTabAt(2).getText());
        RecyclerView drawer = main.findViewById(R.id.list);
        assertEquals(6, drawer.getAdapter().getItemCount());
        // Shows the database is open: the query runs and finds this view.
        assertTrue(H.iscz(MainActivity.database, "select name from sqlite_master where name='V_家庭问卷_家庭成员基本情况登记表'"));
        LoginActivity login = Screens.next(main, LoginActivity.class);
        // Prints the login screen's text for inspection; nothing about it is asserted.
        System.out.println(Screens.text(login.getWindow().getDecorView()));
    }

    /** 数据库解压不了（此处数据库目录的位置上是个文件）：显示错误，不往下走 */
    @Test
    public void unpackFailureShowsTheError() throws Exception {
        Files.write(new File(ProjectUtil.getAzdbPath()).toPath(), new byte[]{1});
        MainActivity main = Screens.startMain("127.0.0.1:9");
        // The database field stays null, and the error dialog takes the place of the login screen
        // that start-up otherwise opens.
        assertNull(MainActivity.database);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
