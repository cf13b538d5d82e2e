package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Maintenace;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * Typed by the library base class ListResponse with Maintenace; nothing is added here.
 */
public class MyMaintenanceResponse extends ListResponse<Maintenace> {

}
