package com.aldara.mall.common.tools.api;

import com.aldara.mall.bean.api.request.AddAddressRequest;
import com.aldara.mall.bean.api.request.DefaultAddressRequest;
import com.aldara.mall.bean.api.response.AddAddressResponse;
import com.aldara.mall.bean.api.response.DefaultAddressResponse;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;

/**
 * 收货地址（旧接口）：新增地址、设为默认地址
 */
public class AddressApi extends ApiRequestHelper {

    @SuppressWarnings("unchecked")
    public void updateAddress(AddAddressRequest request, ResponseCallback<AddAddressResponse> callback) {
        queryForLoading(request, AddAddressResponse.class, callback);
    }

    @SuppressWarnings("unchecked")
    public void updateDefaultAddress(DefaultAddressRequest request, ResponseCallback<DefaultAddressResponse> callback) {
        queryForLoading(request, DefaultAddressResponse.class, callback);
    }
}
