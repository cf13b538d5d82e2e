package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.AddressBookBean;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 上传通讯录得到的pk好友列表
 */
public class PKFriResponse extends DataResponse<AddressBookBean> {
	
}
