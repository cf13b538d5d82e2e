package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.GetAppIcon;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * Typed by the library base class ListResponse with GetAppIcon; nothing is added here.
 */
public class GetAppIconResponse extends ListResponse<GetAppIcon> {

}
