package com.telvenix.quest;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvenix.quest.activity.LoginActivity;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.utils.socket.H;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTabsDrawerAndLogin() {
        MainActivity main = Screens.startMain("127.0.0.1:9");
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText());
        assertEquals("菜单", tabs.getTabAt(2).getText());
        RecyclerView drawer = main.findViewById(R.id.list);
        assertEquals(6, drawer.getAdapter().getItemCount());
        assertTrue(H.iscz(MainActivity.database, "select name from sqlite_master where name='V_家庭问卷_家庭成员基本情况登记表'"));
        LoginActivity login = Screens.next(main, LoginActivity.class);
        System.out.println(Screens.text(login.getWindow().getDecorView()));
    }
}
