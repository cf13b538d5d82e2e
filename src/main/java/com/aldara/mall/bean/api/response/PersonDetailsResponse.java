/*
 * Binds DataResponse to PersonDetails, so a parsed response carries one PersonDetails payload.
 */
package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.PersonDetails;
import com.jalrator.lib.core.entity.response.DataResponse;

public class PersonDetailsResponse extends DataResponse<PersonDetails> {
}
