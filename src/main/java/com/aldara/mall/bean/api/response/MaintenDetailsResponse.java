package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.MaintenaceDetail;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with MaintenaceDetail; nothing is added here.
 */
public class MaintenDetailsResponse extends a<MaintenaceDetail> {

}
