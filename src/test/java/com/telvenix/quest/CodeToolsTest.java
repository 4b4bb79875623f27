package com.telvenix.quest;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.fragment.utils.UMenu6_0Fragment;
import com.telvenix.quest.fragment.utils.UMenu6_1Fragment;
import com.telvenix.quest.fragment.utils.UMenu6_3Fragment;
import com.telvenix.quest.fragment.utils.UMenu6_4Fragment;
import com.telvenix.quest.fragment.utils.UMenu6_5Fragment;
import com.telvenix.quest.utils.socket.H;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.adapter.simple.AdapterItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 修改编号（UMenu5Fragment）和删除问卷（UMenu6_0/1/3/4/5Fragment） */
@RunWith(RobolectricTestRunner.class)
public class CodeToolsTest {

    /**
     * HOME is a 15-digit family code. Personal codes add two digits, so OLD ends in 01 and NEW
     * ends in 02, both 17 digits.
     */
    private static final String HOME = "410100101001001", OLD = HOME + "01", NEW = HOME + "02";
    /** 个人问卷的表，个人联系记录、身体测量、血压和心率测量，调查对象表 */
    private static final String[] TABLES = new String[19];

    static {
        String[] numerals = "一 二 三 四 五 六 七 八 九 十 十一 十二 十三 十四".split(" ");
        TABLES[0] = "首页";
        // Slots 1 to 14 are 第一部分…第十四部分, after 首页 at 0. Slots 15 to 18 are the four remaining
        // tables.
        for (int i = 0; i < 14; i++) TABLES[i + 1] = "第" + numerals[i] + "部分";
        TABLES[15] = "个人联系记录";
        TABLES[16] = "身体测量记录表";
        TABLES[17] = "血压和心率测量记录表";
        TABLES[18] = "调查对象表";
    }

    private MainActivity main;

    @Before
    public void setUp() {
        main = Screens.startMain("127.0.0.1:9");
    }

    /**
     * Statements run in the given order on the shared database, without a transaction.
     */
    private static void sql(String... sqls) {
        for (String s : sqls) MainActivity.database.execSQL(s);
    }

    /**
     * where is pasted into the SQL as written, so it must be a valid condition such as "1=1".
     */
    private static int count(String table, String where) {
        return H.getsl(MainActivity.database, "select count(*) from " + table + " where " + where);
    }

    /** 已注册的平板 PAD1，一户两人 */
    private static void seed() {
        // Registers the tablet PAD1 at monitoring point 4101. Both members of HOME have 联系结果 set
        // to 是.
        sql("insert into 系统设置表(监测点代码) values ('4101')", "insert into 服务器配置(PAD名称) values ('PAD1')",
                "insert into 家庭户表(家庭编码, 户主姓名, 户主性别, 监测点代码, 监测点名称, 乡镇街道代码, 乡镇街道名称, 村居委会代码, 村居委会名称)"
                        + " values ('" + HOME + "', '张三', '1', '4101', '某县', '001', '城关镇', '001', '东村')");
        // OLD is 张三 and NEW is 李四. The long-press and duplicate tests rely on these names.
        for (String code : new String[]{OLD, NEW}) {
            sql("insert into 家庭问卷_家庭成员基本情况登记表(个人编码, 家庭编码, HA1, HA2, HA8, 年龄, 联系结果) values ('"
                    + code + "', '" + HOME + "', '" + (code.equals(OLD) ? "张三" : "李四") + "', '1', '1', '40', '是')");
        }
    }

    /** code 的全部个人问卷和录音，都已上传 */
    private static void answers(String code) {
        // Each row's PC is the table name followed by the code, with zt 1. The change test expects
        // this PC kept and zt reset to 0.
        for (String t : TABLES) sql("insert into " + t + "(个人编码, PC, zt) values ('" + code + "', '" + t + code + "', 1)");
        sql("insert into PAD录音文件表(所属调查对象代码, zt) values ('" + code + "', 1)");
    }

    /**
     * Returns page so calls can be chained.
     */
    private static View type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
        return page;
    }

    /**
     * Idling lets posted work and any dialogs finish before the next assert.
     */
    private static void click(View view) {
        view.performClick();
        Screens.idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    /** 列表对话框中的问卷类型 */
    private static String items() {
        ListView list = (ListView) shadowOf(dialog()).getView();
        StringBuilder out = new StringBuilder();
        // Every item is followed by a comma, so expected lists end with ",".
        for (int i = 0; i < list.getCount(); i++) out.append(list.getItemAtPosition(i)).append(',');
        return out.toString();
    }

    private static void press(int button) {
        click(dialog().getButton(button));
    }

    /** 勾选列表对话框的条目后按“修改”/“删除” */
    private static void choose(int... which) {
        // Called with no indexes, this presses confirm with nothing checked, which triggers the
        // "choose a type" toast.
        ListView list = (ListView) shadowOf(dialog()).getView();
        for (int i : which) list.setItemChecked(i, true);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    private static String xg(View page, String code1, String code2) {
        click(type(type(page, R.id.et_code1, code1), R.id.et_code2, code2).findViewById(R.id.btn_commit));
        return message();
    }

    /** 删除问卷页中 clazz 那一页 */
    private static View tab(XPageActivity activity, Class<?> clazz) {
        UMenu6_0Fragment page = (UMenu6_0Fragment) activity.getActivePage();
        for (androidx.fragment.app.Fragment f : page.getChildFragmentManager().getFragments()) {
            if (clazz.isInstance(f)) return f.getView();
        }
        // The active page must be UMenu6_0Fragment and host a child of clazz.
        throw new AssertionError(clazz);
    }

    @Test
    public void changeCodeMovesEveryQuestionnaire() {
        seed();
        answers(OLD);
        View page = Screens.open(main, 2, "修改编号").getActivePage().getView();
        xg(page, OLD, NEW);
        assertEquals(OLD + "->" + NEW, shadowOf(dialog()).getTitle());
        // Indexes 0 to 3 are 个人联系记录, 个人问卷, 身体测量 and 血压和心率测量, in the order the confirm message
        // lists them.
        choose(0, 1, 2, 3);
        assertEquals("您确定修改编码" + OLD + "(个人联系记录,个人问卷,身体测量,血压和心率测量)吗？", message());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("操作成功", message());
        for (String t : TABLES) {
            assertEquals(t, 0, count(t, "个人编码='" + OLD + "'"));
            // 调查对象表 takes NEW as its PC. All other tables keep their old PC and gain 个人编码gid NEW
            // with zt 0.
            assertEquals(t, 1, count(t, "个人编码='" + NEW + "' and "
                    + (t.equals("调查对象表") ? "PC='" + NEW + "'" : "PC='" + t + OLD + "' and 个人编码gid='" + NEW + "' and zt=0")));
        }
        assertEquals(1, count("PAD录音文件表", "所属调查对象代码='" + NEW + "' and zt=0"));
    }

    @Test
    public void changeCodeChecks() {
        View page = Screens.open(main, 2, "修改编号").getActivePage().getView();
        // Runs before seed, so no tablet is registered yet.
        assertEquals("请注册用户!", xg(page, OLD, NEW));
        seed();
        answers(OLD);
        // Changing the leading 4101 to 9999 makes a code from another monitoring point, which is
        // rejected.
        assertEquals("请录入正确个人编码!", xg(page, "9999" + OLD.substring(4), NEW));
        assertEquals("请录入正确新个人编码!", xg(page, OLD, "9999" + NEW.substring(4)));
        // An 18-digit code is rejected even with a valid prefix.
        assertEquals("请录入正确新个人编码!", xg(page, OLD, NEW + "9"));
        assertEquals("两个编码不能相同!", xg(page, OLD, OLD));
        // HOME+"99" is well formed but has no member row.
        assertEquals("个人编码不存在！", xg(page, HOME + "99", NEW));
        assertEquals("新个人编码不存在!", xg(page, OLD, HOME + "99"));
        xg(page, OLD, NEW);
        choose();
        assertEquals("请选择修改的问卷类型", ShadowToast.getTextOfLatestToast());
        // 新编码已有该问卷时不修改
        String[] kinds = {"个人联系记录", "个人问卷", "身体测量", "血压和心率测量"};
        String[] tables = {"个人联系记录", "首页", "身体测量记录表", "血压和心率测量记录表"};
        for (int i = 0; i < 4; i++) {
            // A NEW row is blocked for one kind per pass. Rows build up across passes, so only
            // kind i is chosen.
            sql("insert into " + tables[i] + "(个人编码) values ('" + NEW + "')");
            xg(page, OLD, NEW);
            choose(i);
            press(AlertDialog.BUTTON_POSITIVE);
            assertEquals("新个人编码的" + kinds[i] + "存在", message());
            // Nothing moves when the target already has that questionnaire.
            assertEquals(1, count(tables[i], "个人编码='" + OLD + "'"));
        }
    }

    @Test
    public void deleteByCode() {
        seed();
        answers(OLD);
        // Family tables are keyed by HOME, two of them through 家庭编码 instead of 个人编码.
        sql("insert into 家庭问卷(个人编码, PC) values ('" + HOME + "', 'jt1')",
                "insert into 膳食调查问卷_入户访问时间(个人编码) values ('" + HOME + "')",
                "insert into 膳食调查问卷_3天家庭食用油和调味品称重登记表(家庭编码) values ('" + HOME + "')",
                "insert into 膳食调查问卷_24小时膳食回顾询问表(家庭编码) values ('" + HOME + "')",
                "insert into 膳食调查问卷_24小时膳食回顾询问表_子(个人编码) values ('" + HOME + "')");
        XPageActivity activity = Screens.open(main, 2, "删除问卷");
        TabLayout tabs = activity.getActivePage().getView().findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("重复血压测量", tabs.getTabAt(3).getText());
        View page = tab(activity, UMenu6_1Fragment.class);
        click(type(page, R.id.et_code, HOME).findViewById(R.id.btn_commit));
        assertEquals("家庭问卷,入户访问时间,3天家庭食用油和调味品称重登记表,3天家庭烹调用餐人次数登记表,24小时膳食回顾询问表,营养素补充剂消费询问表,", items());
        // Picks 家庭问卷, 入户访问时间 and 24小时膳食回顾询问表. The _子 table goes along with its parent.
        choose(0, 1, 4);
        assertEquals("您确定删除编码" + HOME + "(家庭问卷,入户访问时间,24小时膳食回顾询问表)吗？", message());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("操作成功", message());
        assertEquals(0, count("家庭问卷", "1=1") + count("膳食调查问卷_入户访问时间", "1=1")
                + count("膳食调查问卷_24小时膳食回顾询问表", "1=1") + count("膳食调查问卷_24小时膳食回顾询问表_子", "1=1"));
        // The unchecked 3天 table keeps its row.
        assertEquals(1, count("膳食调查问卷_3天家庭食用油和调味品称重登记表", "1=1"));
        // Each deletion is logged with its SQL text. Doubled quotes are SQL escaping inside the
        // literal, and the spacing must match exactly.
        assertEquals(1, count("删除记录", "PC='delete from 家庭问卷   where PC=''jt1'''"));
        assertEquals(1, count("删除记录", "模块='膳食调查问卷_24小时膳食回顾询问表' and 编码='" + HOME + "'"));

        click(type(page, R.id.et_code, OLD).findViewById(R.id.btn_commit));
        assertEquals("个人联系记录,个人问卷,身体测量,血压和心率测量,", items());
        choose(0, 1, 2, 3);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("操作成功", message());
        // Only the first 18 tables are emptied. 调查对象表 at slot 18 is not among the four kinds.
        for (int i = 0; i < 18; i++) assertEquals(TABLES[i], 0, count(TABLES[i], "1=1"));
        assertEquals(18, count("删除记录", "编码='" + OLD + "'"));
        // The recording row stays but has its code cleared and zt set to 0.
        assertEquals(1, count("PAD录音文件表", "所属调查对象代码='' and zt=0"));
    }

    @Test
    public void deleteDuplicatesOfOtherPads() {
        seed();
        answers(OLD);
        answers(NEW);
        // Only OLD is marked as finished on another tablet, PAD2, so only OLD appears in the
        // duplicate lists.
        sql("update 家庭问卷_家庭成员基本情况登记表 set 个人问卷完成PAD='PAD2', 身体测量完成PAD='PAD2', 血压和心率完成PAD='PAD2', HA2=null where 个人编码='" + OLD + "'",
                "update 家庭问卷_家庭成员基本情况登记表 set 个人问卷完成PAD='PAD1', 身体测量完成PAD='PAD1', 血压和心率完成PAD='PAD1' where 个人编码='" + NEW + "'");
        XPageActivity activity = Screens.open(main, 2, "删除问卷");
        // Tab i+1 hosts pages[i]. Personal questionnaire deletion is checked through 第八部分.
        Class<?>[] pages = {UMenu6_3Fragment.class, UMenu6_4Fragment.class, UMenu6_5Fragment.class};
        String[] kinds = {"个人问卷", "身体测量", "血压和心率测量"};
        String[] tables = {"第八部分", "身体测量记录表", "血压和心率测量记录表"};
        for (int i = 0; i < 3; i++) {
            TabLayout tabs = activity.getActivePage().getView().findViewById(R.id.tab_layout);
            // Selecting a tab needs an idle pass before its list is laid out.
            tabs.getTabAt(i + 1).select();
            Screens.idle();
            RecyclerView list = tab(activity, pages[i]).findViewById(R.id.recyclerView);
            assertEquals(1, list.getAdapter().getItemCount());
            String row = Screens.text(list.getChildAt(0));
            // The row shows name, code and the other tablet's name.
            assertTrue(row, row.contains("张三-" + OLD) && row.contains("在PAD(PAD2)中已存在"));
            click(list.getChildAt(0));
            assertEquals("您确定删除编码" + OLD + "(" + kinds[i] + ")吗？", message());
            press(AlertDialog.BUTTON_POSITIVE);
            assertEquals("操作成功", message());
            assertEquals(0, count(tables[i], "个人编码='" + OLD + "'"));
            assertEquals(1, count(tables[i], "个人编码='" + NEW + "'"));
        }
    }

    @Test
    public void deleteChecks() {
        seed();
        answers(OLD);
        XPageActivity activity = Screens.open(main, 2, "删除问卷");
        View page = tab(activity, UMenu6_1Fragment.class);
        click(type(page, R.id.et_code, OLD).findViewById(R.id.btn_commit));
        choose();
        assertEquals("请选择删除的问卷类型", ShadowToast.getTextOfLatestToast());
        // Commits again so a fresh list dialog opens.
        click(page.findViewById(R.id.btn_commit));
        choose(1);
        // Cancelling leaves 首页 untouched.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, count("首页", "个人编码='" + OLD + "'"));
        // 重复列表只列出别的平板完成的问卷，可按姓名或编码查找
        View dup = tab(activity, UMenu6_3Fragment.class);
        RecyclerView list = dup.findViewById(R.id.recyclerView);
        // Empty while both members are finished on this tablet or unmarked.
        assertEquals(0, list.getAdapter().getItemCount());
        // Both members now qualify, so the search has to narrow the list to one.
        sql("update 家庭问卷_家庭成员基本情况登记表 set 个人问卷完成PAD='PAD2'");
        type(dup, R.id.et_code, "李四");
        assertEquals(1, list.getAdapter().getItemCount());
        type(dup, R.id.et_code, "无此人");
        Screens.idle();
        assertTrue(Screens.text(dup).contains("未查询到数据"));
    }

    @Test
    public void longPressMenusOpenWithTheCode() {
        seed();
        XPageActivity persons = Screens.open(main, 0, "个人问卷");
        // The first row of the personal list is OLD, and its code is prefilled on the change page.
        XPageActivity xg = longPress(persons, "修改编号");
        assertEquals(OLD, ((EditText) xg.getActivePage().getView().findViewById(R.id.et_code1)).getText().toString());
        XPageActivity homes = Screens.open(main, 0, "家庭问卷");
        View sc = longPress(homes, "删除问卷").getActivePage().getView();
        assertEquals(HOME, ((EditText) sc.findViewById(R.id.et_code)).getText().toString());
        click(sc.findViewById(R.id.btn_commit));
        assertTrue(items().startsWith("家庭问卷,入户访问时间,"));
    }

    /** 长按列表第一行，在弹出的菜单中点 menu */
    private static XPageActivity longPress(XPageActivity activity, String menu) {
        RecyclerView list = activity.getActivePage().getView().findViewById(R.id.recyclerView);
        // Long-pressing the first row assumes the list is already laid out.
        list.getChildAt(0).performLongClick();
        Screens.idle();
        // The menu is the newest popup window, and its content view is a ListView.
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < popup.getCount(); i++) {
            // Every item whose title matches is clicked. The test expects exactly one.
            if (((AdapterItem) popup.getItemAtPosition(i)).getTitle().equals(menu)) popup.performItemClick(null, i, i);
        }
        Screens.idle();
        return Screens.next(activity, XPageActivity.class);
    }
}
