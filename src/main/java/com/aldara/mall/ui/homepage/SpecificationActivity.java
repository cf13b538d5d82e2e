/*
 * Lets the user pick a product's specification values, rental period in months and payment way,
 * then returns the edited request to the caller. The request and goods details arrive as bound
 * extras; the spec list adapter, the month picker dialog and the two payment radio buttons all
 * write into that one request object. Each change refreshes the summary text, and the commit
 * button checks the required fields before returning the request with RESULT_OK.
 */
package com.aldara.mall.ui.homepage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.GoodsDetails;
import com.aldara.mall.bean.api.request.SpecificationRequest;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.core.widget.MyButtonList;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class SpecificationActivity extends CoreActivity {

    /**
     * The same request object is edited in place and sent back under the same key, so earlier
     * choices reappear when the screen is reopened.
     */
    @BindData(key = "SpecificationRequest")
    SpecificationRequest request;
    @BindData(key = "GoodsEntitys")
    GoodsDetails GoodsEntitys;
    @BindView(id = R.id.bt_goodsSpc_times, click = true)
    Button bt_goodsSpc_times;
    @BindView(id = R.id.list_goodsSpc_Spc, click = false)
    MyButtonList list_goodsSpc_Spc;
    @BindView(id = R.id.im_goodsSpc_head, click = false)
    ImageView im_goodsSpc_head;
    @BindView(id = R.id.tv_goodsSpc_phoneName, click = false)
    TextView tv_goodsSpc_phoneName;
    @BindView(id = R.id.tv_goodsSpc_choose, click = false)
    TextView tv_goodsSpc_choose;
    @BindView(id = R.id.bt_goodsSpc_lift, click = true)
    RadioButton bt_goodsSpc_lift;
    @BindView(id = R.id.bt_goodsSpc_right, click = true)
    RadioButton bt_goodsSpc_right;
    @BindView(id = R.id.bt_goodsSpc_commit, click = true)
    Button bt_goodsSpc_commit;
    @BindView(id = R.id.tv_goodsSpc_text, click = false)
    TextView tv_goodsSpc_text;
    SpecAdapter adapter;
    String timeValue;
    Button button;

    /**
     * Summary example: spec values "A" and "B", month 12 and pay way 1 give "已选择 A  B 12个月 到期付";
     * empty spec values are skipped.
     */
    final void updateChooseText() {
        String text = "已选择";
        String paywayText = " 全额付";
        if (request.getPay_way_id() == 1) {
            paywayText = " 到期付";
        }
        // getSpec_values must not return null, or the loop throws.
        for (String arg : request.getSpec_values()) {
            if (StringUtils.isNotEmpty(arg)) {
                text += " " + arg + " ";
            }
        }
        if (request.getMonth() > 0) {
            text += (request.getMonth() + "个月");
        }
        // Only pay ways 1 and 2 add a payment label; 2 keeps the full-payment default text.
        if (request.getPay_way_id() == 1 || request.getPay_way_id() == 2) {
            text += (paywayText);
        }
        tv_goodsSpc_choose.setText(text);
    }

    /**
     * Both spec values and a pay way of 1 or 2 are required; each missing one shows the same toast
     * and keeps the screen open.
     */
    private void submitSpec() {
        if(StringUtils.isEmpty(request.getSpec_value())){
            showToast("请选择产品信息");
            return;
        }
        if(StringUtils.isEmpty(request.getSpec_value1())){
            showToast("请选择产品信息");
            return;
        }
        // The empty branch means a valid pay way passes through.
        if (request.getPay_way_id() == 1 || request.getPay_way_id() == 2) {
        } else {
            showToast("请选择产品信息");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("SpecificationRequest", request);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void showMonthPicker() {
        //自定义对话框的显示,先生成一个AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //先声明一个String的数组
        final String[] arr = new String[GoodsEntitys.getMonths().size()];

        // Labels are built from the goods' month list in order, so the dialog's index maps
        // straight back to the same list entry.
        for (int i = 0; i < GoodsEntitys.getMonths().size(); i++) {
            arr[i] = GoodsEntitys.getMonths().get(i) + "个月";
        }
        builder.setTitle("请选择租期");
        builder.setItems(arr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //显示点击的选项并更新租期
                bt_goodsSpc_times.setText(arr[which]);
                // Month entries are strings; a non-numeric entry makes parseInt throw here.
                request.setMonth(Integer.parseInt(GoodsEntitys.getMonths().get(which)));
                updateChooseText();
            }
        });
        //构造器构造完成，需要创建对话框
        AlertDialog dialog = builder.create();
        // 最后一步显示对话框
        dialog.show();
    }
    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.tvTitle.setText("商品规格选择");
        adapter = new SpecAdapter(this);
        adapter.setData(GoodsEntitys.getSpec());
        list_goodsSpc_Spc.setAdapter(adapter);
        tv_goodsSpc_phoneName.setText(GoodsEntitys.getGoods_name());
        ImageUtils.displayImage(im_goodsSpc_head, GoodsEntitys.getThumb_img());
        bt_goodsSpc_times.setText(GoodsEntitys.getDefmonths() + "个月");
        bt_goodsSpc_times.setClickable(true);
        // A month of 0 means no period chosen yet, so the goods' default period is stored.
        if (request.getMonth() == 0) {
            request.setMonth(GoodsEntitys.getDefmonths());
        }
        // A pay way above 0 means an earlier selection, so its radio button and the stored month
        // label are restored; any value other than 1 checks the right button.
        if (request.getPay_way_id() > 0) {
            updateChooseText();
            if (request.getPay_way_id() == 1) {
                bt_goodsSpc_lift.setChecked(true);
            } else {
                bt_goodsSpc_right.setChecked(true);
            }
            bt_goodsSpc_times.setText(request.getMonth() + "个月");
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_specification);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_goodsSpc_times:
                showMonthPicker();
                break;
            case R.id.bt_goodsSpc_commit:
                // Submitting requires a network connection even though submitSpec only returns the
                // request to the caller.
                if (GeneralResponse.isNetworkAvailable(activity)) {
                    submitSpec();
                } else {
                    showToast("请您检查网络连接");
                }

                break;
            case R.id.bt_goodsSpc_lift:
                tv_goodsSpc_text.setText(R.string.goodsSpc_pay_at_end);
                // Pay way 1 is the left radio button and 2 the right one, matching the summary and
                // restore logic.
                request.setPay_way_id(1);
                updateChooseText();
                break;
            case R.id.bt_goodsSpc_right:
                tv_goodsSpc_text.setText(R.string.goodsSpc_pay_in_full);
                request.setPay_way_id(2);
                updateChooseText();
                break;
            default:
                break;
        }
    }
}
