package com.aldara.mall.ui.homepage;

import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.GoodsComments;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;

import org.kymjs.kjframe.ui.BindView;

import java.util.List;

/**
 * 商品详情评论列表的行：昵称、时间和评论内容
 */
public class GoodsCommentAdapter extends ViewHolderAdapter<GoodsComments, GoodsCommentAdapter.Holder> {

	public GoodsCommentAdapter(GoodsDetailsFragment fragment) {
		super(fragment.getActivity());
	}

	public void setPageType(int pageType) {
		setState(pageType);
	}

	public void addAll(List<GoodsComments> comments) {
		changeList(comments);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_goods_comment;
	}

	@Override
	public void bindView(Holder holder, GoodsComments entity, int position) {
		holder.name.setText(entity.getNickname() + "  " + entity.getCreate_time());
		holder.content.setText(entity.getContent());
	}

	@Override
	public Holder createHolder() {
		return new Holder();
	}

	static class Holder {
		@BindView(id = R.id.tv_comment_name)
		TextView name;
		@BindView(id = R.id.tv_comment_content)
		TextView content;
	}
}
