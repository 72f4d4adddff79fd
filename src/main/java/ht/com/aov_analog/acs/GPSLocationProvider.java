package ht.com.aov_analog.acs;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.ui.utilities.PermissionRequest;

/**
 * Location for the EXIF data of captured pictures. Listens to the network and GPS providers
 * between {@link #onStart()} and {@link #onStop()}, when the app holds the location permission.
 * Built through its no-arg constructor (see CameraSettings).
 */
public class GPSLocationProvider implements LocationListener {

    private static final long MIN_TIME_MS = 5000;

    @Nullable
    private Location location;

    public GPSLocationProvider() {
    }

    private LocationManager getLocationManager() {
        return (LocationManager) PESDK.getAppContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressWarnings("MissingPermission")
    public void onStart() {
        if (!PermissionRequest.hasAllPermission(PESDK.getAppContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            return;
        }
        LocationManager manager = getLocationManager();
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (manager.getAllProviders().contains(provider)) {
                onLocationChanged(manager.getLastKnownLocation(provider));
                manager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this, Looper.getMainLooper());
            }
        }
    }

    public void onStop() {
        getLocationManager().removeUpdates(this);
    }

    /**
     * @return the latest known location, null if none is known.
     */
    @Nullable
    public Location provideLocation() {
        return location;
    }

    /**
     * Keeps the newer of the known and the given location.
     */
    @Override
    public void onLocationChanged(@Nullable Location newLocation) {
        if (newLocation != null && (location == null || newLocation.getTime() >= location.getTime())) {
            location = newLocation;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
