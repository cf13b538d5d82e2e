package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.MaintenaceDetail;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * Typed by the library base class ListResponse with MaintenaceDetail; nothing is added here.
 */
public class MyMaintenanceResponse extends ListResponse<MaintenaceDetail> {

}
