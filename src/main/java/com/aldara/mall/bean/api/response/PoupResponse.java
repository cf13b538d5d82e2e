package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Poup;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * 弹窗
 */
public class PoupResponse extends ListResponse<Poup> {
	
}
