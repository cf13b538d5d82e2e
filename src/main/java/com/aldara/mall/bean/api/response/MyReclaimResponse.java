package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Reclaim;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * Typed by the library base class ListResponse with Reclaim; nothing is added here.
 */
public class MyReclaimResponse extends ListResponse<Reclaim> {

}
