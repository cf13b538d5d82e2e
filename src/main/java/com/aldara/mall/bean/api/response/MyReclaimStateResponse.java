package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.ReclaimState;
import com.jalrator.lib.core.entity.response.b;

/**
 * Typed by the library base class b with ReclaimState; nothing is added here.
 */
public class MyReclaimStateResponse extends b<ReclaimState> {

}
