/*
 * Checks the qibla screen opened from the main screen's Kıble link. With a location it shows the
 * direction in degrees clockwise from north; without one it shows a message and a dialog. Fixes
 * are delivered through the location manager's shadow, and each opening builds a fresh
 * MapsActivity from the started intent.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    private MainActivity ana;

    @Before
    public void setUp() {
        TestOrtami.yeniSurec();
        // Stored times keep the main screen open instead of sending it to the place choice.
        TestOrtami.vakitleriKaydet(TestOrtami.vakitJson(31, 300, 400, 700, 900, 1100, 1200), "İSTANBUL", "ÜSKÜDAR");
        ana = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps "Kıble" on the main screen and opens what it starts; returns the text shown. */
    private String kibleyiAc() {
        ana.findViewById(R.id.tv_kible).performClick();
        Intent i = shadowOf(ana).getNextStartedActivity();
        MapsActivity m = Robolectric.buildActivity(MapsActivity.class, i).setup().get();
        return ((TextView) m.findViewById(R.id.tv_kibleyonu)).getText().toString();
    }

    private static void konum(String saglayici, double enlem, double boylam) {
        Location l = new Location(saglayici);
        l.setLatitude(enlem);
        l.setLongitude(boylam);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation sets the last known location and also notifies the registered
        // listeners.
        shadowOf(lm).simulateLocation(l);
    }

    @Test
    public void showsQiblaDirectionForDeviceLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        konum(LocationManager.GPS_PROVIDER, 41.0082, 28.9784);
        // Istanbul lies north-west of Mecca, so the direction is south-east at 146.6°.
        assertTrue(kibleyiAc().contains("Kuzeyden saat yönünde 146.6°"));

        // the user moved (to Jakarta, east of Mecca and south of it): the next opening follows
        konum(LocationManager.GPS_PROVIDER, -6.2, 106.8);
        // 290.2° is west-north-west, so the second opening uses the new fix rather than the first
        // one.
        assertTrue(kibleyiAc().contains("Kuzeyden saat yönünde 290.2°"));
    }

    @Test
    public void withoutLocationSaysSoAndOffersSettings() {
        // No permission and no fix, so the screen shows only the message.
        String yazi = kibleyiAc();
        assertEquals("Konumunuz bulunamadı. Kıble yönü için konumunuzu açın.", yazi);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
