/*
 * Resets upload state after the operator enters a time-based code. On a match, each listed table
 * that exists has its zt column set to 0, except rows at 3 or 8. The 上传记录 table is then emptied,
 * so the upload page no longer skips any file as already sent. A wrong code only shows an error
 * toast.
 */
package com.telvenix.quest.fragment.utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;


import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.button.ButtonView;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.H;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@Page(name = "重复上传", extra = R.mipmap.icon_menu_upr)
public class UMenu4Fragment extends BaseFragment {

    /**
     * Both fields are assigned by UMenu4Fragment_ViewBinding, not by annotations here.
     */
    ButtonView btnCommit;
    AppCompatEditText etCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_upr;
    }

    @Override
    protected void initViews() {
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cfsc(etCode.getText().toString().trim());
            }
        });
    }

    public void cfsc(String yzm){
        Date now = new Date();
        // The expected code is the weekday (1–7) followed by HHddMM; for example, a Wednesday at
        // 14:xx on 5 March gives 3140503.
        SimpleDateFormat sb = new SimpleDateFormat("HHddMM");
        Calendar calendar = new GregorianCalendar();
        // DAY_OF_WEEK runs from Sunday=1, so minus one makes Monday 1, and Sunday's 0 is mapped to
        // 7.
        int week=(calendar.get(Calendar.DAY_OF_WEEK)-1);
        if(week==0){
            week=7;
        }
        String code=week+sb.format(now);
        if (code.equals(yzm)){
            sfscupdate("家庭问卷_家庭成员基本情况登记表");
            sfscupdate("家庭问卷");
            sfscupdate("个人联系记录");
            sfscupdate("首页");
            sfscupdate("第一部分");
            sfscupdate("第二部分");
            sfscupdate("第三部分");
            sfscupdate("第四部分");
            sfscupdate("第五部分");
            sfscupdate("第六部分");
            sfscupdate("第七部分");
            sfscupdate("第八部分");
            sfscupdate("第九部分");
            sfscupdate("第十部分");
            sfscupdate("第十一部分");
            sfscupdate("第十二部分");
            sfscupdate("第十三部分");
            sfscupdate("第十四部分");
            sfscupdate("血压和心率测量记录表");
            sfscupdate("身体测量记录表");
            sfscupdate("冷冻盒");
            sfscupdate("生物样本采集确认");
            sfscupdate("血红蛋白分析中质量控制功能");
            sfscupdate("膳食调查问卷_入户访问时间");
            sfscupdate("膳食调查问卷_3天家庭食用油和调味品称重登记表");
            sfscupdate("膳食调查问卷_3天家庭烹调用餐人次数登记表");
            sfscupdate("膳食调查问卷_24小时膳食回顾询问表");
            sfscupdate("膳食调查问卷_24小时膳食回顾询问表_子");
            sfscupdate("膳食调查问卷_营养素补充剂消费询问表");
            sfscupdate("膳食调查问卷_营养素补充剂消费询问表_子");
            sfscupdate("膳食调查问卷_营养素补充剂产品登记表");
            sfscupdate("PAD录音文件表_时间");
            sfscupdate("PAD录音文件表");

            // The record table is cleared only after the table updates, so the upload page rescans
            // every file on its next run.
            MainActivity.database.execSQL("delete from [上传记录]");
            DialogUtils.showDialog(getContext(),"操作成功", R.drawable.icon_tip);
        }else{
            XToastUtils.error("密码错误");
        }
    }

    public void sfscupdate(String name) {
        // Existence is checked in sqlite_master first, so a listed table that is missing is
        // skipped instead of failing the UPDATE.
        boolean flag=H.iscz(MainActivity.database,"select name from sqlite_master where type ='table' and name ='"+name+"'");
        if(flag){
            // Rows with zt 3 or 8 keep their status; every other row goes back to 0.
            MainActivity.database.execSQL("update "+name+" set  zt=0  where zt<>3 and zt<>8");
        }
    }
}
