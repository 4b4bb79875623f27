package com.telvenix.quest;

import com.telvenix.quest.activity.LoginActivity;
import com.telvenix.quest.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import surveyserver.SurveyServer;

/**
 * 启动：在本机空闲端口上启动服务器替身，在 Robolectric 中启动 MainActivity，打印各屏幕上的文字（不在测试中运行，见 README）
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Run by hand as a test; it prints each screen's visible text instead of asserting.
     */
    @Test
    public void start() throws IOException {
        SurveyServer server = Screens.startServer();
        System.out.println("== 服务器替身：HTTP 127.0.0.1:" + server.getHttpPort() + "，socket 127.0.0.1:" + server.getSocketPort());
        MainActivity main = Screens.startMain("127.0.0.1:" + server.getHttpPort());
        System.out.println("== 首页\n" + Screens.text(main.getWindow().getDecorView()));
        main.openMenu();
        Screens.idle();
        System.out.println("== 菜单（抽屉）\n" + Screens.text(main.findViewById(R.id.list)));
        // Expects the login page to be the next activity MainActivity started, and throws
        // otherwise.
        LoginActivity login = Screens.next(main, LoginActivity.class);
        System.out.println("== 登录\n" + Screens.text(login.getWindow().getDecorView()));
        server.stop();
    }
}
