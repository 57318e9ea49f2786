package com.jalrivo.forestdepartment;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The device's geocoder in tests: every lookup finds {@link #line}, or nothing while it is null. */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    public static String line;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        if (line != null) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, line);
            found.add(address);
        }
        return found;
    }
}
