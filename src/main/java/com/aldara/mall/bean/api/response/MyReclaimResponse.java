package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Reclaim;
import com.jalrator.lib.core.entity.response.b;

/**
 * Typed by the library base class b with Reclaim; nothing is added here.
 */
public class MyReclaimResponse extends b<Reclaim> {

}
