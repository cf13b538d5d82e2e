package com.aldara.mall.ui.push;

import android.app.Activity;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.MessageCenter;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/** The old message centre's rows: a message's title and when it was sent. */
public class MessageListAdapter extends ViewHolderAdapter<MessageCenter, MessageListAdapter.Holder> {

	public MessageListAdapter(Activity activity) {
		super(activity);
	}

	public void setData(List<MessageCenter> items) {
		changeList(items);
	}

	public MessageCenter getItemAt(int position) {
		return getEntity(position);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_message_center;
	}

	@Override
	public void bindView(Holder holder, MessageCenter entity, int position) {
		holder.tv_message_title.setText(entity.getTitle());
		holder.tv_message_time.setText(entity.getDatetime());
	}

	@Override
	public Holder createHolder() {
		return new Holder();
	}

	static class Holder {
		@BindView(id = R.id.tv_message_title)
		TextView tv_message_title;
		@BindView(id = R.id.tv_message_time)
		TextView tv_message_time;
	}
}
