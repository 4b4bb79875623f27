/*
 * Lists the six dietary questionnaires for one survey subject and opens the one chosen. initViews
 * reads the subject from the "dcdx" argument, sets the sex icon and name, builds the adapter and
 * reads the PAD name. initData then turns one row of the V_调查对象表_膳食问卷 view into six list rows,
 * each with status and upload text. Tapping a row starts Main3Activity for that row's HTML page,
 * and the result callback reruns initData so the statuses show what was saved.
 */
package com.telvenix.quest.fragment.homes;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.WidgetUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.adapter.DcdxTypeAdapter;
import com.telvenix.quest.adapter.entity.DcdxInfo;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.socket.H;

import java.util.ArrayList;
import java.util.List;

@Page(anim = CoreAnim.present, name = "膳食问卷类型")
public class HomeTypeSSFragment extends BaseFragment {

    /**
     * Request code for the questionnaire screen; onActivityResult reloads the list only for this
     * code.
     */
    private static final int MAIN_GREQUEST_CODE = 1;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    DcdxTypeAdapter mAdapter;
    @BindView(R.id.arrow_top)
    ImageView arrowTop;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Result of the PAD名称 query on 服务器配置; initData passes it to ProjectUtil.tranWcPad together
     * with each row's completing-PAD column.
     */
    String pad = "";
    String paduser = "";
    DcdxInfo dcdxInfo;
    List<DcdxInfo> dcdxList = new ArrayList<>();
    /**
     * Set while initData is retrying after an exception, so a second failure does not start a
     * third attempt.
     */
    boolean retried;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ss_type;
    }

    @Override
    protected void initViews() {
        // The caller must put a DcdxInfo under "dcdx"; getSex and getName are read from it with no
        // null check.
        dcdxInfo = (DcdxInfo) getArguments().getSerializable("dcdx");
        // Sex maps to an icon: "1" or 男 gives icon_sex1, "2" or 女 gives icon_sex2, and null or any
        // other value falls back to icon_sex.
        if (dcdxInfo.getSex() == null) {
            arrowTop.setImageResource(R.mipmap.icon_sex);
        } else if (dcdxInfo.getSex().equals("1") || dcdxInfo.getSex().equals("男")) {
            arrowTop.setImageResource(R.mipmap.icon_sex1);
        } else if (dcdxInfo.getSex().equals("2") || dcdxInfo.getSex().equals("女")) {
            arrowTop.setImageResource(R.mipmap.icon_sex2);
        } else {
            arrowTop.setImageResource(R.mipmap.icon_sex);
        }

        tvName.setText(dcdxInfo.getName());
        WidgetUtils.initRecyclerView(mRecyclerView);
        mAdapter = new DcdxTypeAdapter();
        mRecyclerView.setAdapter(mAdapter);
        pad = H.getstring(MainActivity.database, "SELECT PAD名称 from 服务器配置");
        paduser = H.getstring(MainActivity.database, "SELECT 平板使用人 from 服务器配置");
        // Runs after pad is read, since each row's Cz text depends on it.
        initData();
    }

    private void initData() {
        Cursor cursor = null;
        try {
            // The list is rebuilt from scratch on every call, so repeated calls from
            // onActivityResult never duplicate rows.
            dcdxList.clear();
            // Rows are matched on 个人编码 equal to the subject's uid and only the first match is
            // read; with no match the list stays empty and the adapter is refreshed with no items.
            cursor = MainActivity.database.query("V_调查对象表_膳食问卷", null, "个人编码=?", new String[]{dcdxInfo.getUid()}, null, null, null);
            if (cursor.moveToNext()) {
                DcdxInfo model = new DcdxInfo();
                // Each questionnaire reads columns that share one prefix and end in 数量, 上传 and
                // 完成PAD. A null value here makes equals throw, which sends control to the catch
                // block.
                String wjstatus = cursor.getString(cursor.getColumnIndex("入户访问时间数量"));
                String upstatus = cursor.getString(cursor.getColumnIndex("入户访问时间上传"));
                String wjpd = cursor.getString(cursor.getColumnIndex("入户访问时间完成PAD"));
                model.setQr("入户访问时间");
                // Tag2 holds the HTML page that onItemClick passes to Main3Activity as "url".
                model.setTag2("ssdc.html");
                // Every row follows the same rule. A count of "0" gives an empty status, and any
                // other count gives 已存在. With an empty status, an upload value of "0" gives empty
                // text and anything else gives 未上传. With 已存在, "0" gives 已上传 and anything else
                // gives 未上传. For example, count "2" with upload "0" shows 已存在 and 已上传.
                model.setStatus(wjstatus.equals("0") ? "" : "已存在");
                if (model.getStatus().equals("")) {
                    model.setUpStatus(upstatus.equals("0") ? "" : "未上传");
                } else {
                    model.setUpStatus(upstatus.equals("0") ? "已上传" : "未上传");
                }
                model.setCz(ProjectUtil.tranWcPad(wjpd, pad));
                dcdxList.add(model);

                DcdxInfo model2 = new DcdxInfo();
                wjstatus = cursor.getString(cursor.getColumnIndex("称重登记数量"));
                upstatus = cursor.getString(cursor.getColumnIndex("称重登记上传"));
                wjpd = cursor.getString(cursor.getColumnIndex("称重登记完成PAD"));
                model2.setQr("3天家庭食用油和调味品称重登记表");
                model2.setTag2("3tcz.html");
                model2.setStatus(wjstatus.equals("0") ? "" : "已存在");
                if (model2.getStatus().equals("")) {
                    model2.setUpStatus(upstatus.equals("0") ? "" : "未上传");
                } else {
                    model2.setUpStatus(upstatus.equals("0") ? "已上传" : "未上传");
                }
                model2.setCz(ProjectUtil.tranWcPad(wjpd, pad));
                dcdxList.add(model2);

                DcdxInfo model3 = new DcdxInfo();
                wjstatus = cursor.getString(cursor.getColumnIndex("用餐人次数量"));
                upstatus = cursor.getString(cursor.getColumnIndex("用餐人次上传"));
                wjpd = cursor.getString(cursor.getColumnIndex("用餐人次完成PAD"));
                model3.setQr("3天家庭烹调用餐人次数登记表");
                model3.setTag2("3trs.html");
                model3.setStatus(wjstatus.equals("0") ? "" : "已存在");
                if (model3.getStatus().equals("")) {
                    model3.setUpStatus(upstatus.equals("0") ? "" : "未上传");
                } else {
                    model3.setUpStatus(upstatus.equals("0") ? "已上传" : "未上传");
                }
                model3.setCz(ProjectUtil.tranWcPad(wjpd, pad));
                dcdxList.add(model3);

                DcdxInfo model4 = new DcdxInfo();
                wjstatus = cursor.getString(cursor.getColumnIndex("膳食回顾数量"));
                upstatus = cursor.getString(cursor.getColumnIndex("膳食回顾上传"));
                wjpd = cursor.getString(cursor.getColumnIndex("膳食回顾完成PAD"));
                model4.setQr("24小时膳食回顾询问表");
                model4.setTag2("24ss.html");
                model4.setStatus(wjstatus.equals("0") ? "" : "已存在");
                if (model4.getStatus().equals("")) {
                    model4.setUpStatus(upstatus.equals("0") ? "" : "未上传");
                } else {
                    model4.setUpStatus(upstatus.equals("0") ? "已上传" : "未上传");
                }
                model4.setCz(ProjectUtil.tranWcPad(wjpd, pad));
                dcdxList.add(model4);

                DcdxInfo model5 = new DcdxInfo();
                wjstatus = cursor.getString(cursor.getColumnIndex("消费询问数量"));
                upstatus = cursor.getString(cursor.getColumnIndex("消费询问上传"));
                wjpd = cursor.getString(cursor.getColumnIndex("消费询问完成PAD"));
                model5.setQr("营养素补充剂消费询问表");
                model5.setTag2("yyxw.html");
                model5.setStatus(wjstatus.equals("0") ? "" : "已存在");
                if (model5.getStatus().equals("")) {
                    model5.setUpStatus(upstatus.equals("0") ? "" : "未上传");
                } else {
                    model5.setUpStatus(upstatus.equals("0") ? "已上传" : "未上传");
                }
                model5.setCz(ProjectUtil.tranWcPad(wjpd, pad));
                dcdxList.add(model5);

                DcdxInfo model6 = new DcdxInfo();
                // This row reads no 完成PAD column and sets no Cz value.
                wjstatus = cursor.getString(cursor.getColumnIndex("产品登记数量"));
                upstatus = cursor.getString(cursor.getColumnIndex("产品登记上传"));
                model6.setQr("营养素补充剂产品登记表");
                model6.setTag2("yydj.html");
                model6.setStatus(wjstatus.equals("0") ? "" : "已存在");
                if (model6.getStatus().equals("")) {
                    model6.setUpStatus(upstatus.equals("0") ? "" : "未上传");
                } else {
                    model6.setUpStatus(upstatus.equals("0") ? "已上传" : "未上传");
                }
                dcdxList.add(model6);
            }
            H.gbcursor(cursor);
            // Reached only when every column read above succeeded.
            mAdapter.refresh(dcdxList);
        } catch (Exception ex) {
            ex.printStackTrace();
            H.gbcursor(cursor);
            // 再试一次；又失败就不再重试
            if (!retried) {
                retried = true;
                initData();
            }
            // Reset after the attempt so a later initData call, such as one from onActivityResult,
            // again gets one retry. The nested call sees retried as true, so at most two attempts
            // run per call.
            retried = false;
        }
    }

    @Override
    protected void initListeners() {
        // mAdapter is created in initViews and must exist before this listener is attached.
        mAdapter.setOnItemClickListener(new SmartViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(getContext(), Main3Activity.class);
                intent.putExtra("type", "JT");
                intent.putExtra("code",dcdxInfo.getUid());
                // position indexes dcdxList, the same list last handed to mAdapter.refresh, so the
                // clicked row and its page stay in step.
                intent.putExtra("url", dcdxList.get(position).getTag2());
                startActivityForResult(intent, MAIN_GREQUEST_CODE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Reloads whatever the resultCode, so the statuses refresh even when the questionnaire
        // screen was simply closed.
        if (requestCode == MAIN_GREQUEST_CODE) {
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
