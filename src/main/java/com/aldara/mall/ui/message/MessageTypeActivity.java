/*
 * Lists message categories fetched from the server, each row showing title, content, time, icon
 * and an unread-count badge, and opens MessageCenterActivity filtered by the tapped category's
 * type. onUserReady creates the adapter. onResume reloads the list every time after that, so
 * counts are fetched again when the user returns from a message list.
 */
package com.aldara.mall.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.MsgWithType;
import com.aldara.mall.bean.api.request.MyRequest;
import com.aldara.mall.bean.api.response.MsgWithTypeResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;

import org.kymjs.kjframe.ui.BindView;

public class MessageTypeActivity extends CoreUserActivity {
    @BindView(id = R.id.lv_msg_type)
    private ListView typeListView;//消息类别列表
    @BindView(id = R.id.lin_order_empty)
    private LinearLayout emptyLayout;//空界面

    private MessageTypeAdapter adapter;//消息类别适配器

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_message_type);//设置布局
    }

    @Override
    protected void onUserReady() {
        adapter = new MessageTypeAdapter();
        typeListView.setAdapter(adapter);//设置适配器
        typeListView.setEmptyView(emptyLayout);//设置空界面
        bindListListeners();//绑定列表事件监听
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter == null) return;// 未登录：列表在登录后的 onUserReady 里才有
        loadMessageTypes();//加载消息类别
    }

    /**
     * 获取消息类别
     */
    private void loadMessageTypes() {
        MyRequest myRequest = new MyRequest();
        // The server URL is set on the request itself, not taken from a default.
        myRequest.setServerUrl("https://api.loans.example/mobile/interface.do?");
        myRequest.setType("getPushWithType");
        myRequest.setNamespace("push");
        remote.queryForLoading(myRequest, MsgWithTypeResponse.class,
                new ResponseCallback<MsgWithTypeResponse>() {
                    @Override
                    public void onResponse(MsgWithTypeResponse response) {
                        // The response goes to changeList without a success check, so the data is
                        // passed on as returned.
                        adapter.changeList(response.getData());
                    }
                });
    }

    private void bindListListeners() {
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Position is used as the adapter index directly, with no header offset. The
                // "push_type" key matches the @BindData key in MessageCenterActivity.
                bundle.putString("push_type", adapter.getEntity(position).getType());
                activity.showActivity(MessageCenterActivity.class, bundle);
            }
        });
    }

    private class MessageTypeAdapter extends ViewHolderAdapter<MsgWithType, MessageTypeHolder> {

        public MessageTypeAdapter() {
            super(MessageTypeActivity.this.activity);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_msg_type_listview;
        }

        @Override
        public MessageTypeHolder createHolder() {
            return new MessageTypeHolder();
        }

        @Override
        public void bindView(MessageTypeHolder holder, MsgWithType entity, int position) {
            holder.titleView.setText(entity.getTitle());//消息标题
            holder.contentView.setText(entity.getContent());//消息内容
            holder.timeView.setText(entity.getTime());//消息发送时间
            String picture = entity.getPicture();//消息ICON
            // A null or empty picture leaves the icon view as it is. Otherwise the image is loaded
            // with R.mipmap.icon_activity as its fallback.
            if (picture != null && !picture.equals("")) {
                ImageUtils.showImage(holder.typeIcon, picture, R.mipmap.icon_activity);
            }
            // The badge appears for any non-empty count string, "0" included, and shows that text
            // as it is, for example "3".
            if (entity.getCount() != null && !entity.getCount().equals("")) {
                holder.unreadCount.setVisibility(View.VISIBLE);
                holder.unreadCount.setText(entity.getCount());
            } else {
                holder.unreadCount.setVisibility(View.GONE);
            }
        }
    }

    private class MessageTypeHolder {
        @BindView(id = R.id.iv_msg_type)
        private ImageView typeIcon;
        @BindView(id = R.id.tv_msg_title)
        private TextView titleView;
        @BindView(id = R.id.tv_msg_content)
        private TextView contentView;
        @BindView(id = R.id.tv_msg_time)
        private TextView timeView;
        @BindView(id = R.id.tv_not_read_num)
        private TextView unreadCount;
    }
}
