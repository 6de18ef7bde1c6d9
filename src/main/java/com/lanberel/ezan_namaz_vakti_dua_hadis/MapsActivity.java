/*
 * Finds a location by trying three sources in turn: a fresh GPS tracker, then a network one, then
 * StatiklerSinifi's stored coordinates, then YardimciSinifGps's last tracker fix. It turns the
 * location into a compass bearing from north, or asks the user to enable location when every
 * source gives 0.0.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Qibla screen: the direction from north for the user's location, through KibleYonuHesapla. The
 * location is the device's last fix (GPS, else network), else the one the location API stored,
 * else an earlier tracker fix.
 */
public class MapsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        TextView tv_kibleyonu = findViewById(R.id.tv_kibleyonu);

        double enlem = 0.0, boylam = 0.0;
        GPSTracker gps = null;
        new YardimciSinifGenel().GPSizinkontrol(this);
        // Each tracker is stopped at once, so only the last known fix read in its constructor
        // counts. The loop runs twice at most, which means gps is never null afterwards.
        for (boolean gpsmi : new boolean[]{true, false}) {
            gps = new GPSTracker(this, gpsmi);
            gps.stopUsingGPS();
            enlem = gps.latitude;
            boylam = gps.longitude;
            // Both coordinates must be non-zero; a real fix lying exactly on the equator or the
            // prime meridian is treated as missing.
            if (enlem != 0.0 && boylam != 0.0) break;
        }
        if (enlem == 0.0 || boylam == 0.0) {
            enlem = StatiklerSinifi.enlemApi;
            boylam = StatiklerSinifi.boylamApi;
        }
        if (enlem == 0.0 || boylam == 0.0) {
            enlem = YardimciSinifGps.enlemGpsSnf;
            boylam = YardimciSinifGps.boylamGpsSnf;
        }

        if (enlem == 0.0 || boylam == 0.0) {
            tv_kibleyonu.setText("Konumunuz bulunamadı. Kıble yönü için konumunuzu açın.");
            // gps is the network tracker left by the loop's last round, used only to show the
            // settings dialog.
            gps.showSettingsAlert();
            return;
        }
        // Normalises the bearing to 0–360: for example −45 becomes (−45+360)%360 = 315, while 90
        // stays 90.
        double derece = (KibleYonuHesapla.getQiblaDirectionFromNorth(enlem, boylam) + 360) % 360;
        tv_kibleyonu.setText(String.format(Locale.getDefault(),
                "Kıble Yönü\nKuzeyden saat yönünde %.1f°\n(%.4f, %.4f)", derece, enlem, boylam));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left, R.anim.right);
    }
}
