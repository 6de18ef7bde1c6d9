/*
 * Locates the device for callers that read a fix straight after construction. The constructor
 * picks one provider, and konumuAl registers this object for that provider's updates on the main
 * looper. It then feeds the provider's last known fix through onLocationChanged, which fills
 * latitude and longitude and copies them to YardimciSinifGps. Any check that fails (no location
 * service, no permission, provider off) returns early, leaving the coordinates at 0.0 and nothing
 * registered. stopUsingGPS unregisters the listener. showSettingsAlert lets the user open the
 * system location settings when no fix was found.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/**
 * Reads the device location from one platform provider: GPS when gps is true, the network
 * otherwise. latitude and longitude hold the provider's last known fix, also copied to
 * YardimciSinifGps, and follow its updates until stopUsingGPS.
 */
public class GPSTracker implements LocationListener {

    private final Context mContext;
    private final String saglayici;
    private LocationManager locationManager;
    /**
     * Becomes true only when the location service exists, a location permission is granted and the
     * provider is enabled, so callers can tell "not tracking" apart from a fix that has not
     * arrived yet.
     */
    private boolean isGPSTrackingEnabled = false;

    /**
     * Stays 0.0 until a fix arrives; MapsActivity treats 0.0 in either coordinate as "no
     * location".
     */
    public double latitude = 0.0;
    public double longitude = 0.0;

    public GPSTracker(Context context, boolean gps) {
        mContext = context;
        saglayici = gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        konumuAl();
    }

    private void konumuAl() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return;
        // Either fine or coarse permission is enough; with both missing the method returns before
        // registering, so no updates ever reach this object.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (!locationManager.isProviderEnabled(saglayici)) return;
        isGPSTrackingEnabled = true;
        // Updates come at most every 60000 ms (one minute) and only after 100 m of movement, and
        // always on the main looper, so onLocationChanged runs on the UI thread whichever thread
        // built the tracker.
        locationManager.requestLocationUpdates(saglayici, 60000, 100, this, Looper.getMainLooper());
        // The last known fix may be null when the provider has none yet; it is routed through
        // onLocationChanged so the fields and the YardimciSinifGps copies are filled the same way
        // as by a live update.
        Location konum = locationManager.getLastKnownLocation(saglayici);
        if (konum != null) onLocationChanged(konum);
    }

    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }

    public void stopUsingGPS() {
        // locationManager is null only when getSystemService returned none, because konumuAl
        // returns right after that lookup.
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    /**
     * Needs an Activity context because it shows a dialog. The positive button opens the system
     * location source settings, and the negative button only dismisses.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("Konum Ayarları");
        alertDialog.setMessage("Konum bulunamadı. Konum ayarlarını açmak ister misiniz?");
        alertDialog.setPositiveButton("AYARLAR", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // Copies the fix into YardimciSinifGps statics so that it outlives this tracker;
        // MapsActivity falls back to these when both fresh providers and the stored values give
        // 0.0.
        YardimciSinifGps.enlemGpsSnf = latitude;
        YardimciSinifGps.boylamGpsSnf = longitude;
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
