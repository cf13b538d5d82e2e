/*
 * Binds DataResponse to WordBookBean, so parsed responses carry that payload type.
 */
package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.WordBookBean;
import com.jalrator.lib.core.entity.response.DataResponse;

public class StoreBaseResponse extends DataResponse<WordBookBean> {
}
