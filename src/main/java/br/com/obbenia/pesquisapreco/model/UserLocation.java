/*
 * Gets one location fix from the GPS provider and hands it to a LocationResult callback.
 * getLocation registers a listener for live updates and starts a Timer, and whichever comes first
 * wins. A live fix cancels the timer and reports itself; after 50 seconds the timer task instead
 * stops updates and reports the last known fix or null. The callback, manager and timer are fields
 * shared by both paths.
 */
package br.com.obbenia.pesquisapreco.model;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class UserLocation {
    private Timer timer;
    private LocationManager locationManager;
    private LocationResult locationResult;
    private boolean networkEnabled = false;

    /**
     * Returns false without requesting anything when the GPS provider is off; otherwise it returns
     * true and the callback fires later.
     */
    public boolean getLocation(Context context, LocationResult result)
    {
        locationResult = result;
        if(locationManager == null)
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        try {
            // If this check throws, the dialog is shown and the flag keeps its earlier value,
            // which is false on a first call.
            networkEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            showLocationExceptionError(context, e.getLocalizedMessage());
        }

        if(!networkEnabled)
            return false;

        try {
            // Zero minimum time and distance, so the first available fix is delivered.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        } catch (SecurityException ex){
            showLocationExceptionError(context, ex.getLocalizedMessage());
        }

        // Fall back to the last known location if no update arrives in time; a timer of an
        // earlier call is cancelled first
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // 50000 ms is 50 seconds before GetLastLocation runs.
        timer.schedule(new GetLastLocation(), 50000);
        return true;
    }

    private LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            // Cancelling first keeps the fallback from reporting a second result, and removing
            // updates stops later fixes.
            timer.cancel();
            locationResult.gotLocation(location);
            locationManager.removeUpdates(this);
        }
        public void onProviderDisabled(String provider) {}
        public void onProviderEnabled(String provider) {}
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    private void showLocationExceptionError(Context c, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c)
                .setTitle(" ")
                .setMessage(msg)
                .setCancelable(true);

        builder.show();
    }

    private class GetLastLocation extends TimerTask {

        @Override
        public void run() {
            // This runs on the Timer thread, so in this path the callback is not on the main
            // thread. The timer has done its one task, so its thread is ended.
            timer.cancel();
            locationManager.removeUpdates(locationListener);

            // Stays null when the provider was off or no last fix exists, so the callback then
            // gets null.
            Location net_loc = null;
            if(networkEnabled){
                try {
                    net_loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                } catch (SecurityException e){
                    // No permission: report no location
                    net_loc = null;
                }
            }
            if(net_loc != null)
                locationResult.gotLocation(net_loc);
            else
                locationResult.gotLocation(null);
        }
    }

    /**
     * Callers subclass this, and gotLocation may receive null from the timeout path.
     */
    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);

    }
}
