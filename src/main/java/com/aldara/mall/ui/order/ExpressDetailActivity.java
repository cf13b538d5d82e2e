/*
 * Shows a parcel's tracking history next to the product image, name and tracking number passed in
 * by the caller. The adapter is attached to the list before the remote query starts, and the
 * query's response replaces the adapter's list with the returned entries. Each row shows the
 * address with its remark and the accept time, and the first row is colored differently from the
 * rest.
 */
package com.aldara.mall.ui.order;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Express;
import com.aldara.mall.bean.api.request.ExpressRequest;
import com.aldara.mall.bean.api.response.ExpressResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class ExpressDetailActivity extends CoreActivity{
    @BindView(id = R.id.wl_goods_img)
    private ImageView goodsImage;

    @BindView(id = R.id.wl_goodsname_txt)
    private TextView goodsNameText;

    @BindView(id = R.id.wl_company_txt)
    private TextView companyText;

    @BindView(id = R.id.wl_num_txt)
    private TextView numText;

    @BindView(id = R.id.express_list)
    private ListView expressList;

    @BindData(key = "product_image_url")
    private String productImageUrl;

    @BindData(key = "order_goods_name")
    private String goodsName;

    @BindData(key = "express_no")
    private String expressNo;

    private ExpressAdapter expressAdapter;

    /**
     * Overwritten with the remark of every row as it binds, so it holds whichever row was bound
     * last, not a fixed entry.
     */
    private String remark;

    @Override
    public void setRootView() {
        setContentView(R.layout.layout_express_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The adapter must exist before loadExpressList runs because queryList takes it as its
        // first argument.
        expressAdapter = new ExpressAdapter();
        expressList.setAdapter(expressAdapter);
        loadExpressList();
        ImageUtils.showImage(goodsImage,productImageUrl,R.mipmap.img_product_moren);
        goodsNameText.setText(goodsName);
        // The courier name is a fixed string and is not read from the response.
        companyText.setText("快递公司："+"顺丰快递");
        numText.setText("运单编号："+ expressNo);

    }

    private void loadExpressList(){
        final ExpressRequest request = new ExpressRequest();
        request.setNamespace("b2b");
        request.setType("sfexpressInfo");
        request.setTrackingNumber(expressNo);
        // The response data replaces the whole list rather than being appended to it.
        remote.queryList(expressAdapter, request, ExpressResponse.class, new ResponseCallback<ExpressResponse>() {
            @Override
            public void onResponse(ExpressResponse response) {
                expressAdapter.changeList(response.getData());
            }
        });
    }

    private class ExpressViewHolder{
        @BindView(id = R.id.msg_txt)
        TextView msgText;

        @BindView(id = R.id.msgtime_txt)
        TextView timeText;
    }

    private class ExpressAdapter extends ViewHolderAdapter<Express, ExpressViewHolder> {
        public ExpressAdapter() {
            super(activity);
        }
        @Override
        public void bindView(ExpressViewHolder holder, Express item, int position) {
            remark = item.getRemark();
            // Address and remark are joined with a space; because this is string concatenation, a
            // null field shows up as the text null.
            holder.msgText.setText(item.getAccept_address()+" "+item.getRemark());
            holder.timeText.setText(item.getAccept_time());
            // 第一条（最新）记录使用高亮颜色
            if(position==0){
                holder.msgText.setTextColor(getResources().getColor(R.color.text_color5));
            }else{
                // Both branches set a color because list rows are recycled; without the else
                // branch a reused first-row view would keep the highlight.
                holder.msgText.setTextColor(getResources().getColor(R.color.text_color2));
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_express_detail;
        }

        @Override
        public ExpressViewHolder createHolder() {
            return new ExpressViewHolder();
        }
    }
}
