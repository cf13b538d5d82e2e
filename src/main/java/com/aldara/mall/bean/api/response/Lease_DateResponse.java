package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Lease_Date;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with Lease_Date; nothing is added here.
 */
public class Lease_DateResponse extends a<Lease_Date> {

}
