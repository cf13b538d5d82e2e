// Stand-in for Baidu's GeoCoder.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
    private static LatLng geoCodeLocation;
    private static ReverseGeoCodeResult.AddressComponent reverseAddress;

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        final GeoCodeResult result;
        synchronized (GeoCoder.class) {
            result = new GeoCodeResult(geoCodeLocation);
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetGeoCodeResult(result);
            }
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result;
        synchronized (GeoCoder.class) {
            result = new ReverseGeoCodeResult(reverseAddress);
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    private void deliver(final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    callback.run();
                }
            }
        });
    }

    public static synchronized void setGeoCodeLocation(double latitude, double longitude) {
        geoCodeLocation = new LatLng(latitude, longitude);
    }

    public static synchronized void setReverseGeoCodeAddress(String district, String street, String streetNumber) {
        ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
        address.district = district;
        address.street = street;
        address.streetNumber = streetNumber;
        reverseAddress = address;
    }

    public static synchronized void reset() {
        geoCodeLocation = null;
        reverseAddress = null;
    }
}
