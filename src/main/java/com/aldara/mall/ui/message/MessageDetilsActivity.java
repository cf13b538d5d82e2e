/*
 * Shows one message's detail from the launch extras title, content, send_time and msg_tag. msg_tag
 * 0 shows the text layout and fills time, title and content. Any other value shows the image
 * layout, whose image and second title view are not filled by this code.
 */
package com.aldara.mall.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class MessageDetilsActivity extends CoreActivity {

    @BindData(key = "title")
    private String title;
    @BindData(key = "content")
    private String content;
    @BindData(key = "send_time")
    private String sendTime;
    /**
     * Read as an int from the extras, so only 0 selects the text layout and every other value
     * selects the image layout.
     */
    @BindData(key = "msg_tag")
    private int msgTag;//消息类别(0为文本消息)
    @BindView(id = R.id.tv_messagedetils_time1)
    private TextView timeView;//消息发送时间1
    @BindView(id = R.id.lin_messagedetils_text)
    private LinearLayout textLayout;//文本消息
    @BindView(id = R.id.tv_messagedetils_title1)
    private TextView titleView;//消息标题1
    @BindView(id = R.id.tv_messagedetils_content1)
    private TextView contentView;//消息内容1
    @BindView(id = R.id.lin_messagedetils_view)
    private LinearLayout imageLayout;//非文本消息
    @BindView(id = R.id.im_messagedetils_image)
    private ImageView imageView;//图片
    @BindView(id = R.id.tv_mesagedetils_title2)
    private TextView title2View;//消息标题2

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_message_detils);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        if (msgTag == 0) {//文本消息
            textLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
            // Blank or null values are skipped, so those views keep whatever text the layout gives
            // them.
            if (sendTime != null && sendTime.trim().length() > 0 ) {
                timeView.setText(sendTime);
            }
            if (title != null && title.trim().length() > 0) {
                titleView.setText(title);
            }
            if (content != null && content.trim().length() > 0) {
                contentView.setText(content);
            }
        } else {
            textLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
        }
    }
}
