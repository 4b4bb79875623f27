package com.telvenix.quest;

import android.content.Intent;
import android.widget.EditText;

import com.telvenix.quest.activity.LoginActivity;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.fragment.Login1Fragment;
import com.telvenix.quest.fragment.Login2Fragment;
import com.telvenix.quest.fragment.Login3Fragment;
import com.telvenix.quest.fragment.utils.UMenu8Fragment;
import com.telvenix.quest.utils.socket.H;
import com.xuexiang.xpage.base.XPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private MainActivity main;

    @Before
    public void setUp() {
        main = Screens.startMain("127.0.0.1:9");
    }

    /**
     * The active page changes after each commit, so it is looked up anew on every call.
     */
    private static XPageFragment type(LoginActivity login, int id, String text) {
        XPageFragment page = login.getActivePage();
        ((EditText) page.getView().findViewById(id)).setText(text);
        return page;
    }

    private static void click(LoginActivity login, int id) {
        login.getActivePage().getView().findViewById(id).performClick();
        Screens.idle();
    }

    private static String pwd() {
        return H.getstring(MainActivity.database, "select pwd from pwd");
    }

    @Test
    public void firstPasswordIsSet() {
        // With no row in pwd, login opens Login2Fragment to set the first password.
        LoginActivity login = Screens.next(main, LoginActivity.class);
        assertTrue(login.getActivePage() instanceof Login2Fragment);
        type(login, R.id.et_code, "1234");
        type(login, R.id.et_code2, "4321");
        click(login, R.id.btn_commit);
        // Mismatching entries are refused, and nothing is stored.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_code2, "1234");
        click(login, R.id.btn_commit);
        assertEquals("1234", pwd());
    }

    @Test
    public void logInChecksThePasswordThenOpensRegister() {
        MainActivity.database.execSQL("insert into pwd(pwd) values ('1234')");
        LoginActivity login = Screens.next(main, LoginActivity.class);
        // Once a password exists, login opens Login1Fragment instead.
        assertTrue(login.getActivePage() instanceof Login1Fragment);
        // An empty field is refused before the password is compared.
        click(login, R.id.btn_commit);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_code, "9999");
        click(login, R.id.btn_commit);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_code, "1234");
        click(login, R.id.btn_commit);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Intent register = shadowOf(login).getNextStartedActivity();
        // A correct password opens the UMenu8Fragment page, passed in the xpage_page extra, and
        // finishes login.
        assertEquals(UMenu8Fragment.class.getName(), register.getStringExtra("xpage_page"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void changePassword() {
        MainActivity.database.execSQL("insert into pwd(pwd) values ('1234')");
        LoginActivity login = Screens.next(main, LoginActivity.class);
        click(login, R.id.btn_edit);
        assertTrue(login.getActivePage() instanceof Login3Fragment);
        type(login, R.id.et_code, "0000");
        type(login, R.id.et_code_new, "5678");
        type(login, R.id.et_code_new2, "5678");
        click(login, R.id.btn_commit);
        // A wrong old password is refused even though both new entries match.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_code, "1234");
        click(login, R.id.btn_commit);
        assertEquals("5678", pwd());
        // After the change, the page returns to Login1Fragment.
        assertTrue(login.getActivePage() instanceof Login1Fragment);
    }
}
