/*
 * Binds DataResponse to Update_Version, so a parsed response carries one Update_Version payload.
 */
package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Update_Version;
import com.jalrator.lib.core.entity.response.DataResponse;

public class Update_VersionResponse extends DataResponse<Update_Version> {
}
