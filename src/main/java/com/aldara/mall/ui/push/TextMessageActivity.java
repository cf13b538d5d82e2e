/*
 * Shows one text message whose title, content and time arrive as bundle extras under the keys
 * title, content and time, as MessageCenterActivity puts them for type 4 messages. The title goes
 * into the title bar.
 */
package com.aldara.mall.ui.push;

import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.util.StringUtils;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class TextMessageActivity extends CoreActivity {


    @BindView(id = R.id.tv_textmessage_content)
    TextView tv_textmessage_content;
    
    @BindView(id = R.id.tv_textmessage_time)
    TextView tv_textmessage_time;
    
   
    @BindData(key = "title")
    String title;
    
    @BindData(key = "content")
    String content;
    
    @BindData(key = "time")
    String time;

    @Override
    public void initWidget() {
    	super.initWidget();
    	titleBar.tvTitle.setText(title);
    	tv_textmessage_content.setText(content);
    	// The time view is set only when time is non-empty, so otherwise it keeps whatever the
    	// layout gives it.
    	if(!StringUtils.isEmpty(time)){
    		tv_textmessage_time.setText(time);
    	}
    }
    
	@Override
	public void setRootView() {
		setContentView(R.layout.ac_textmessage);
	}
}
