package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Maintenace;
import com.jalrator.lib.core.entity.response.b;

/**
 * Typed by the library base class b with Maintenace; nothing is added here.
 */
public class MyMaintenanceResponse extends b<Maintenace> {

}
