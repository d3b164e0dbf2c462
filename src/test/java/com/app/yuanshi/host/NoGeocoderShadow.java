package com.app.yuanshi.host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.List;

/**
 * The phone's geocoder (named in robolectric.properties): the phone has no geocoding service, so a
 * lookup fails at once, as on a phone without one, instead of waiting for an answer that never comes.
 */
@Implements(Geocoder.class)
public class NoGeocoderShadow {

    @Implementation
    protected static boolean isPresent() {
        return false;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        throw new IOException("Service not Available");
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        throw new IOException("Service not Available");
    }
}
