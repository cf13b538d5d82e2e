// Stand-in for Baidu's ReverseGeoCodeResult.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String district;
        public String street;
        public String streetNumber;
    }

    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(AddressComponent addressDetail) {
        this.addressDetail = addressDetail;
        if (addressDetail != null) {
            error = ERRORNO.NO_ERROR;
        }
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
