package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.GetAppIcon;
import com.jalrator.lib.core.entity.response.b;

/**
 * Typed by the library base class b with GetAppIcon; nothing is added here.
 */
public class GetAppIconResponse extends b<GetAppIcon> {

}
