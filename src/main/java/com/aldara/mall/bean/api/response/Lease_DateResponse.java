package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.WordBookBean;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with WordBookBean; nothing is added here.
 */
public class Lease_DateResponse extends DataResponse<WordBookBean> {

}
