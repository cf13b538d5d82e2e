package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.IS_Match;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with IS_Match; nothing is added here.
 */
public class IS_MatchResponse extends DataResponse<IS_Match> {

}
