package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.MsgWithType;
import com.jalrator.lib.core.entity.response.b;

/**
 * Uses the same payload as MsgGetImgResponse, but with base class b instead of a.
 */
public class MsgWithTypeResponse extends b<MsgWithType> {

}
