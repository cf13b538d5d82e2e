package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Meal;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with Meal; nothing is added here.
 */
public class MealResponse extends a<Meal> {

}
