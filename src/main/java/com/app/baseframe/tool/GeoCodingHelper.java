package com.app.baseframe.tool;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;
import java.util.Locale;

/**
 * Turns addresses into coordinates and back through the system Geocoder, and measures the distance
 * between two addresses.
 */
public class GeoCodingHelper {

    /**
     * {latitude, longitude} of the address, or null when the geocoder finds nothing.
     */
    public static double[] getLatLng(Context context, String address) {
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocationName(address, 1);
            if (found != null && !found.isEmpty()) {
                return new double[]{found.get(0).getLatitude(), found.get(0).getLongitude()};
            }
        } catch (Exception e) {
            Logger.e("getLatLng " + address + ": " + e);
        }
        return null;
    }

    /**
     * The address at the coordinates as one text, "" when the geocoder finds none.
     */
    public static String getAddressFromLatLong(Context context, double latitude, double longitude) {
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(latitude, longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
                    return address.getAddressLine(0);
                }
                StringBuilder text = new StringBuilder();
                for (String part : new String[]{address.getAdminArea(), address.getLocality(),
                        address.getSubLocality(), address.getThoroughfare(), address.getFeatureName()}) {
                    if (part != null) {
                        text.append(part);
                    }
                }
                return text.toString();
            }
        } catch (Exception e) {
            Logger.e("getAddressFromLatLong: " + e);
        }
        return "";
    }

    /**
     * The distance in metres between two addresses, 0 when either cannot be located.
     */
    public static float getTowAddressDistance(Context context, String address1, String address2) {
        double[] from = getLatLng(context, address1);
        double[] to = getLatLng(context, address2);
        if (from == null || to == null) {
            return 0;
        }
        float[] result = new float[1];
        Location.distanceBetween(from[0], from[1], to[0], to[1], result);
        return result[0];
    }
}
