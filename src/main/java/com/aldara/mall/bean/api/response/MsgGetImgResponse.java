package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.MsgWithType;
import com.jalrator.lib.core.entity.response.a;

/**
 * Uses the same MsgWithType payload as MsgWithTypeResponse, but with base class a instead of b.
 */
public class MsgGetImgResponse extends a<MsgWithType> {

}
