/*
 * Shows a pull-to-refresh list of products fetched with the "product" / "listGoodsOther" request.
 * A fetch runs when the fragment becomes visible while the adapter is empty, or when the user
 * pulls to refresh. A successful response replaces the adapter's whole list. Tapping a row opens
 * ProductDetails_seActivity with that product's goods_id. The adapter binds each ListBean to a
 * ProductViewHolder whose views are found through @BindView.
 */
package com.aldara.mall.ui.sesame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.ProductCenter;
import com.aldara.mall.bean.api.request.ProductCenterRequest;
import com.aldara.mall.bean.api.response.ProductCenterResponse;
import com.aldara.mall.common.core.Custom_Fragment;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.util.MyBitmapLoad;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;

import org.kymjs.kjframe.ui.BindView;

public class ProductCenterFragment extends Custom_Fragment {

	@BindView(id = R.id.list_product_center)
	private PullToRefreshListView productList;

	private ProductAdapter productAdapter;

	@Override
	protected View inflaterView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_product_center, container,
			false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		productAdapter = new ProductAdapter();

		productList.setAdapter(productAdapter);
		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is shifted by one for the list's header row, so position 1
				// reads entity 0.
				String goods_id = productAdapter.getEntity(position - 1)
					.getId();
				// Rows without an id do nothing when tapped.
				if (goods_id != null) {
					Bundle b = new Bundle();
					b.putString("goods_id", goods_id);
					activity.showActivity(ProductDetails_seActivity.class, b);
				}
			}

		});
		productList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 重置列表状态后重新加载
				productAdapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
				loadProducts();
			}
		});

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// This hint can arrive before initWidget has created the adapter, hence the null
			// check. Loading only when the list is empty stops a tab that already has data from
			// fetching again each time it is shown.
			if (productAdapter != null&&productAdapter.getList().size()<1) {
				loadProducts();
			}

		}
	}

	private void loadProducts() {

		ApiRequestHelper<ProductCenterResponse> helper = new ApiRequestHelper<>();
		ProductCenterRequest request = new ProductCenterRequest();

		request.setNamespace("product");
		request.setType("listGoodsOther");

		helper.queryForLoading(request, ProductCenterResponse.class,
			new ResponseCallback<ProductCenterResponse>() {

				@Override
				public void onResponse(ProductCenterResponse response) {
					// The refresh spinner is stopped on every response, success or not, so a
					// failed pull does not leave it spinning.
					productList.onRefreshComplete();
					if (ProductCenterResponse.isSuccess(response)) {
						// On failure nothing is changed, so the previous list stays on screen.
						productAdapter.changeList(response.getData()
							.getList());
					}
				}
			});

	}

	private class ProductAdapter extends ViewHolderAdapter<ProductCenter.ListBean, ProductViewHolder> {

		public ProductAdapter() {
			super(activity);
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_list_productcenter;
		}

		@Override
		public void bindView(ProductViewHolder holder, ProductCenter.ListBean item, int pos) {

			String mon_price = item.getMon_price();
			String name = item.getProduct_name();
			String sale_num = item.getSale_num();
			String image_attr = item.getImage_attr();
			// Each text is set only when its field is non-null; for example sale_num "12" shows as
			// "12人已租".
			if (mon_price != null) {
				holder.priceText.setText(mon_price);
			}
			if (name != null) {
				holder.goodsNameText.setText(name);
			}
			if (sale_num != null) {
				holder.rentCountText.setText(sale_num + "人已租");
			}
			// The lose image serves as the loading placeholder and is shown directly when there is
			// no image address.
			if (image_attr != null) {
				MyBitmapLoad.display(activity, holder.goodsImage, image_attr,
					R.mipmap.img_lzshop_lose);
			} else {
				holder.goodsImage.setImageResource(R.mipmap.img_lzshop_lose);
			}

			// The tag is cleared first so that a recycled row does not keep the previous item's
			// badge.
			holder.tagImage.setImageDrawable(null);
			if (item.getGood_sign() != null) {

				// The checks run in order D, A, B, so a sign such as "AD" shows the new badge; a
				// sign with none of these letters shows no badge.
				if (item.getGood_sign().contains("D")) {
					holder.tagImage.setImageResource(R.mipmap.img_product_new);
				} else if (item.getGood_sign().contains("A")) {
					holder.tagImage.setImageResource(R.mipmap.img_product_hot);
				} else if (item.getGood_sign().contains("B")) {
					holder.tagImage.setImageResource(
						R.mipmap.img_product_activity);
				}
			}

		}

		@Override
		public ProductViewHolder createHolder() {
			return new ProductViewHolder();
		}
	}

	private class ProductViewHolder {
		@BindView(id = R.id.im_productcenter_goods)
		private ImageView goodsImage;
		@BindView(id = R.id.im_productcenter_tag)
		private ImageView tagImage;
		@BindView(id = R.id.tv_productcenter_goodsname)
		private TextView goodsNameText;
		@BindView(id = R.id.tv_productcenter_yizu)
		private TextView rentCountText;
		@BindView(id = R.id.tv_productcenter_price)
		private TextView priceText;

	}
}
