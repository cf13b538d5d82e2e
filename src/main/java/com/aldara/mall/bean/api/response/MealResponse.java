package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Meal;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with Meal; nothing is added here.
 */
public class MealResponse extends DataResponse<Meal> {

}
