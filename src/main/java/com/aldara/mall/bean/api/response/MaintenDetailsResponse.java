package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.MaintenaceDetail;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with MaintenaceDetail; nothing is added here.
 */
public class MaintenDetailsResponse extends DataResponse<MaintenaceDetail> {

}
