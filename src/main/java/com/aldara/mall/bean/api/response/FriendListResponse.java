package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.FriendBean;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * 通讯录
 */
public class FriendListResponse extends ListResponse<FriendBean> {

}
