/*
 * Obtains the device location from the GPS provider and reports each fix to the activity through
 * CapturaDeImagemViewListener while a blocking progress dialog is shown. onViewCreated must run
 * first because it creates that dialog. checkLocationPermissions should succeed before
 * getCurrentUserLocation, which otherwise throws SecurityException. Each fix is stored in
 * currentUserLocation, forwarded to the listener, and closes the dialog. If the provider is
 * disabled, the last cached GPS fix is reported instead, and removeLocationUpdates stops the
 * updates.
 */
package br.com.obbenia.pesquisapreco.presentation;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import br.com.obbenia.pesquisapreco.views.activities.CapturaDeImagemActivity;
import br.com.obbenia.pesquisapreco.views.listeners.CapturaDeImagemViewListener;

import com.google.android.gms.maps.model.LatLng;

public class CapturaDeImagemPresenter {

    /**
     * The same activity is held twice: as an Activity for system services and dialogs, and as the
     * view listener.
     */
    public CapturaDeImagemPresenter(CapturaDeImagemActivity activity) {
        this.activity = activity;
        this.listener = activity;
    }

    private Activity activity;
    private LatLng currentUserLocation;
    /**
     * Minimum time between updates passed to requestLocationUpdates.
     */
    private final int gpsIntervalFrequenceInMillis = 1000;
    /**
     * Minimum movement in metres between updates.
     */
    private final int gpsDistanceIntervalInMeters = 1;
    private ProgressDialog locationProgress;
    private LocationListener locationListener;

    private CapturaDeImagemViewListener listener;

    public void onViewCreated(){
        locationProgress = new ProgressDialog(this.activity);
        locationProgress.setMessage("Carregando sua localização...");
        locationProgress.setIndeterminate(true);
        // Not cancelable, so it closes only when a location is reported; if none ever arrives it
        // stays up.
        locationProgress.setCancelable(false);
        System.out.println();
    }

    public boolean checkLocationPermissions() {
        // Either permission is enough, so coarse alone or fine alone returns true.
        if (checkCoarseLocationPermissions() || checkFineLocationPermissions()) {
            return true;
        } else {
            // Asks for both permissions at once with request code 2. The answer arrives later in
            // the activity's permission-result callback, so this call returns false and the caller
            // has to continue from there.
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 2);
        }

        return false;
    }

    private boolean checkFineLocationPermissions() {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkCoarseLocationPermissions() {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses the cached GPS fix only if one exists; when it is null, nothing is reported and the
     * dialog stays open.
     */
    private void getLastKnownLocation(final LocationManager locationManager) throws SecurityException {
        final Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            currentUserLocation = new LatLng(location.getLatitude(), location.getLongitude());
            listener.onUserLocationUpdated(new LatLng(location.getLatitude(), location.getLongitude()));
            locationProgress.dismiss();
        }
    }

    public void getCurrentUserLocation() throws SecurityException {
        // Shown before the request so the user waits until the first fix or a cached location
        // arrives.
        locationProgress.show();
        final LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false);
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);

        // Updates are delivered on the main looper, so the listener and the dialog are touched on
        // the UI thread. Every update overwrites currentUserLocation. A listener from an earlier
        // call is removed, not added to; removeLocationUpdates stops the updates.
        removeLocationUpdates();
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                LatLng userCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                currentUserLocation = userCurrentLocation;
                listener.onUserLocationUpdated(userCurrentLocation);
                locationProgress.dismiss();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                System.out.println(provider);
            }

            @Override
            public void onProviderEnabled(String provider) {
                System.out.println(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                // With GPS switched off no new fixes come, so the last cached one is reported
                // instead.
                getLastKnownLocation(locationManager);
                System.out.println(provider);
            }
        };
        // Updates come at most every 1000 ms or every 1 m of movement. This needs a granted
        // location permission, otherwise it throws the SecurityException this method declares.
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                gpsIntervalFrequenceInMillis,
                gpsDistanceIntervalInMeters,
                locationListener, Looper.getMainLooper());
    }

    public void removeLocationUpdates() {
        // The null check makes repeated calls harmless, and clearing the field lets the next
        // getCurrentUserLocation start fresh.
        if (locationListener != null) {
            ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
            locationListener = null;
        }
    }
}
